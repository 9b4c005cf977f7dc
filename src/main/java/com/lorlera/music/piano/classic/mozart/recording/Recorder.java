/*
 * Records key presses into a two-track MIDI file: a tempo track with a 4/4 time signature and a
 * tempo, and a notes track that starts with a program change for the chosen instrument.
 * recordPressed and recordUnpressed add NoteOn and NoteOff events timed as milliseconds since
 * startTime, and keys tracks which pointer holds which key so that pausing or stopping can release
 * every held key first. togglePause shifts startTime by the paused span so recorded times skip the
 * pause. startRecording must come first, since the other methods use the tracks and the map it
 * creates.
 */
package com.lorlera.music.piano.classic.mozart.recording;

import android.content.Context;

import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiTrack;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Recorder {

    Context ctx;
    MidiTrack tempoTrack;
    MidiTrack notesTrack;
    private boolean isPaused = true;
    private boolean isRecording;
    private long startTime = 0;
    private long inputTime = 0;
    private long pauseTime = 0;
    /**
     * Pointer id to key position for keys held now; an entry is added on press and removed on
     * release.
     */
    private HashMap<Integer, Integer> keys;

    public Recorder(Context context) {
        ctx = context;
    }

    public void startRecording(int instrument) {
        tempoTrack = new MidiTrack();
        TimeSignature ts = new TimeSignature();
        ts.setTimeSignature(4, 4, 24, 8);

        Tempo t = new Tempo();
        // 500000 microseconds per quarter note, which is 120 beats per minute.
        t.setMpqn(500000);

        tempoTrack.insertEvent(ts);
        tempoTrack.insertEvent(t);

        notesTrack = new MidiTrack();
        ProgramChange prch = new ProgramChange(0, 1, instrument);
        notesTrack.insertEvent(prch);

        isRecording = true;
        isPaused = false;
        keys = new HashMap<>();
        startTime = System.currentTimeMillis();
    }

    public void stopRecording() {
        // Iterates a copy of the key set because recordUnpressed removes entries from keys inside
        // the loop.
        for (int pointer : new ArrayList<>(keys.keySet())) {
            recordUnpressed(pointer, keys.get(pointer));
        }

        keys.clear();
        isRecording = false;
        try {
            // The file is written only when getSize() is not 3; an exception while building or
            // writing it is printed and not rethrown.
            if (notesTrack.getSize() != 3) {
                ArrayList<MidiTrack> tracks = new ArrayList<>();
                tracks.add(tempoTrack);
                tracks.add(notesTrack);

                MidiFile newMidiFile = new MidiFile(480, tracks);

                SimpleDateFormat sdf = new SimpleDateFormat(Global.RECORD_FILE_NAME_PATTERN);
                // Named from the current date and time with Global's pattern and extension, inside
                // Global.RECORD_FILE_DIRECTORY under the app's files directory.
                File file = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY, sdf.format(new Date()) + Global.MIDI_NOTES_EXTENSION);
                newMidiFile.writeToFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void togglePause() {
        // Held keys are released before the flip, while isPaused is still false, because
        // recordUnpressed records nothing once paused; notes held into a pause thus end at the
        // pause moment.
        for (int pointer : new ArrayList<>(keys.keySet())) {
            recordUnpressed(pointer, keys.get(pointer));
        }
        if (isRecording()) {
            isPaused = !isPaused;
        }
        if (isPaused) {
            keys.clear();
            pauseTime = System.currentTimeMillis();
        } else {
            // pauseTime becomes the paused span: start at 1000, pause at 5000 and resume at 8000
            // give a span of 3000 and startTime 4000, so a press at 9000 is stored at 5000.
            pauseTime = System.currentTimeMillis() - pauseTime;
            startTime += pauseTime;
        }
    }

    public void recordPressed(int pointer, int key) {
        if (!isPaused && isRecording) {
            inputTime = System.currentTimeMillis();
            // The event time is milliseconds since startTime; the key position is mapped to a note
            // value and the velocity is fixed at 98.
            NoteOn noteOn = new NoteOn(inputTime - startTime, 1, MidiNotes.getNoteForPosition(key), 98);
            notesTrack.insertEvent(noteOn);
            keys.put(pointer, key);
        }
    }

    public void recordUnpressed(int pointer, int key) {
        if (!isPaused && isRecording) {
            inputTime = System.currentTimeMillis();
            // Releases use the same timing and the same fixed value 98.
            NoteOff noteOff = new NoteOff(inputTime - startTime, 1, MidiNotes.getNoteForPosition(key), 98);
            notesTrack.insertEvent(noteOff);
            if (keys.containsKey(pointer)) {
                keys.remove(pointer);
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }
}
