/*
 * Offers four difficulty choices in a frameless dialog. A tap passes the matching KeysDispenser
 * difficulty constant to the callback as the double the listener calls newSlowFactor, then
 * dismisses. Tapping outside or pausing the fragment closes the dialog without any callback.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser.KeysDispenser;

public class PickDifficultyDialogFragment extends DialogFragment {

  Context ctx;
  DifficultyListener callback;

  public static PickDifficultyDialogFragment newInstance(Context context, DifficultyListener cb) {
    PickDifficultyDialogFragment f = new PickDifficultyDialogFragment();
    f.ctx = context;
    f.callback = cb;
    f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    return f;
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.dialog_fragment_pick_difficulty, container, false);
    ButterKnife.bind(this, rootView);

    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(true);


    return rootView;
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onPause() {
    super.onPause();
    // Any pause, such as leaving the app, closes the dialog, so it is not showing when the screen
    // resumes.
    dismiss();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @OnClick(R.id.PickDifficultyDialogFragment_VeryLow) public void onVeryLowClick() {
    // The callback runs before dismiss, so the listener receives the choice while the dialog is
    // still attached.
    callback.onDifficultyPicked(KeysDispenser.DIFFICULTY_VERYLOW);
    dismiss();
  }

  @OnClick(R.id.PickDifficultyDialogFragment_Low) public void onLowClick() {
    callback.onDifficultyPicked(KeysDispenser.DIFFICULTY_LOW);
    dismiss();
  }

  @OnClick(R.id.PickDifficultyDialogFragment_Normal) public void onNormalClick() {
    callback.onDifficultyPicked(KeysDispenser.DIFFICULTY_NORMAL);
    dismiss();
  }

  @OnClick(R.id.PickDifficultyDialogFragment_High) public void onHighClick() {
    callback.onDifficultyPicked(KeysDispenser.DIFFICULTY_HIGH);
    dismiss();
  }

  /**
   * The value handed over is the KeysDispenser constant itself; this interface does no mapping of
   * it.
   */
  public interface DifficultyListener {
    void onDifficultyPicked(double newSlowFactor);
  }
}
