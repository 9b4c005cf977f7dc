/*
 * Holds a loaded song's instrument tag, tempo, resolution, optional background file and note
 * records, each an int array of note, on/off flag, duration and pause.
 */
package com.lorlera.music.piano.classic.mozart.utils.songloader;

import java.io.File;
import java.util.ArrayList;

public class Song {
    public int resolution;
    public int instrumentTag;
    public long tempo;
    public ArrayList<int[]> notes;
    // notes [0] - note
    //       [1] - on/off
    //       [2] - duration
    //       [3] - pause
    public File background;

    public Song(int instrument, long tempo, ArrayList<int[]> notes,
                File background, int res) {
        instrumentTag = instrument;
        this.tempo = tempo;
        this.notes = new ArrayList<int[]>();
        // Only the list is copied, so later changes to the caller's list leave this one alone; the
        // int arrays themselves stay shared.
        this.notes.addAll(notes);
        this.background = background;
        resolution = res;
    }
}
