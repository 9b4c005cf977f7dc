/*
 * Wires the listen-mode screen's views into a ListenModeActivity. bind looks up each required view
 * by id in the source, casts it to the type of the matching field and stores it there; the start
 * button also gets a click listener that calls onStartButtonClick. unbind nulls the same five
 * fields, so the fields are only usable between the two calls.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.listenmode;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.keyboard.ListenModeKeyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser.KeysDispenser;

public class ListenModeActivity$$ViewBinder<T extends ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.ListenModeActivity_ADMOB, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.ListenModeActivity_ADMOB, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.ListenModeActivity_Keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.ListenModeActivity_Keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.ListenModeActivity_KeysDispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.ListenModeActivity_KeysDispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.ListenModeActivity_StartButtonLayout, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.ListenModeActivity_StartButtonLayout, "field 'mButtonLayout'");
    // One view serves both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.ListenModeActivity_StartButton, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.ListenModeActivity_StartButton, "field 'mStartButton'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls onStartButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener stays attached to the view.
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
