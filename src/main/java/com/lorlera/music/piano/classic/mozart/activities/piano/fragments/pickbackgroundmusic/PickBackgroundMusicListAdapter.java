/*
 * Turns a list of song paths into rows that show a display name with play and edit buttons, and
 * reports button clicks through ElementListener with the row's full path. A row view is inflated
 * once per holder and rebound for each position, and each bind replaces both click listeners.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.Global;

import java.io.File;
import java.util.ArrayList;

public class PickBackgroundMusicListAdapter extends RecyclerView.Adapter<PickBackgroundMusicListAdapter.ViewHolder> {

    //collaborators
    private Context ctx;
    /**
     * Receives both button clicks of every row.
     */
    private ElementListener callback;
    /**
     * Holds the caller's list by reference; a null list gives zero rows.
     */
    private ArrayList<String> songsList;

    public PickBackgroundMusicListAdapter(Context ctx, ElementListener listener, ArrayList<String> songsList) {
        this.ctx = ctx;
        this.callback = listener;
        this.songsList = songsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.entry_pick_background_music, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final String songFullPath = songsList.get(position);

        // Takes the text between the last separator and the last dot: a/b/Tune.ext shows Tune.
        String song = songFullPath.substring(songFullPath.lastIndexOf(File.separator) + 1, songFullPath.lastIndexOf("."));

        // A name matching the prefix pattern shows only its second hyphen-separated part, so
        // A-Tune-B gives Tune; any other name is shown in full.
        if (song.matches(Global.BACKGROUND_PREFIX_REG_EXP)) {
            viewHolder.name.setText(song.split("-")[1]);
        } else {
            viewHolder.name.setText(song);
        }


        // Each listener captures this row's path, so a recycled holder reports the song it was
        // last bound to.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSongPickedToPlay(songFullPath);
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSongPickedToEdit(songFullPath);
            }
        });

    }

    @Override
    public int getItemCount() {
        return songsList != null ? songsList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        //UI Widgets
        @Bind(R.id.PickBackgroundMusicEntry_SongName)
        TextView name;
        @Bind(R.id.PickBackgroundMusicEntry_PlayButton)
        ImageButton playButton;
        @Bind(R.id.PickBackgroundMusicEntry_EditButton)
        ImageButton editButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    //Callbacks
    public interface ElementListener {
        public void onSongPickedToPlay(String originalFilePath);

        public void onSongPickedToEdit(String originalFilePath);
    }


}
