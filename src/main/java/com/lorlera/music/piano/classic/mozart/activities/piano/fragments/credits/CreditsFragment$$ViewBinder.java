/*
 * Wires the credits screen's views: it stores the RecyclerView in the fragment and attaches click
 * handlers to five toolbar buttons, each calling one fragment method. Every lookup is required, so
 * a layout missing any of these ids fails at bind time with an error naming the field or method.
 * Clicks go through a debouncing listener, so rapid repeat taps collapse into one call. Unbind
 * clears only the RecyclerView field, and the click listeners stay on their views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class CreditsFragment$$ViewBinder<T extends CreditsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.CreditsFragment_CreditsRV, "field 'mCreditsList'");
    target.mCreditsList = finder.castView(view, R.id.CreditsFragment_CreditsRV, "field 'mCreditsList'");
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backToMenu();
        }
      });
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
    view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackgroundMusicBtnClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The fragment's onPostExecute checks for this null, so it skips setting up a list whose view
    // is gone.
    target.mCreditsList = null;
  }
}
