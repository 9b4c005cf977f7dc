/*
 * Fills LearningModeActivity's ad container and keyboard fields from the views with their ids. The
 * field name goes into the message when a required view is missing or has the wrong type. unbind
 * sets both fields back to null so the views are no longer held.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.learningmode;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class LearningModeActivity$$ViewBinder<T extends com.lorlera.music.piano.classic.mozart.activities.modes.learningmode.LearningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.LearningModeActivity_ADMOB, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.LearningModeActivity_ADMOB, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.LearningModeActivity_Keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.LearningModeActivity_Keyboard, "field 'mKeyboard'");
  }

  @Override
  public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
  }
}
