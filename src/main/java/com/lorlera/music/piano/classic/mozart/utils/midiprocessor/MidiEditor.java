/*
 * Loads one MIDI file into memory and edits it in place: listing each track's program, removing or
 * silencing tracks, changing tempo, and writing it back out. getSongForTrack is the main path: it
 * picks a track, turns its note events into a sorted list of {tick, on/off, note value, velocity}
 * entries, silences that track in the loaded file, writes the result to remainingsong.mid in the
 * app's files directory, and returns both in a Song. Because edits change the loaded MidiFile
 * itself, each call sees the effects of earlier ones on the same editor. Track 0 is read as the
 * holder of tempo and time signature events.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiTrack;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MidiEditor {

    private Context ctx;
    private MidiFile mMidiFile;
    /**
     * Note entries built by the last getSongForTrack call, also handed to the returned Song.
     */
    private ArrayList<int[]> notes;

    public MidiEditor(Context context, String filePath) {
        ctx = context;
        try {
            // Paths inside the app's files directory or external storage are read as files; any
            // other path is opened as an asset name.
            if (filePath.contains(ctx.getFilesDir().getPath()) || filePath.contains(Environment.getExternalStorageDirectory().getPath())) {
                mMidiFile = new MidiFile(new File(filePath));
            } else {
                AssetFileDescriptor afd = ctx.getAssets().openFd(filePath);
                mMidiFile = new MidiFile(afd.createInputStream());
            }
        } catch (Exception e) {
            // an editor without its file is of no use to any caller
            throw new IllegalArgumentException("cannot read " + filePath, e);
        }
    }

    public int getTracksCount() {
        return mMidiFile.getTrackCount();
    }

    /**
     * Returns (program, track index) pairs. A track's first ProgramChange decides: channel 9 gives
     * 128, outside the 0 to 127 program range, otherwise its program number is used. A track whose
     * first NoteOn comes before any ProgramChange reuses the previous value, 0 if none yet. A
     * track with neither gets no pair, so the list can be shorter than the track count and indexes
     * must be read from the pairs.
     */
    public ArrayList<Pair<Integer, Integer>> getTracksProgramsAndPosition() {
        int previous = 0;
        ArrayList<Pair<Integer, Integer>> result = new ArrayList<>();
        for (int i = 0; i < mMidiFile.getTrackCount(); i++) {
            boolean added = true;
            MidiTrack track = mMidiFile.getTracks().get(i);
            for (MidiEvent event : track.getEvents()) {
                if (event.getClass().equals(ProgramChange.class)) {
                    if (((ProgramChange) event).getChannel() == 9) {
                        previous = 128;
                        result.add(new Pair<>(previous, i));
                    } else {
                        previous = ((ProgramChange) event).getProgramNumber();
                        result.add(new Pair<>(previous, i));
                    }
                    added = true;
                    break;
                }

                if (event.getClass().equals(NoteOn.class)) {
                    added = false;
                    break;
                }
            }

            if (!added) {
                result.add(new Pair<>(previous, i));
            }
        }

        return result;
    }

    public void removeTrack(int trackPosition) {
        // Removing track 0 would lose its time signature and tempo, so copies go in at index 1
        // first; after the removal that copy becomes the new track 0, where getTempo looks.
        // Copying stops once two matching events have been taken.
        if (trackPosition == 0) {
            int itemsToBeCopied = 2;
            MidiTrack tempoTrack = new MidiTrack();
            for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
                if (event.getClass().equals(TimeSignature.class)) {
                    itemsToBeCopied--;
                    tempoTrack.insertEvent(event);
                }
                if (event.getClass().equals(Tempo.class)) {
                    itemsToBeCopied--;
                    tempoTrack.insertEvent(event);
                }

                if (itemsToBeCopied == 0) {
                    break;
                }
            }
            mMidiFile.getTracks().add(1, tempoTrack);
        }
        mMidiFile.removeTrack(trackPosition);
    }

    /**
     * Sets velocity 0 on every NoteOn and NoteOff of the track while remembering the tick of the
     * last one met, then appends a NoteOn with velocity 0 at that tick plus 2000; the events keep
     * their timing but sound silent.
     */
    public void muteTrack(int trackPosition) {
        long tick = 0;
        for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
            if (event.getClass().equals(NoteOn.class)) {
                ((NoteOn) event).setVelocity(0);
                tick = ((NoteOn) event).getTick();
            }

            if (event.getClass().equals(NoteOff.class)) {
                ((NoteOff) event).setVelocity(0);
                tick = ((NoteOff) event).getTick();
            }

        }
        mMidiFile.getTracks().get(trackPosition).insertEvent(new NoteOn(tick+2000, 1, 0, 0));
    }

    /**
     * An existing file is deleted and recreated before writing; any exception is printed and
     * reported as false, otherwise the MidiFile's own result is returned.
     */
    public boolean writeToFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return mMidiFile.writeToFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asking for track 0 of a file whose notes start in track 1 returns track 1; a last track
     * without notes still returns, with an empty list. tempoRatio, when not null, multiplies the
     * first Tempo in track 0, so 1.5 turns 500000 into 750000 microseconds per quarter note, a
     * slower tempo.
     */
    public Song getSongForTrack(int trackPos, @Nullable Double tempoRatio) {
        // the first track with notes from trackPos on; the last track ends the search
        if (checkIfContainsNotes(trackPos) || trackPos == mMidiFile.getTrackCount() - 1) {
            long tempo = getTempo();
            notes = new ArrayList<>();
            // Comes from this track or the nearest earlier one with a ProgramChange, as getProgram
            // searches.
            int program = getProgram(trackPos);
            // true when the track uses explicit NoteOff events instead of NoteOn pairs
            boolean ONOFFTYPE = false;
            Iterator<MidiEvent> iterator = mMidiFile.getTracks().get(trackPos).getEvents().iterator();
            while (iterator.hasNext()) {
                MidiEvent event = iterator.next();
                if (event.getClass().equals(NoteOff.class)) {
                    ONOFFTYPE = true;
                    break;
                }
            }
            // A single NoteOff anywhere selects this mode, where each NoteOn is an on entry and
            // each NoteOff an off entry, whatever their velocities.
            if (ONOFFTYPE) {
                iterator = mMidiFile.getTracks().get(trackPos).getEvents().iterator();
                while (iterator.hasNext()) {
                    MidiEvent event = iterator.next();

                    if (event.getClass().equals(NoteOn.class)) {
                        NoteOn note = (NoteOn) event;
                        notes.add(new int[]{(int) note.getTick(), 1, note.getNoteValue(), note.getVelocity()});
                        continue;
                    }

                    if (event.getClass().equals(NoteOff.class)) {
                        NoteOff note = (NoteOff) event;
                        notes.add(new int[]{(int) note.getTick(), 0, note.getNoteValue(), note.getVelocity()});
                    }
                }
            } else {
                // Without NoteOff events, NoteOns alternate per note value: ticks 0 and 480 for
                // note 60 give an on entry, then an off entry. opened holds the note values
                // currently sounding.
                ArrayList<Integer> opened = new ArrayList<>();
                iterator = mMidiFile.getTracks().get(trackPos).getEvents().iterator();
                while (iterator.hasNext()) {
                    MidiEvent event = iterator.next();

                    if (event.getClass().equals(NoteOn.class)) {
                        NoteOn note1 = (NoteOn) event;
                        int[] note = new int[]{(int) note1.getTick(), 1, note1.getNoteValue(), note1.getVelocity()};
                        if (opened.contains(note[2])) {
                            // The Integer cast makes remove drop that value rather than the
                            // element at that index.
                            opened.remove((Integer) note[2]);
                            note[1] = 0;
                        } else {
                            opened.add(note[2]);
                        }
                        notes.add(note);
                    }
                }
            }

            // Orders entries by tick; Collections.sort is stable, so entries at the same tick keep
            // their event order.
            sortNotes();

            if (tempoRatio != null) {
                // Every TimeSignature met before the first Tempo is reset to 4/4 as well; the loop
                // stops at that Tempo.
                for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
                    if(event.getClass().equals(TimeSignature.class)) {
                        ((TimeSignature) event).setTimeSignature(4, 4, 24, 8);
                        TimeSignature ts = ((TimeSignature) event);
                        Log.e("TS", ts.getNumerator() +"/" + ts.getDenominatorValue()+"(" + ts.getRealDenominator() + ") "+ ts.getMeter() + " " + ts.getDivision());
                    }
                    if (event.getClass().equals(Tempo.class)) {
                        ((Tempo) event).setMpqn((int) (((Tempo) event).getMpqn() * tempoRatio));
                        // The scaled value replaces the one from getTempo and is what the Song
                        // receives.
                        tempo = ((Tempo) event).getMpqn();
                        Log.e("TEMPO", "" + ((Tempo) event).getMpqn());
                        break;
                    }
                }
            }
            // The chosen track is silenced in the loaded file before writing, so remainingsong.mid
            // keeps the other tracks' sound and any tempo change while this track's notes travel
            // in the Song.
            muteTrack(trackPos);
            // One fixed name, so each call overwrites the file written by the previous call.
            File remainingSongFile = new File(ctx.getFilesDir(), "remainingsong.mid");
            writeToFile(remainingSongFile);
            return new Song(program, tempo, notes, remainingSongFile, mMidiFile.getResolution());
        } else {
            return getSongForTrack(trackPos + 1, tempoRatio);
        }
    }

    private boolean checkIfContainsNotes(int trackPos) {
        for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
            if (event.getClass().equals(NoteOn.class)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Microseconds per quarter note from the first Tempo in track 0; 480000 when there is none.
     */
    private long getTempo() {
        for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
            if (event.getClass().equals(Tempo.class)) {
                return ((Tempo) event).getMpqn();
            }
        }

        return 480000;
    }

    /**
     * An index past the end is pulled back to the last track. Without a ProgramChange in the
     * track, earlier tracks are searched in turn: a change only in track 0 serves tracks 1, 2 and
     * onward, and none at all gives 0.
     */
    private int getProgram(int trackPos) {
        while (trackPos >= mMidiFile.getTrackCount()) {
            trackPos--;
        }

        for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
            if (event.getClass().equals(ProgramChange.class)) {
                return ((ProgramChange) event).getProgramNumber();
            }
        }

        return trackPos == 0 ? 0 : getProgram(trackPos - 1);
    }

    private void sortNotes() {
        Collections.sort(notes, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return Integer.valueOf(lhs[0]).compareTo(rhs[0]);
            }
        });
    }
}
