/*
 * Shows a list of song paths as rows with a name plus buy, learn, play, listen, favourite and
 * delete controls, and forwards each button press to an ElementListener. The row's text and button
 * visibility come from the path itself. Paths containing Global.MODES_SONGS_ROOT are split into a
 * code and a title and may show a buy button, while other paths show their bare file name.
 * Favourites are a string set of full paths kept in a private SharedPreferences file. isFavourite
 * reads that set to draw the star, and setFavourite toggles a path in it when the star is pressed.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.SongsOwned;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PickSongListAdapter extends RecyclerView.Adapter<PickSongListAdapter.ViewHolder> {


    private Context ctx;

    private ElementListener callback;
    /**
     * deleteAvailable only makes the delete button visible when a holder is created, whereas
     * deletableList decides delete visibility per row in onBindViewHolder.
     */
    private boolean deleteAvailable;
    private SongsOwned songChecker;
    private SharedPreferences sharedPreferences;
    private ArrayList<String> songsList;
    private boolean deletableList;

    public PickSongListAdapter(Context ctx, ElementListener callback, ArrayList<String> songsList,boolean deleteAvailable,boolean deletableList) {
        this.ctx = ctx;
        this.callback = callback;
        songChecker = new SongsOwned(ctx);
        this.deleteAvailable = deleteAvailable;
        sharedPreferences = ctx.getSharedPreferences(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,Context.MODE_PRIVATE);
        this.songsList = songsList;
        this.deletableList = deletableList;
    }

    @Override
    public PickSongListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_pick_song, parent, false);
        return new ViewHolder(v,deleteAvailable);
    }

    @Override
    public void onBindViewHolder(final PickSongListAdapter.ViewHolder holder, final int position) {

        final String[] song;
        String songName;
        final String fullSongPath = songsList.get(position);

        // Keeps the text between the last separator and the last dot, so a path ending in
        // /ab_cd-Minuet.mid gives ab_cd-Minuet.
        songName = fullSongPath.substring(fullSongPath.lastIndexOf(File.separator) + 1,
                fullSongPath.lastIndexOf("."));

        if(isFavourite(songsList.get(position))){
          Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(holder.favouritesButton);
        }
        else {
            Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(holder.favouritesButton);
        }

        // In a deletable list, rows under MODES_SONGS_ROOT hide delete and every other path shows
        // it. When deletableList is false, the button keeps whatever visibility the holder
        // constructor or an earlier bind left.
        if(deletableList){
            if(!fullSongPath.contains(Global.MODES_SONGS_ROOT)){
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        if (fullSongPath.contains(Global.MODES_SONGS_ROOT)) {

            // For ab_cd-Minuet, song is {ab_cd, Minuet} and songDetails[0] is ab; SongsOwned
            // checks that first part to decide whether buy is hidden. The buy callback gets the
            // title Minuet and then the whole code ab_cd.
            song = songName.split("-");

            final String[] songDetails = song[0].split("_");
            songName = song[1];
            if (songChecker.isSongAvailable(songDetails[0])) {
                holder.buyButton.setVisibility(View.GONE);

            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onSongBuy(song[1], song[0]);
                    }
                });
            }

            holder.name.setText(song[1]);
        } else {
            // Buy is hidden explicitly here because a recycled holder may still show it from a row
            // bound earlier.
            holder.name.setText(songName);
            holder.buyButton.setVisibility(View.GONE);
        }

        holder.learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLearnSongPick(fullSongPath);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPlaySongPick(fullSongPath);
            }
        });

        holder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onListenSongPick(fullSongPath);
            }
        });

        // A final copy is needed for the listener; it holds the title for MODES_SONGS_ROOT paths
        // and the bare file name otherwise, and deletableList goes as the third argument.
        final String songNameFinal = songName;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongDelete(songNameFinal,fullSongPath,deletableList);
            }
        });

        holder.favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the path in the stored set and redraws this row's star from the stored
                // state rather than assuming the toggle succeeded. notifyDataSetChanged then
                // rebinds every visible row.
                setFavourite(songsList.get(position));

                if(isFavourite(songsList.get(position))){
                    Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(holder.favouritesButton);
                }else {
                    Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(holder.favouritesButton);
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns false both when no set has been stored yet and when the path is absent from it.
     */
    private boolean isFavourite(String path){
        Set<String> list = sharedPreferences.getStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,null);

        if(list!=null) {
            if (list.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the path if absent and removes it if present; with no stored set, it starts a new one
     * holding just this path. The set is written back together with its size under
     * SHARED_PREFERENCES_SIZE, and apply saves to disk asynchronously.
     */
    public void setFavourite(String path){
        Set<String> list = sharedPreferences.getStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,null);

        if(list!=null){
            if(list.contains(path)){
                list.remove(path);
            }else {
                list.add(path);
            }
        }else {
            list = new HashSet<>();
            list.add(path);
        }

        sharedPreferences.edit().putStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,list).putInt(BundlesKeys.SHARED_PREFERENCES_SIZE,list.size()).apply();
    }

    @Override
    public int getItemCount() {
        // songsList is null when the loader found no stored favourites set, so that case shows an
        // empty list.
        if (songsList != null) {
            return songsList.size();
        }else{
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.PickSongEntry_SongName)
        TextView name;
        @Bind(R.id.PickSongEntry_BuyButton)
        ImageButton buyButton;
        @Bind(R.id.PickSongEntry_LearnMode)
        ImageButton learnButton;
        @Bind(R.id.PickSongEntry_PlayMode)
        ImageButton playButton;
        @Bind(R.id.PickSongEntry_ListenMode)
        ImageButton listenButton;
        @Bind(R.id.PickSongEntry_FavouritesIcon)
        ImageButton favouritesButton;
        @Bind(R.id.PickSongEntry_Delete)
        ImageButton deleteButton;

        public ViewHolder(View v,boolean deleteAvailable) {
            super(v);

            ButterKnife.bind(this, v);

            // This only ever turns the delete button on; otherwise the layout's own visibility
            // applies.
            if(deleteAvailable){
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The three pick callbacks receive the full path as their songName argument, not the displayed
     * name.
     */
    public interface ElementListener {
        void onLearnSongPick(String songName);

        void onPlaySongPick(String songName);

        void onListenSongPick(String songName);

        void onSongBuy(String songName, String songCode);

        void onSongDelete(String songName,String songPath,boolean favouriteDelete);
    }
}
