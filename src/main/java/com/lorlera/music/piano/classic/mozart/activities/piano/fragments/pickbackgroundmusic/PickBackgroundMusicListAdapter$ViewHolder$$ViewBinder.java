/*
 * Assigns a list row's song name label and its play and edit buttons from the inflated row view by
 * id, and nulls all three in unbind. Each lookup throws if the id is missing, so the row layout
 * must define all three.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class PickBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends PickBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.PickBackgroundMusicEntry_SongName, "field 'name'");
        target.name = finder.castView(view, R.id.PickBackgroundMusicEntry_SongName, "field 'name'");
        view = finder.findRequiredView(source, R.id.PickBackgroundMusicEntry_PlayButton, "field 'playButton'");
        target.playButton = finder.castView(view, R.id.PickBackgroundMusicEntry_PlayButton, "field 'playButton'");
        view = finder.findRequiredView(source, R.id.PickBackgroundMusicEntry_EditButton, "field 'editButton'");
        target.editButton = finder.castView(view, R.id.PickBackgroundMusicEntry_EditButton, "field 'editButton'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in onBindViewHolder stay on the views.
        target.name = null;
        target.playButton = null;
        target.editButton = null;
    }
}
