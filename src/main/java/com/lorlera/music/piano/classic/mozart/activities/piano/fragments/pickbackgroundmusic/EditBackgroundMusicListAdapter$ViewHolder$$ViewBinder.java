/*
 * Binds a track row: it finds the row's button by id, stores it in the holder's name field, and
 * clears that field on unbind. A layout without the id fails with an error naming the field.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class EditBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends EditBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditBackgroundMusicEntry_Button, "field 'name'");
    target.name = finder.castView(view, R.id.EditBackgroundMusicEntry_Button, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}
