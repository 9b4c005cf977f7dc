/*
 * Wires the track-editing dialog: it stores the RecyclerView and sends done-button taps to
 * onDoneButtonClick, debounced so rapid repeats collapse into one call. Both lookups are required
 * and fail with an error naming the field or method if the layout lacks the id. Unbind clears only
 * the RecyclerView field.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class EditBackgroundMusicDialogFragment$$ViewBinder<T extends EditBackgroundMusicDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditBackgroundMusicDialogFragment_TracksRV, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.EditBackgroundMusicDialogFragment_TracksRV, "field 'mRV'");
    view = finder.findRequiredView(source, R.id.EditBackgroundMusicDialogFragment_DoneButton, "method 'onDoneButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDoneButtonClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mRV = null;
  }
}
