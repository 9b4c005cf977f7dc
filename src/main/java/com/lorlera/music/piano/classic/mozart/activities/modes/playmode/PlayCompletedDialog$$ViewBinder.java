/*
 * Wires the completion dialog's views into a PlayCompletedDialog. bind looks up the info text and
 * two buttons by id, casts and stores each, and gives both buttons debounced click listeners that
 * call onRestartButtonClick and onDoneButtonClick. unbind nulls the three fields but leaves the
 * listeners on the views.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.playmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PlayCompletedDialog$$ViewBinder<T extends PlayCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in the message.
    view = finder.findRequiredView(source, R.id.LessonCompOrPlayletedDialog_Info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.LessonCompOrPlayletedDialog_Info, "field 'mInfo'");
    // The GoBackButton id is the view stored as restartButton and wired to the restart handler.
    view = finder.findRequiredView(source, R.id.LessonOrPlayCompletedDialog_GoBackButton, "field 'restartButton' and method 'onRestartButtonClick'");
    target.restartButton = finder.castView(view, R.id.LessonOrPlayCompletedDialog_GoBackButton, "field 'restartButton'");
    // Repeat clicks arriving before the previous one is handled are dropped, so the restart
    // callback runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartButtonClick();
      }
    });
    // The OkButton id is the view stored as doneButton.
    view = finder.findRequiredView(source, R.id.LessonOrPlayCompletedDialog_OkButton, "field 'doneButton' and method 'onDoneButtonClick'");
    target.doneButton = finder.castView(view, R.id.LessonOrPlayCompletedDialog_OkButton, "field 'doneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Called when the fragment's view is destroyed; the fields stay null until the next bind.
    target.mInfo = null;
    target.restartButton = null;
    target.doneButton = null;
  }
}
