/*
 * Wires a PianoActivity to its layout. bind looks up each view by resource id inside source and
 * stores eight of them in the activity's fields. It also attaches click handlers that forward
 * seven buttons to activity methods. unbind clears the same eight fields but leaves the listeners
 * on the views. bind needs the layout holding all these ids to exist already.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PianoActivity$$ViewBinder<T extends com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view with this id exists under source, and castView throws if
    // the view is not of the field's type; the quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.PianoActivity_ADMOB, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.PianoActivity_ADMOB, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.PianoActivity_Keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.PianoActivity_Keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.PianoActivity_SizeSeekBar, "field 'mSizeSeekBar'");
    target.mSizeSeekBar = finder.castView(view, R.id.PianoActivity_SizeSeekBar, "field 'mSizeSeekBar'");
    view = finder.findRequiredView(source, R.id.PianoActivity_PositionSeekBar, "field 'mPositionSeekBar'");
    target.mPositionSeekBar = finder.castView(view, R.id.PianoActivity_PositionSeekBar, "field 'mPositionSeekBar'");
    view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = finder.castView(view, R.id.Toolbar_BackgroundMusicBtn, "field 'backgroundMusic'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackgroundMusicBtnClick();
        }
      });
    // The same looked-up view serves as both the stored field and the click target, as with the
    // background-music button above.
    view = finder.findRequiredView(source, R.id.Toolbar_PauseRecordingBtn, "field 'mPauseRecordingBtn' and method 'pauseRecording'");
    target.mPauseRecordingBtn = finder.castView(view, R.id.Toolbar_PauseRecordingBtn, "field 'mPauseRecordingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pauseRecording();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_ToggleRecordingBtn, "field 'mToggleRecordingBtn' and method 'toggleRecording'");
    target.mToggleRecordingBtn = finder.castView(view, R.id.Toolbar_ToggleRecordingBtn, "field 'mToggleRecordingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toggleRecording();
        }
      });
    // mMenuBtn gets a field but no click listener in this binder.
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "field 'mMenuBtn'");
    target.mMenuBtn = finder.castView(view, R.id.Toolbar_MenuBtn, "field 'mMenuBtn'");
    // This button and the next three get only a listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.Toolbar_PickSongBtn, "method 'openPickSongFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openPickSongFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "method 'openPlaybackFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openPlaybackFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_CreditsBtn, "method 'onCreditsBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreditsBtnClick();
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay on the views and still
   * hold target.
   */
  @Override
  public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mSizeSeekBar = null;
    target.mPositionSeekBar = null;
    target.backgroundMusic = null;
    target.mPauseRecordingBtn = null;
    target.mToggleRecordingBtn = null;
    target.mMenuBtn = null;
  }
}
