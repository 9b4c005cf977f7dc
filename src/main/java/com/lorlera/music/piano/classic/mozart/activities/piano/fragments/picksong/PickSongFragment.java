/*
 * Shows the song picker inside the piano activity: a list of songs filled by a PickSongLoader for
 * the chosen category, a cash balance and toolbar buttons that switch to other fragments. Each
 * category button rebuilds the loader for its source, resets every category icon and highlights
 * its own, then runs the loader. The list adapter reports picks back through the listener methods.
 * Learn starts its activity straight away. Play and listen first store the file path and mode, and
 * only start their activity once the difficulty dialog answers. Buy and delete open dialogs whose
 * callbacks refresh the balance or reload the list, with the fragment holding the state those
 * steps share between calls.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.modes.learningmode.LearningModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.modes.listenmode.ListenModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.modes.playmode.PlayModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the listener for list rows and for the buy, difficulty and delete dialogs, so every pick
 * and dialog result comes back to this one object.
 */
public class PickSongFragment extends Fragment implements PickSongListAdapter.ElementListener, BuySongDialogFragment.BoughtListener, PickDifficultyDialogFragment.DifficultyListener, DeleteSongDialogFragment.DeletedListener {

    /**
     * These fields are only valid between ButterKnife.bind in onCreateView and ButterKnife.unbind
     * in onDestroyView, which sets them back to null.
     */
    @Bind(R.id.PickSongFragment_List) RecyclerView mSongsList;
    @Bind(R.id.PickSongFragment_CashBalance) TextView mCashBalanceTV;
    @Bind(R.id.PickSongFragment_VeryEasyBtn) ImageButton veryEasyLabel;
    @Bind(R.id.PickSongFragment_EasyBtn) ImageButton easyLabel;
    @Bind(R.id.PickSongFragment_NormalBtn) ImageButton normalLabel;
    @Bind(R.id.PickSongFragment_ProBtn) ImageButton proLabel;
    @Bind(R.id.PickSongFragment_DownloadsBtn) ImageButton downloadsLabel;
    @Bind(R.id.PickSongFragment_RecordsBtn) ImageButton mySongsLabel;
    @Bind(R.id.PickSongFragment_FavouritesBtn) ImageButton favouritesLabel;
    @Bind(R.id.PickSongFragment_BackgroundCornerColor) ImageView cornerColorer;
    @Bind(R.id.Toolbar_PickSongBtn) ImageButton pickSongBtn;
    /**
     * Created and emptied by clearFilesList, and a deleted file's path is removed from it in
     * onSongDeleted.
     */
    private ArrayList<String> filesList;
    private boolean buttonClicked;
    /**
     * Replaced by every category click. onSongBought reads its adapter, so it must have run at
     * least once before a purchase completes.
     */
    private PickSongLoader loader;
    private Context ctx;
    /**
     * Starts as null and is only assigned in onSongBought, so until a purchase the loaders receive
     * a null adapter.
     */
    PickSongListAdapter adapter;
    private PickSongListAdapter.ElementListener callback;
    /**
     * The mode and file path are written by onPlaySongPick or onListenSongPick and read later in
     * onDifficultyPicked, after the dialog closes.
     */
    private MODE currentMode;
    private String filePath;
    PickDifficultyDialogFragment difficultyDialog;
    private Tracker mTracker;
    /**
     * Holds the deletableList flag from onSongDelete until onSongDeleted decides which category to
     * reload.
     */
    private boolean refreshFavouritesList = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedUserState) {
        super.onCreate(savedUserState);
        ctx = getActivity();
        callback = this;
        // The tracker sends the learn, play and listen events. It is built from the app_tracker
        // configuration in the XML resources.
        mTracker = GoogleAnalytics.getInstance(getContext()).newTracker(R.xml.app_tracker);
    }

    /**
     * Binds the views first, because the very-easy handler called below uses the list, the labels
     * and the corner view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pick_song, container, false);
        ButterKnife.bind(this, root);
        // The RecyclerView has no layout manager in this code until this line, so it is set before
        // the first loader can fill it.
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // Opens on the very-easy category by running its click handler directly, which also
        // highlights that button and starts loading its songs.
        onVeryEasyBtnClick();
        // The pick-song toolbar button is dimmed to 30 percent opacity while this fragment is
        // shown.
        pickSongBtn.setAlpha(0.3f);
        ((PianoActivity) getActivity()).buttonClicked = false;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickSong Fragment");
        // The balance is refreshed on every resume, so it also catches changes made while another
        // screen was in front.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the old view hierarchy once
        // its view is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu(){
        // The toolbar menu button acts like the system back action of the hosting activity.
        getActivity().onBackPressed();
    }

    /**
     * The three toolbar handlers below cast the activity to PianoActivity and ask it to switch to
     * another fragment by id, so this fragment only works inside that activity.
     */
    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick(){
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.Toolbar_PlaybackBtn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.Toolbar_BackgroundMusicBtn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
    }

    /**
     * Each category handler follows the same order: build a new loader, reset all labels, load the
     * active icon and highlight this label, clear the file list, then run the loader. Resetting
     * comes before the active icon because the later image load into the same button replaces the
     * earlier one.
     */
    @OnClick(R.id.PickSongFragment_VeryEasyBtn)
    public void onVeryEasyBtnClick() {
        // The asset categories pass true and false as the two flags, the record and download
        // folders pass false and true, and favourites passes false, false with a null source.
        loader = new PickSongLoader(ctx, Global.SONGS_VERYEASY_ASSETS, true, false, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.VERY_EASY_ACTIVE).placeholder(Global.VERY_EASY_ACTIVE).into(veryEasyLabel);
        setBackgroundLabel(veryEasyLabel);
        clearFilesList();
        // resetLabel has just hidden the corner view, and only the very-easy category shows it
        // again.
        cornerColorer.setVisibility(View.VISIBLE);
        loader.execute();
    }

    @OnClick(R.id.PickSongFragment_EasyBtn)
    public void onEasyBtnClick() {
        loader = new PickSongLoader(ctx, Global.SONGS_EASY_ASSETS, true, false, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.EASY_ACTIVE).placeholder(Global.EASY_ACTIVE).into(easyLabel);
        setBackgroundLabel(easyLabel);
        clearFilesList();
        loader.execute();
    }

    @OnClick(R.id.PickSongFragment_NormalBtn)
    public void onNormalBtnClick() {
        loader = new PickSongLoader(ctx, Global.SONGS_NORMAL_ASSETS, true, false, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.NORMAL_ACTIVE).placeholder(Global.NORMAL_ACTIVE).into(normalLabel);
        setBackgroundLabel(normalLabel);
        clearFilesList();
        loader.execute();
    }

    @OnClick(R.id.PickSongFragment_ProBtn)
    public void onHardBtnClick() {
        loader = new PickSongLoader(ctx, Global.SONGS_HARD_ASSETS, true, false, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.PRO_ACTIVE).placeholder(Global.PRO_ACTIVE).into(proLabel);
        setBackgroundLabel(proLabel);
        clearFilesList();
        loader.execute();
    }

    @OnClick(R.id.PickSongFragment_RecordsBtn)
    public void onRecordsClick() {
        loader = new PickSongLoader(ctx, Global.RECORD_FILE_DIRECTORY, false, true, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.RECORD_ACTIVE).placeholder(Global.RECORD_ACTIVE).into(mySongsLabel);
        setBackgroundLabel(mySongsLabel);
        clearFilesList();
        loader.execute();
    }

    /**
     * Unlike the other categories, this handler does not call clearFilesList before running the
     * loader.
     */
    @OnClick(R.id.PickSongFragment_DownloadsBtn)
    public void onDownloadsClick() {
        loader = new PickSongLoader(ctx, Global.DOWNLOAD_MIDI_DIRECTORY, false, true, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.DOWNLOAD_ACTIVE).placeholder(Global.DOWNLOAD_ACTIVE).into(downloadsLabel);
        setBackgroundLabel(downloadsLabel);
        loader.execute();
    }

    @OnClick(R.id.PickSongFragment_FavouritesBtn)
    public void onFavoritesClick() {
        // Favourites has no folder or asset path, so the loader receives null as its source.
        loader = new PickSongLoader(ctx, null, false, false, this, adapter, mSongsList);
        resetLabel();
        Picasso.with(getContext()).load(Global.FAVOURITES_ACTIVE).placeholder(Global.FAVOURITES_ACTIVE).into(favouritesLabel);
        setBackgroundLabel(favouritesLabel);
        clearFilesList();
        loader.execute();
    }


    /**
     * setBackground exists only from API 16, so older devices get a plain highlight colour instead
     * of the framed drawable.
     */
    private void setBackgroundLabel(ImageButton label) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            label.setBackground(ContextCompat.getDrawable(ctx, R.drawable.borderframe_label_background));
        } else {
            label.setBackgroundColor(ContextCompat.getColor(ctx, R.color.backgroundLabel));
        }
    }

    /**
     * Puts all seven category buttons back to their inactive icon and plain background colour, and
     * hides the corner view, so that exactly one button looks selected after a handler highlights
     * its own.
     */
    private void resetLabel() {
        cornerColorer.setVisibility(View.INVISIBLE);
        Picasso.with(getContext()).load(Global.VERY_EASY_INACTIVE).placeholder(Global.VERY_EASY_INACTIVE).into(veryEasyLabel);
        Picasso.with(getContext()).load(Global.EASY_INACTIVE).placeholder(Global.EASY_INACTIVE).into(easyLabel);
        Picasso.with(getContext()).load(Global.NORMAL_INACTIVE).placeholder(Global.NORMAL_INACTIVE).into(normalLabel);
        Picasso.with(getContext()).load(Global.PRO_INACTIVE).placeholder(Global.PRO_INACTIVE).into(proLabel);
        Picasso.with(getContext()).load(Global.RECORD_INACTIVE).placeholder(Global.RECORD_INACTIVE).into(mySongsLabel);
        Picasso.with(getContext()).load(Global.DOWNLOAD_INACTIVE).placeholder(Global.DOWNLOAD_INACTIVE).into(downloadsLabel);
        Picasso.with(getContext()).load(Global.FAVOURITES_INACTIVE).placeholder(Global.FAVOURITES_INACTIVE).into(favouritesLabel);

        veryEasyLabel.setBackgroundColor(getResources().getColor(R.color.background));
        easyLabel.setBackgroundColor(getResources().getColor(R.color.background));
        normalLabel.setBackgroundColor(getResources().getColor(R.color.background));
        proLabel.setBackgroundColor(getResources().getColor(R.color.background));
        mySongsLabel.setBackgroundColor(getResources().getColor(R.color.background));
        downloadsLabel.setBackgroundColor(getResources().getColor(R.color.background));
        favouritesLabel.setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * Creates the list on first use, so later code can call clear and remove on it without a null
     * check.
     */
    private void clearFilesList() {
        if (filesList == null) {
            filesList = new ArrayList<String>();
        }
        filesList.clear();
    }

    /**
     * Learning mode needs no difficulty, so its activity starts at once with the file path in the
     * bundle.
     */
    @Override
    public void onLearnSongPick(final String filePath) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(Global.GOOGLE_SONG_LEARN).setAction(filePath).build());
        final Intent learningIntent = new Intent(ctx, LearningModeActivity.class);
        Bundle b = new Bundle();
        b.putString(BundlesKeys.SONG_FILE_NAME, filePath);
        learningIntent.putExtras(b);
        startActivity(learningIntent);
        // Passing 0 for both animations switches to the new activity with no transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * The file path and mode are only stored here. The activity is chosen and started in
     * onDifficultyPicked when the dialog answers.
     */
    @Override
    public void onPlaySongPick(String filePath) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(Global.GOOGLE_SONG_PLAY).setAction(filePath).build());
        this.filePath = filePath;
        currentMode = MODE.PLAY;

        // The dialog is kept in a field so dismissDialog can close it from outside this fragment.
        difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
        difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
    }

    @Override
    public void onListenSongPick(String filePath) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(Global.GOOGLE_SONG_LISTEN).setAction(filePath).build());
        this.filePath = filePath;
        currentMode = MODE.LISTEN;

        difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
        difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it at any other time does
     * nothing.
     */
    public void dismissDialog() {
        if (difficultyDialog != null && difficultyDialog.isVisible())
            difficultyDialog.dismiss();

    }

    /**
     * Combines the difficulty from the dialog with the path and mode stored by the last play or
     * listen pick. PLAY opens play mode, and any other value, including a mode that was never set,
     * opens listen mode.
     */
    @Override
    public void onDifficultyPicked(double difficulty) {
        Intent intent;
        if(currentMode == MODE.PLAY)
            intent = new Intent(ctx, PlayModeActivity.class);
        else
            intent = new Intent(ctx, ListenModeActivity.class);
        Bundle b = new Bundle();
        b.putString(BundlesKeys.SONG_FILE_NAME, filePath);
        b.putDouble(BundlesKeys.SONG_DIFFICULTY, difficulty);
        intent.putExtras(b);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * The buy dialog reports success through onSongBought.
     */
    @Override
    public void onSongBuy(String songName, String songId) {
        BuySongDialogFragment.newInstance(ctx, songName, songId, this).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.BUY_TAG);
    }

    /**
     * The flag is kept for onSongDeleted, which runs only if the delete dialog confirms the
     * deletion.
     */
    @Override
    public void onSongDelete(String songName, String filePath, boolean deletableList) {
        DeleteSongDialogFragment.newInstance(ctx, songName, filePath, this).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DELETE_TAG);
        refreshFavouritesList = deletableList;
    }

    /**
     * Deletes the file if it exists, printing any exception instead of stopping, and removes its
     * path from the file list. It then reloads a category. If the delete came from a list that set
     * the flag, favourites is reloaded and the flag is reset. Otherwise a path containing the
     * download folder constant reloads downloads, and any other path reloads records.
     */
    @Override
    public void onSongDeleted(String filePath) {
        File f = new File(filePath);
        try {
            if (f.exists())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry is looked up by f.getPath(), the path as File normalises it, so it only
        // matches entries stored in that same form.
        filesList.remove(f.getPath());
        if(refreshFavouritesList == true){
            onFavoritesClick();
            refreshFavouritesList = false;
        }
        else if(filePath.contains(Global.DOWNLOAD_MIDI_DIRECTORY))
            onDownloadsClick();
        else onRecordsClick();
    }

    /**
     * Takes the adapter from the latest loader so the list redraws with the purchase, then updates
     * the balance and confirms with a short toast.
     */
    @Override
    public void onSongBought() {
        adapter = loader.getAdapter();
        adapter.notifyDataSetChanged();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
        Toast.makeText(ctx, ctx.getResources().getString(R.string.PickSongFragment_onSongBought), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records whether the pending difficulty choice should open play mode or listen mode.
     */
    private enum MODE {
        PLAY, LISTEN
    }
}
