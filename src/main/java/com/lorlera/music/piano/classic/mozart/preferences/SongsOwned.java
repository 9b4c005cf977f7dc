/*
 * Keeps owned song ids as one semicolon-terminated string in a private SharedPreferences file.
 * This class is built with a public constructor, so each instance opens the same file. getSongs
 * splits the string, addSong appends an id only if it is absent and rewrites the whole string, and
 * isSongAvailable checks list membership.
 */
package com.lorlera.music.piano.classic.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class SongsOwned {
    // Shared Preferences
    private static final String SONGS_OWN_PREFERENCES = "com.euvic.babypianobeats.userlearningsongs";
    private static final String SONGS_OWN_KEY="SONGS";

    Context ctx;
    // Shared Preferences
    private SharedPreferences sharedPrefs;

    public SongsOwned(Context context) {
        this.ctx = context;
        sharedPrefs = ctx.getSharedPreferences(SONGS_OWN_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Empty pieces are kept: with nothing stored the list is [""], so a first addSong("x") writes
     * ";x;" and reads back as ["", "x"]. "a;b;" gives [a,b].
     */
    public ArrayList<String> getSongs(){
        return new ArrayList<>(Arrays.asList(sharedPrefs.getString(SONGS_OWN_KEY,"").split(";")));
    }

    /**
     * Each id does its own read and commit.
     */
    public void addMultipleSongs(String[] songIds){
        for(String s : songIds){
            addSong(s);
        }
    }

    public void addSong(String songId){
        ArrayList<String> songs=getSongs();
        if(songs==null){
            songs=new ArrayList<>();
        }
        // Matching uses String.equals, so an existing id is not added twice.
        if(!songs.contains(songId)) {
            songs.add(songId);
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SONGS_OWN_KEY, arrayListToSemicolonSeparatedString(songs));
        editor.commit();
    }

    /**
     * True only on an exact, case-sensitive match against a stored id.
     */
    public boolean isSongAvailable(String songId){
        boolean res=false;
        ArrayList<String> songs = getSongs();
        if(songs.contains(songId)) res=true;
        return res;
    }

    /**
     * Every id, including the last, is followed by ';': [a,b] gives "a;b;".
     */
    private String arrayListToSemicolonSeparatedString(ArrayList<String> input){
        String output="";
        for(int i=0 ; i<input.size() ; i++){
            output+=input.get(i)+";";
        }
        return output;
    }
}
