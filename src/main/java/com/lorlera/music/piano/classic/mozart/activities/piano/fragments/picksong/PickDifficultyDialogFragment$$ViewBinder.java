/*
 * Wires the four difficulty buttons of a PickDifficultyDialogFragment, found by id in its layout,
 * to onVeryLowClick, onLowClick, onNormalClick and onHighClick. Each button uses a debouncing
 * listener, so taps arriving too close together fire the handler once.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PickDifficultyDialogFragment$$ViewBinder<T extends PickDifficultyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted handler name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.PickDifficultyDialogFragment_VeryLow, "method 'onVeryLowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVeryLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickDifficultyDialogFragment_Low, "method 'onLowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickDifficultyDialogFragment_Normal, "method 'onNormalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNormalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickDifficultyDialogFragment_High, "method 'onHighClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHighClick();
      }
    });
  }

  /**
   * Left empty because the fragment has no view fields to clear; the listeners remain on the
   * views.
   */
  @Override public void unbind(T target) {
  }
}
