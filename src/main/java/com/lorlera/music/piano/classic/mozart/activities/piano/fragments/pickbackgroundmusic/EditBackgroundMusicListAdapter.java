/*
 * Shows one button per track, labelled with the pair's name, and reports each tap to the
 * ElementListener with the pair's track id and the tapped button. The list is used as passed in.
 * The listener decides what a tap does, and in the edit dialog it toggles the track.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

import java.util.ArrayList;

public class EditBackgroundMusicListAdapter extends RecyclerView.Adapter<EditBackgroundMusicListAdapter.ViewHolder> {

    /**
     * Set to the button most recently tapped in any row.
     */
    View lastView;
    private ElementListener callback;

    private ArrayList<Pair<String, Integer>> tracks; //Name and id

    public EditBackgroundMusicListAdapter(ElementListener callback, ArrayList<Pair<String, Integer>> t) {
        this.callback = callback;
        this.tracks = t;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_edit_background_music, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A new listener is attached on every bind, replacing the previous one. It captures this
        // bind's position to look up the track id at tap time.
        viewHolder.name.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                callback.onTrackDeleted(tracks.get(position).second, v);
                lastView = v;

            }
        });
        viewHolder.name.setText(tracks.get(position).first);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tracks != null ? tracks.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.EditBackgroundMusicEntry_Button)
        Button name;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    public interface ElementListener{
        void onTrackDeleted(int trackId, View v);
    }
 }
