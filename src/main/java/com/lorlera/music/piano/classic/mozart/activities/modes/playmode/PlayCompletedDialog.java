/*
 * Shows the result of a finished play session. newInstance stores correctness as a fraction and
 * the cash earned in the arguments; onCreateView binds the views, turns those arguments into
 * display strings and builds one line of text ending in a cash icon. The host activity must
 * implement Listener: onAttach casts it, and the two buttons forward to it. A back press on the
 * dialog is passed on to the activity's own back handling.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;

public class PlayCompletedDialog extends DialogFragment {
    /**
     * Set in onAttach; both button handlers call it.
     */
    private Listener callback;
    @Bind(R.id.LessonCompOrPlayletedDialog_Info) TextView mInfo;
    private Context ctx;
    /**
     * Display form such as "87%", filled by readArguments.
     */
    String correctness;
    String cash;
    @Bind(R.id.LessonOrPlayCompletedDialog_GoBackButton) Button restartButton;
    @Bind(R.id.LessonOrPlayCompletedDialog_OkButton) Button doneButton;
    public static PlayCompletedDialog newInstance(double correctness, int cash)
    {
        PlayCompletedDialog dialog = new PlayCompletedDialog();
        // STYLE_NO_FRAME removes the default dialog frame; theme 0 keeps the style's default
        // theme.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle b = new Bundle();
        b.putDouble(BundlesKeys.CORRECTNESS, correctness);
        b.putInt(BundlesKeys.CASH_FOR_PLAY, cash);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // A host that does not implement Listener fails here, rethrown with Global.NO_LISTENER
            // appended to its description.
            callback = (PlayCompletedDialog.Listener) ctx;
        }catch (ClassCastException e)
        {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by fillTV to load the icon and strings.
        ctx = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Forwards back to the activity so its back handling decides what happens.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);
        // requestFeature has to run before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // readArguments must run first, since fillTV appends the strings it fills.
        readArguments();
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
        ButterKnife.unbind(this);
    }

    private void readArguments()
    {
        Bundle b = getArguments();
        if (b.containsKey(BundlesKeys.CORRECTNESS))
        {
            // Example: 0.876 becomes 87.6, the int cast truncates it to 87, giving "87%".
            double c = b.getDouble(BundlesKeys.CORRECTNESS) * 100;
            correctness = ((int) c) + "%";
        }
        if (b.containsKey(BundlesKeys.CASH_FOR_PLAY))
        {
            cash = "" + b.getInt(BundlesKeys.CASH_FOR_PLAY);
        }
    }
    private void fillTV()
    {
        Drawable cashDrawable = ctx.getResources().getDrawable(R.drawable.cash_note);
        // Makes the icon a square as tall as one line of the text.
        cashDrawable.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
            //what to write
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(ctx.getString(R.string.PCF_Info1));
        sb.append(" ");
        sb.append(correctness);
        sb.append(" ");
        sb.append(ctx.getString(R.string.PCF_Info2));
        sb.append(" ");
        sb.append(cash);
        // Two trailing spaces: the span replaces the first with the icon, leaving one space after
        // it.
        sb.append("  ");
            //adding additions
        ImageSpan span = new ImageSpan(cashDrawable, ImageSpan.ALIGN_BASELINE);
        // With a length of 30, the span covers index 28 only, the first of the two trailing
        // spaces.
        sb.setSpan(span, sb.length() - 2, sb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //setting text
        mInfo.setText(sb);
            //setting bottom button texts
        restartButton.setText(getResources().getString(R.string.again));
        doneButton.setText(getResources().getString(R.string.done));
    }


    @OnClick(R.id.LessonOrPlayCompletedDialog_GoBackButton)
    public void onRestartButtonClick()
    {
        // Restart dismisses the dialog before calling back; done leaves dismissal to the host.
        dismiss();
        callback.onPlayRestartAfterFinished();
    }

    @OnClick(R.id.LessonOrPlayCompletedDialog_OkButton)
    public void onDoneButtonClick()
    {
        callback.onFinishAfterFinished();
    }



    /**
     * Implemented by the hosting activity; onAttach enforces it.
     */
    public interface Listener {
        void onPlayRestartAfterFinished();
        void onFinishAfterFinished();
    }
}
