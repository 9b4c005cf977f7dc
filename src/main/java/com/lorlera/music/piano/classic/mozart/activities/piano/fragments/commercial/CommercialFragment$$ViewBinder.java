/*
 * Binds a CommercialFragment to its inflated view. The notes-value text view goes into
 * mNotesValueTV, and the open-ad button forwards debounced clicks to onOpenAdBtnClick. Either
 * lookup throws if its id is missing from source. unbind clears only the text field.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.commercial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class CommercialFragment$$ViewBinder<T extends com.lorlera.music.piano.classic.mozart.activities.piano.fragments.commercial.CommercialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.CommercialFragment_NotesValue, "field 'mNotesValueTV'");
    target.mNotesValueTV = finder.castView(view, R.id.CommercialFragment_NotesValue, "field 'mNotesValueTV'");
    view = finder.findRequiredView(source, R.id.CommercialFragment_OpenAdBtn, "method 'onOpenAdBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOpenAdBtnClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mNotesValueTV = null;
  }
}
