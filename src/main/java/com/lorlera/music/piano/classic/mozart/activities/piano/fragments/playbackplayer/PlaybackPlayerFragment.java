/*
 * Lists the user's recorded tracks and plays one at a time through a single MediaPlayer held in
 * mMP. onCreateView binds the views and starts a PlaybackPlayerLoader, which fills the
 * RecyclerView in the background. Row taps come back through onSongPickedToPlay and
 * onSongPickedToDelete. Playing swaps the tapped row's button image between play and stop. The
 * player is released and set to null when playback is stopped, completes, fails or the fragment
 * pauses. Deletion goes through a confirm dialog, whose callback deletes the file and reloads the
 * list.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong.DeleteSongDialogFragment;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;

public class PlaybackPlayerFragment extends Fragment implements TracksAdapter.ElementListener,
        DeleteSongDialogFragment.DeletedListener {

    @Bind(R.id.PlaybackPlayerFragment_TracksList)
    RecyclerView mTracksList;
    @Bind(R.id.PlaybackPlayerFragment_CashBalance)
    TextView mCashBalanceTV;
    @Bind(R.id.Toolbar_PlaybackBtn)
    ImageButton playbackButton;
    /**
     * Null when no track is loaded; each stop path releases the player and clears this reference,
     * so the next toggle builds a fresh one.
     */
    private MediaPlayer mMP;
    private Context ctx;
    private TracksAdapter adapter;
    /**
     * Play button of the row picked last; its image is set back to play when playback completes or
     * another row is picked.
     */
    ImageButton playButton;
    private boolean buttonClicked;
    private FileInputStream fis;


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is taken here, before onCreateView, because the loader and the Cash lookup in that
        // method need it.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_player, container, false);
        ButterKnife.bind(this, view);
        // The RecyclerView needs a layout manager before the loader sets its adapter, or it shows
        // no rows.
        mTracksList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        initTracksList();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
        playbackButton.setAlpha(0.3f);
        ((PianoActivity) getActivity()).buttonClicked = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Playbacker Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps audio from playing after the fragment leaves the foreground.
        stopPlaybacker();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Each call builds a new loader and adapter from the files on disk, so this also refreshes the
     * list after a delete.
     */
    private void initTracksList() {
        PlaybackPlayerLoader loader = new PlaybackPlayerLoader(ctx, adapter, this, mTracksList);
        loader.execute();
    }

    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_SONG);
    }

    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.Toolbar_BackgroundMusicBtn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
    }


    /**
     * Works as a toggle: a playing player is stopped and released; otherwise the file is opened,
     * prepared synchronously and started. Example: the first tap with mMP null creates a player,
     * starts it and shows stop; a second tap finds isPlaying true, shows play and leaves mMP null.
     */
    public void togglePlaybacker(final File f) {
        if (mMP == null)
            mMP = new MediaPlayer();
        if (mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
            Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(playButton);
        } else {
            try {

                fis = new FileInputStream(f);
                mMP.setDataSource(fis.getFD());
                mMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMP.prepare();
                mMP.start();
                // At the natural end of a track the player releases itself and the row button goes
                // back to play, the same end state as the stop branch above.
                mMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                        mMP = null;
                        Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(playButton);
                    }
                });
                Picasso.with(ctx).load(R.drawable.stop).placeholder(R.drawable.stop).into(playButton);
            } catch (Exception e) {
                e.printStackTrace();
                mMP.release();
                mMP = null;
            }
            finally {
                // The stream is closed whether or not playback started; the player was given its
                // descriptor by setDataSource.
                if (fis != null)
                    try { fis.close(); } catch (Exception e) {}
            }
        }
    }


    /**
     * Stops any playing track before deleting the file, then reloads the list from disk. If the
     * delete fails, the row is still in the reloaded list.
     */
    public void removeTrack(String filePath) {
        if (mMP != null && mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
        }
        File f = new File(filePath);
        f.delete();
        initTracksList();
    }

    public void stopPlaybacker() {
        if (mMP != null && mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
        }
    }


    /**
     * If a different row is playing, it is stopped first so that the toggle below starts the new
     * file rather than stopping the old one. Example: row A is playing and row B is tapped, so A
     * is stopped, A shows play, and togglePlaybacker starts B. Tapping A while A plays skips the
     * stop, so the toggle stops it.
     */
    @Override
    public void onSongPickedToPlay(File f, ImageButton playButton) {
        if (this.playButton != null) {
            if (this.playButton != playButton && mMP != null && mMP.isPlaying()) {
                mMP.stop();
                mMP.release();
                mMP = null;
            }
            Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(this.playButton);
        }
        this.playButton = playButton;
        togglePlaybacker(f);
    }

    @Override
    public void onSongPickedToDelete(File f, String name) {
        // This fragment is the dialog's DeletedListener, so confirming the dialog leads to
        // onSongDeleted.
        DeleteSongDialogFragment dialog = DeleteSongDialogFragment.newInstance(ctx, name, f.getPath(), this);
        // The cast requires the host activity to be a PianoActivity.
        dialog.show(((PianoActivity) ctx).getSupportFragmentManager(), "DeleteSongDialog");

    }

    @Override
    public void onSongDeleted(String filePath) {
        removeTrack(filePath);
    }
}
