/*
 * Shows a screen offering an interstitial ad in exchange for in-app cash. onCreate keeps the host
 * activity as ctx. onCreateView binds views, shows the reward amount followed by a note icon, and
 * records in Session that the ad was shown. A click on the open-ad button shows the interstitial
 * from AdMobLoader and blocks the back button through the shared Global flag until the ad closes
 * or fails to load. The same click credits Global.CASH_FOR_COMMERCIAL to Cash.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.commercial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.admob.AdMobLoader;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class CommercialFragment extends Fragment {

    // ========== UI VARIABLES ==========
    @Bind(R.id.CommercialFragment_NotesValue)
    TextView mNotesValueTV;

    // ========== OTHER VARIABLES ==========
    public interface Listener {

    }

    // ========== DEFAULT ACTIVITY METHODS, LISTENERS AND RECEIVERS ==========

    private Context ctx;
    private Listener callback;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is set here because onCreateView relies on it, and the Fragment lifecycle always
        // runs onCreate first.
        this.ctx = getActivity();
    }

    @Override
    public @Nullable View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_commercial, container, false);
        ButterKnife.bind(this, view);

        Drawable originalDrawable = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is sized to a square one text line high so it sits in line with the digits;
        // mNotesValueTV must already be bound by the line above.
        originalDrawable.setBounds(0, 0, mNotesValueTV.getLineHeight(), mNotesValueTV.getLineHeight());

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(String.valueOf(Global.CASH_FOR_COMMERCIAL));
        ssb.append("  ");
        // The span covers only the first of the two appended spaces. For a two-digit amount such
        // as 50 the text is "50  " of length 4, so the span is [2,3): the icon replaces index 2
        // and the last space stays as a gap after it.
        ssb.setSpan(new ImageSpan(originalDrawable, ImageSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNotesValueTV.setText(ssb);

        // The flag is set whenever the view is created, whether or not the open-ad button is ever
        // clicked.
        Session.getInstance(ctx).setAdWasShown(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Commercial Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this mNotesValueTV is null, so no code may touch it until the view is created
        // again.
        ButterKnife.unbind(this);
    }

    // ========== BUTTONS ==========

    @OnClick(R.id.CommercialFragment_OpenAdBtn)
    public void onOpenAdBtnClick() {
        // When no interstitial is available the click does nothing, and no cash is added.
        InterstitialAd interstitial = AdMobLoader.getInstance().getInterstitialAd();
        if (interstitial != null) {
            Global.backButtonBlocked = true;
            // setAdListener replaces any listener left from an earlier click. Both callbacks clear
            // the flag, so the back button is not left blocked whether the ad closes or fails.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Global.backButtonBlocked = false;
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Global.backButtonBlocked = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
            interstitial.show();

            // Cash is credited as soon as show() returns, not when the ad is closed.
            Cash.getInstance(ctx).addCash(Global.CASH_FOR_COMMERCIAL);
        }
    }
}
