/*
 * Shows a screen about the composer: a picture loaded with Picasso, an HTML-formatted description,
 * a credits link and a toolbar. Each toolbar or link click casts the host activity to
 * PianoActivity and asks it to switch to the screen named by a FragmentsIds code. The menu button
 * instead goes through the activity's back handling. The host must be a PianoActivity, because
 * creating the view and every click handler cast to it.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.composer;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_CREDITS;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.squareup.picasso.Picasso;

public class ComposerFragment extends Fragment{

    // ========== UI VARIABLES ==========
    @Bind(R.id.composer_fragment_picture)
    ImageView composerImage;
    @Bind(R.id.composer_fragment_description)
    TextView composerDescription;
    @Bind(R.id.composer_fragment_credits_link)
    TextView creditsLink;

    // ========== OTHER VARIABLES ==========
    private ProgressDialog progressDialog;

    // ========== DEFAULT ACTIVITY METHODS, LISTENERS AND RECEIVERS ==========

    private Context ctx;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is stored here so onCreateView can use it for Picasso and the string resource.
        this.ctx = getActivity();
    }

    @Override
    public @Nullable View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
       // Inflating and then binding must come before the image load, since composerImage is null
       // until bind runs. Each time the view is created, the host's buttonClicked flag is also
       // reset to false.
       final View view = inflater.inflate(R.layout.fragment_composer, container, false);
        ButterKnife.bind(this, view);
        // The same drawable serves as both placeholder and final image, so the picture shows while
        // Picasso loads it.
        Picasso.with(ctx).load(R.drawable.mozart).placeholder(R.drawable.mozart).into(composerImage);

        ((PianoActivity) getActivity()).buttonClicked = false;

        // The composer_info string holds HTML markup, which Html.fromHtml turns into styled text.
        composerDescription.setText(Html.fromHtml(ctx.getString(R.string.composer_info)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Composer Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three view fields are null until the view is created again.
        ButterKnife.unbind(this);
    }


    /**
     * Delegates to the activity's onBackPressed instead of switching fragments directly, so the
     * host's back handling decides what this screen returns to.
     */
    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu() {
        Log.i("COMPOSER FRAGMENT", "MENU BTN PRESSED");
        getActivity().onBackPressed();
    }

    /**
     * This handler and the three after it each pass one FragmentsIds code to switchFragment and
     * let the activity choose the screen; the cast throws if the host is not a PianoActivity.
     */
    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_SONG);
    }

    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick() {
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
     * The credits link opens the same screen as FRAG_CREDITS, also through switchFragment.
     */
    @OnClick(R.id.composer_fragment_credits_link)
    public void onCreditsLinkClicked(){
        ((PianoActivity) getActivity()).switchFragment(FRAG_CREDITS);
    }
}
