/*
 * Fills a track row holder: bind looks up the song name text and the play and delete buttons by id
 * in the row view and casts them into the holder's fields. unbind sets all three back to null.
 * Each lookup is required, so a row layout that lacks one of these ids fails at bind.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class TracksAdapter$ViewHolder$$ViewBinder<T extends TracksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EntryPlaybackPlayer_SongName, "field 'name'");
    target.name = finder.castView(view, R.id.EntryPlaybackPlayer_SongName, "field 'name'");
    view = finder.findRequiredView(source, R.id.EntryPlaybackPlayer_PlayButton, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.EntryPlaybackPlayer_PlayButton, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.EntryPlaybackPlayer_DeleteButton, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.EntryPlaybackPlayer_DeleteButton, "field 'deleteButton'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.deleteButton = null;
  }
}
