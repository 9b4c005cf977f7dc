package com.lorlera.music.piano.classic.mozart.utils.songloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.MidiEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SongLoader {

    private static final int BASIC_RESOLUTION = 480;

    private static BufferedReader songReader;


    /*
     * .mid files are loaded through MidiEditor, anything else as a BPB text file
     * notepath - file path
     */
    public static Song loadSong(Context ctx, String notePath, @Nullable Double offset) {
        Song song;
        // A plain substring test, so any path containing the MIDI extension anywhere goes to
        // MidiEditor.
        if (notePath.contains(Global.MIDI_NOTES_EXTENSION))
            song = loadMID(ctx, notePath, offset);
        else
            song = loadBPB(ctx, notePath, notePath.contains(ctx.getFilesDir().getPath()));

        return song;

    }

    private static Song loadBPB(Context ctx, String notePath, boolean userRec) {
        int instrument = 0;
        long tempo = 0;
        ArrayList<int[]> notes = new ArrayList<int[]>();

        try {
            if (!userRec)
                songReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(notePath)));
            else
                songReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(notePath))));

            // read [0] - instrumentTag
            //      [1] - tempo
            instrument = Integer.valueOf(songReader.readLine());
            tempo = Long.valueOf(songReader.readLine());

            // each line: [0] - note value
            //            [1] - On/Off
            //            [3] - duration (after a two-character prefix)
            //            [4] - pause (after a two-character prefix)
            // a "null" line ends the list
            String tmp;
            String s[];
            int note[];
            while (true) {
                tmp = songReader.readLine();
                // If the file has no "null" line, readLine returns null and this throws; the catch
                // below then keeps the notes read so far.
                if (tmp.equals("null"))
                    break;
                s = tmp.split(" ");
                note = new int[4];
                note[0] = Integer.valueOf(s[0]);
                if (s[1].equals("On"))
                    note[1] = 1;
                else
                    note[1] = 0;
                // Token s[2] is skipped; substring(2) drops the prefix, so "ab120" gives 120.
                note[2] = Integer.valueOf(s[3].substring(2));
                note[3] = Integer.valueOf(s[4].substring(2));

                notes.add(note);
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged; the Song is still built from the values
            // reached so far, with 0 as the default.
            e.printStackTrace();
        } finally {
            try {
                if (songReader != null) {
                    songReader.close();
                    songReader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // BPB files carry no resolution, so the fixed 480 is used.
        return new Song(instrument, tempo, notes, null, BASIC_RESOLUTION);
    }

    /*
     * Picks the track to read from the file's location and name
     */
    private static Song loadMID(Context ctx, String notePath, Double offset) {
        Song song;

        // usermade midi, recorded by the user
        // i.e. notes/record1-1470234683907.mid
        if (notePath.contains(Global.RECORD_FILE_DIRECTORY)) {
            MidiEditor editor = new MidiEditor(ctx, notePath);
            // User recordings always use track 1.
            song = editor.getSongForTrack(1, offset);
        }
        // downloaded song
        // i.e. Catchy_Song-420000000.mid
        // i.e. Catchy_Song_0-420000000.mid
        else if (notePath.contains(Global.DOWNLOAD_MIDI_DIRECTORY)) {
            int endIdx = notePath.indexOf(Global.MIDI_NOTES_EXTENSION);
            int startIdx = notePath.lastIndexOf(File.separator);
            // startIdx points at the separator itself, so "/Catchy_Song_0-420000000" splits to
            // ["/Catchy","Song","0"], giving track 0.
            String fileName = notePath.substring(startIdx, endIdx);

            if (fileName.matches(Global.BACKGROUND_PREFIX_REG_EXP)) {
                // name part before "-", split by "_"; index 2 selects the track
                String[] midiParams = fileName.split("-");
                String[] hashCodes = midiParams[0].split("_");
                MidiEditor editor = new MidiEditor(ctx, notePath);
                song = editor.getSongForTrack(Integer.valueOf(hashCodes[2]), offset);
            } else {
                MidiEditor editor = new MidiEditor(ctx, notePath);
                // Names not matching the pattern carry no track index, so track 0 is used.
                song = editor.getSongForTrack(0, offset);
            }
        } else { // it can be either preset midi/background midi
            int endIdx = notePath.indexOf(Global.MIDI_NOTES_EXTENSION);
            int startIdx = notePath.lastIndexOf(File.separator);
            String fileName = notePath.substring(startIdx, endIdx);
            // File name without extension - Catchy_Song-420000000
            String[] midiParams = fileName.split("-");
            String[] hashCodes = midiParams[0].split("_");
            // index 2 of the name parts selects the track
            MidiEditor editor = new MidiEditor(ctx, notePath);
            // A name with fewer than three "_" parts throws here, and nothing in this method
            // catches it.
            song = editor.getSongForTrack(Integer.valueOf(hashCodes[2]), offset);
        }

        return song;
    }
}
