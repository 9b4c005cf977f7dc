/*
 * Wires the seven views of one song-list row into a PickSongListAdapter.ViewHolder and releases
 * them again. bind looks up each view by its resource id in source and casts it to the field's
 * declared type, while unbind clears the same seven fields. The two methods must stay in step with
 * the holder's annotated fields whenever one is added or removed.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class PickSongListAdapter$ViewHolder$$ViewBinder<T extends PickSongListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView raises an error naming the quoted field when an id is absent from source, so
   * every listed id must exist in the inflated row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.PickSongEntry_SongName, "field 'name'");
    target.name = finder.castView(view, R.id.PickSongEntry_SongName, "field 'name'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_BuyButton, "field 'buyButton'");
    target.buyButton = finder.castView(view, R.id.PickSongEntry_BuyButton, "field 'buyButton'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_LearnMode, "field 'learnButton'");
    target.learnButton = finder.castView(view, R.id.PickSongEntry_LearnMode, "field 'learnButton'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_PlayMode, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.PickSongEntry_PlayMode, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_ListenMode, "field 'listenButton'");
    target.listenButton = finder.castView(view, R.id.PickSongEntry_ListenMode, "field 'listenButton'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_FavouritesIcon, "field 'favouritesButton'");
    target.favouritesButton = finder.castView(view, R.id.PickSongEntry_FavouritesIcon, "field 'favouritesButton'");
    view = finder.findRequiredView(source, R.id.PickSongEntry_Delete, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.PickSongEntry_Delete, "field 'deleteButton'");
  }

  /**
   * Nulls every bound field so the holder keeps no reference to the row's views once unbound.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.buyButton = null;
    target.learnButton = null;
    target.playButton = null;
    target.listenButton = null;
    target.favouritesButton = null;
    target.deleteButton = null;
  }
}
