/*
 * Adapter for the recorded-tracks list. It holds the file list given at construction and shows
 * each file's name with the notes extension removed. It turns a row's play and delete taps into
 * ElementListener calls that carry that row's file. The list is not changed here; to show a
 * deletion, the loader builds a new adapter.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer;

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

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.ViewHolder> {
    Boolean reset=false;
    Context ctx;
    ArrayList<File> files;
    ElementListener callback;

    /**
     * The play call also passes the row's button, so the listener can change its image.
     */
    public interface ElementListener {
        void onSongPickedToPlay(File file, ImageButton playButton);

        void onSongPickedToDelete(File file, String songName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.EntryPlaybackPlayer_SongName)
        TextView name;
        @Bind(R.id.EntryPlaybackPlayer_PlayButton)
        ImageButton playButton;
        @Bind(R.id.EntryPlaybackPlayer_DeleteButton)
        ImageButton deleteButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    public TracksAdapter(Context ctx, ArrayList<File> files, ElementListener listener) {
        this.ctx = ctx;
        this.files = files;
        callback = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list does not change.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_playback_player, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String name = files.get(position).getName();
        // replace removes every occurrence of the extension text, not only a trailing one.
        final String song = name.replace(Global.MIDI_NOTES_EXTENSION, "");
        viewHolder.name.setText(song);
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound; it matches files because this
                // adapter's list is not changed after construction.
                resetPlayImages();
                callback.onSongPickedToPlay(files.get(position), viewHolder.playButton);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the display name computed above, without the extension, together with the
                // file.
                callback.onSongPickedToDelete(files.get(position), song);
            }
        });
    }

    private void resetPlayImages(){
        reset=true;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
