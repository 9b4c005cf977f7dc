/*
 * Binds a credits row: it looks up the title and content TextViews in the inflated row, stores
 * them in the holder's fields, and clears both on unbind. Each lookup is required, so a row layout
 * missing either id fails with an error that names the field.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class CreditsAdapter$ViewHolder$$ViewBinder<T extends CreditsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.CreditsEntry_Title, "field 'title'");
    target.title = finder.castView(view, R.id.CreditsEntry_Title, "field 'title'");
    view = finder.findRequiredView(source, R.id.CreditsEntry_Content, "field 'content'");
    target.content = finder.castView(view, R.id.CreditsEntry_Content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
