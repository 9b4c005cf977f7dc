/*
 * Hosts the instrument picker. It shows a vertical list of categories whose nested tiles report
 * picks, purchase requests and re-picks back here through ElementListener. A pick is saved as the
 * session's instrument program and forwarded to the activity. A purchase request opens
 * BuyInstrumentDialogFragment, whose BoughtListener answers either select the bought instrument or
 * just end the request. While the dialogCreated flag is set, all three list callbacks are ignored.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;

import android.content.Context;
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
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.Instrument;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.Session;

public class PickInstrumentFragment extends Fragment
        implements BuyInstrumentDialogFragment.BoughtListener, PickInstrumentsAdapter.ElementListener {
    private Context ctx;
    @Bind(R.id.PickInstrumentFragment_CashBalance)
    TextView mCashBalanceTV;
    @Bind(R.id.EntryPickCategory_InstrumentsRV)
    RecyclerView mInstrumentsRV;
    @Bind(R.id.Toolbar_PickInstrumentBtn)
    ImageButton pickInstrumentButton;
    Listener callback;
    /**
     * Set when a buy dialog is shown. Only onInstrumentBought and onNoClicked clear it again.
     */
    private boolean dialogCreated = false;


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host must implement Listener; otherwise attaching fails with a ClassCastException
        // whose message is the context's text followed by Global.NO_LISTENER.
        try {
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString()
                    + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is the activity; onInstrumentBuy later casts it to PianoActivity to reach its
        // fragment manager.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        ButterKnife.bind(this, rootView);
        // The layout manager is set before populateData attaches the adapter.
        mInstrumentsRV.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        populateData();
        // An alpha of 0.3 dims this screen's own toolbar button; the other toolbar buttons are
        // left unchanged.
        pickInstrumentButton.setAlpha(0.3f);
        ((PianoActivity) getActivity()).buttonClicked = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickInstrument Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void populateData(){
        // Passing this fragment as the element listener sends every nested tile's taps to the
        // handlers below.
        PickCategoryAdapter adapter = new PickCategoryAdapter(ctx, this);
        mInstrumentsRV.setAdapter(adapter);
        // The balance is read once each time the view is created; nothing else in this class
        // updates the text.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu(){
        // The menu button goes through the activity's normal back handling instead of switching
        // fragments directly.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment(){
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_SONG);
    }

    @OnClick(R.id.Toolbar_PlaybackBtn)
    public void openPlaybackFragment(){
        ((PianoActivity) getActivity()).switchFragment(FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.Toolbar_BackgroundMusicBtn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
    }

    @Override
    public void onInstrumentPick(int inst) {
        if (!dialogCreated){
            // The key is stored before the activity is told. Anything the activity reads from
            // Session in its callback already sees the new instrument.
            Session.getInstance(ctx).setInstrumentProgram(inst);
            callback.onInstrumentPicked();

        }
    }

    @Override
    public void onInstrumentBuy(Instrument inst) {
        if (!dialogCreated) {
            // The dialog gets this fragment as its BoughtListener, so its answer comes back to
            // onInstrumentBought or onNoClicked.
            BuyInstrumentDialogFragment.newInstance(ctx, inst, this).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.BUY_TAG);
            // With the flag set, further taps on locked tiles open no second dialog until the
            // first one answers.
            dialogCreated = true;
        }
    }

    @Override
    public void onInstrumentPickedAgain() {
        if (!dialogCreated)
            callback.onInstrumentPickedAgain();
    }

    @Override
    public void onInstrumentBought(int inst) {
        // The flag must be cleared first, or onInstrumentPick would ignore the purchase. Buying
        // key 5 clears the flag, then stores 5 and notifies the activity.
        dialogCreated = false;
        onInstrumentPick(inst);
    }

    @Override
    public void onNoClicked() {
        // Declining or lacking funds only makes the list respond to taps again; the session is not
        // changed.
        dialogCreated = false;
    }

    /**
     * The host activity is told when a new instrument is chosen or when the current one is tapped
     * again.
     */
    public interface Listener {
        void onInstrumentPicked();
        void onInstrumentPickedAgain();
    }
}
