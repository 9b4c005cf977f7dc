/*
 * Shows a frameless rate-the-app dialog and reports its opening and each button choice as
 * analytics events. The host activity must implement Listener, and onAttach checks this.
 * onCreateDialog builds the tracker before onCreateView uses it. Choosing rate or never turns the
 * prompt off through Session and grants a cash reward. Every teardown of the view records that the
 * rating was shown.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RateUsDialog extends DialogFragment {
    private Context ctx;
    private Session session;
    private Listener callback;
    private Tracker mTracker;
    @Bind(R.id.rate_us_dialog_thank_you)
    TextView mInfo;


    public static RateUsDialog newInstance() {
        RateUsDialog dialog = new RateUsDialog();
        // Theme 0 lets DialogFragment pick its default theme for the no-frame style.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast only checks that the host implements Listener, since the interface declares
            // no methods; a failing host gets a ClassCastException whose message appends
            // Global.NO_LISTENER.
            callback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + Global.NO_LISTENER);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getContext());
        // DialogFragment calls onCreateDialog before onCreateView, so mTracker is set before
        // onCreateView sends the open event.
        mTracker = analytics.newTracker(R.xml.app_tracker);
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The back key goes to the activity's own back handling instead of just closing
                // this dialog.
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept in ctx so fillTV and the click handlers can use it after dismiss().
        ctx = getActivity();
        session = Session.getInstance(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTracker.send(new HitBuilders.EventBuilder().
                setCategory(Global.GOOGLE_RATING_OPEN).
                setAction(Global.GOOGLE_RATING_OPENED).
                build());
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ButterKnife.bind(this, view);
        // requestFeature only works before content is set, and DialogFragment sets the returned
        // view as content after this method.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fillTV();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs on every way out, whether by a button or by the back key, so the shown flag
        // does not depend on the choice made.
        session.setRatingWasShown(true);
        ButterKnife.unbind(this);
    }

    private void fillTV() {
        Drawable icon = ctx.getResources().getDrawable(R.drawable.cash_note);
        icon.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ctx.getString(R.string.rate_us_dialog_thanks));
        ssb.append("  ");
        // The span covers the first of the two appended spaces. A 10-character thanks text gives
        // length 12, so the icon replaces index 10 and index 11 stays a space. setBounds above
        // makes the icon a square one text line high.
        ssb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(ssb);
    }


    @OnClick(R.id.rate_us_dialog_rate_button)
    public void onRateUsButtonClicked() {
        mTracker.send(new HitBuilders.EventBuilder().
                setCategory(Global.GOOGLE_RATING_OPEN).
                setAction(Global.GOOGLE_RATE_RATE).
                build());
        dismiss();
        session.setShowRating(false);
        // Rate and never both grant Global.CASH_FOR_RATING, so the reward is paid even when no
        // store app opens below.
        Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Global.GOOGLE_MARKET + Global.APP_NAME));
        try {
            ctx.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rate_us_dialog_later_button)
    public void onLaterButtonClicked() {
        // Later only dismisses and logs. showRating is left unchanged and no cash is given, so the
        // prompt can appear again.
        dismiss();
        mTracker.send(new HitBuilders.EventBuilder().
                setCategory(Global.GOOGLE_RATING_OPEN).
                setAction(Global.GOOGLE_RATE_LATER).
                build());
    }

    @OnClick(R.id.rate_us_dialog_never_button)
    public void onNeverButtonClicked() {
        dismiss();
        session.setShowRating(false);
        Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
        mTracker.send(new HitBuilders.EventBuilder().
                setCategory(Global.GOOGLE_RATING_OPEN).
                setAction(Global.GOOGLE_RATE_NEVER).
                build());
    }

    public interface Listener {
    }
}
