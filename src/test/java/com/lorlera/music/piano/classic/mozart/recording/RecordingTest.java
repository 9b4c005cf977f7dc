/*
 * Tests recording on the piano activity under Robolectric and playing recordings back. Keys are
 * pressed through KeyTouch while the toolbar buttons start, pause and stop recording. The file
 * written under filesDir/records is then parsed into its program change and note sequence. Other
 * tests open the playback screen and read its private MediaPlayer by reflection, or drive a
 * Playbacker directly and watch the streams its instrument keeps. start() sets the shared
 * `activity` and `keyboard` and must run before the other helpers.
 */
package com.lorlera.music.piano.classic.mozart.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.KeyTouch;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.ProgramChange;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordingTest extends AppHost {

    /**
     * Set by start(); click() and the dialog lookups use it.
     */
    private PianoActivity activity;
    /**
     * The activity's keyboard view that KeyTouch sends touches to.
     */
    private Keyboard keyboard;

    @Test
    public void recordButtonRecordsThePlayedNotesWithTheInstrument() throws Exception {
        // Stored before start() so the activity starts with this program; the record's first entry
        // must carry it.
        Session.getInstance(context).setInstrumentProgram(40); // the free violin
        start();
        click(R.id.Toolbar_ToggleRecordingBtn);
        // A white key and then a black key, each pressed and released in turn.
        KeyTouch.tap(keyboard, 23, 68);
        click(R.id.Toolbar_ToggleRecordingBtn);

        File[] records = records();
        assertEquals(1, records.length);
        assertTrue(records[0].getName().endsWith(".mid"));
        // on() and off() turn keyboard positions into the same MIDI note numbers that notes()
        // reads from the file.
        assertEquals(Arrays.asList("program 40", on(23), off(23), on(68), off(68)), notes(records[0]));
    }

    @Test
    public void nothingIsWrittenWithoutNotesAndNothingWhilePaused() throws Exception {
        start();
        // Starting and stopping with no notes played must leave no file behind.
        click(R.id.Toolbar_ToggleRecordingBtn);
        click(R.id.Toolbar_ToggleRecordingBtn);
        assertEquals(0, records().length);

        click(R.id.Toolbar_ToggleRecordingBtn);
        KeyTouch.touch(keyboard, MotionEvent.ACTION_DOWN, 0, 23);
        // Key 23 was pressed while recording, so pausing ends its note there even though the
        // finger lifts later.
        click(R.id.Toolbar_PauseRecordingBtn); // a key held at the pause ends there
        KeyTouch.touch(keyboard, MotionEvent.ACTION_UP, 0, 23);
        // Key 25 is tapped while paused and must not appear in the file.
        KeyTouch.tap(keyboard, 25);
        click(R.id.Toolbar_PauseRecordingBtn);
        KeyTouch.tap(keyboard, 27);
        click(R.id.Toolbar_ToggleRecordingBtn);
        // With no program set, the record starts with program 0; this is the only file, because
        // the first session wrote none.
        assertEquals(Arrays.asList("program 0", on(23), off(23), on(27), off(27)), notes(records()[0]));
    }

    @Test
    public void playbackScreenListsPlaysAndDeletesRecordings() throws Exception {
        // A recording is placed by copying a bundled MIDI asset into records; the screen lists it
        // by name without the extension.
        File record = new File(new File(context.getFilesDir(), "records"), "2016-01-02_03:04:05.mid");
        // try-with-resources closes the asset stream once it has been copied.
        try (InputStream song = context.getAssets().open("ModesSongs/Easy/1001_0_1-Ode to Joy.mid")) {
            Files.copy(song, record.toPath());
        }
        start();
        click(R.id.Toolbar_PlaybackBtn);
        waitForProgressDialog();
        PlaybackPlayerFragment playback = (PlaybackPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.PianoActivity_FragmentContainer);
        RecyclerView list = playback.getView().findViewById(R.id.PlaybackPlayerFragment_TracksList);
        assertEquals(1, list.getAdapter().getItemCount());
        View entry = list.getChildAt(0);
        assertEquals("2016-01-02_03:04:05",
                ((TextView) entry.findViewById(R.id.EntryPlaybackPlayer_SongName)).getText().toString());

        // The first click on Play starts a MediaPlayer; a second click releases it (END state) and
        // clears the fragment's field.
        entry.findViewById(R.id.EntryPlaybackPlayer_PlayButton).performClick();
        MediaPlayer player = player(playback);
        assertTrue(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        entry.findViewById(R.id.EntryPlaybackPlayer_PlayButton).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(player(playback));

        // Answering No keeps both the file and the row.
        entry.findViewById(R.id.EntryPlaybackPlayer_DeleteButton).performClick();
        deleteDialogAnswer(R.id.BuyDialogFragment_NoButton);
        assertTrue(record.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // A new player is started so the next deletion happens while it plays.
        entry.findViewById(R.id.EntryPlaybackPlayer_PlayButton).performClick();
        player = player(playback);
        entry.findViewById(R.id.EntryPlaybackPlayer_DeleteButton).performClick();
        deleteDialogAnswer(R.id.BuyDialogFragment_YesButton);
        waitForProgressDialog();
        assertFalse(record.exists());
        // Deleting the file that is playing must also release its player.
        assertEquals("deleted while playing", ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void playbackerPlaysARecordingOnItsKeysAndStopsWhilePlaying() throws Exception {
        start();
        click(R.id.Toolbar_ToggleRecordingBtn);
        KeyTouch.tap(keyboard, 23, 68);
        click(R.id.Toolbar_ToggleRecordingBtn);
        // A one-element array lets the listener lambda set a flag the test can read.
        boolean[] done = {false};
        Playbacker playbacker = new Playbacker(activity);
        playbacker.setListener(() -> done[0] = true);
        playbacker.setFile(records()[0]);

        playbacker.startPlaying();
        // startPlaying runs on another thread, so the test waits until it reports playing.
        waitFor(playbacker::isPlaying);
        // Reads the Playbacker's private instrument by reflection to see which keys it is
        // sounding.
        Field f = Playbacker.class.getDeclaredField("mInstrument");
        f.setAccessible(true);
        MidiInstrument instrument = (MidiInstrument) f.get(playbacker);
        // the play thread sounds both keys; their note-offs wait for the main thread
        for (long until = System.currentTimeMillis() + 1000; sounding(instrument).size() < 2
                && System.currentTimeMillis() < until; ) {
            // Polls every 5 ms for up to 1000 ms until both keys sound; the assertion below
            // reports a timeout.
            Thread.sleep(5);
        }
        assertEquals(new HashSet<>(Arrays.asList(23, 68)), sounding(instrument));

        // Stopping must still let the pending note-offs run before the listener is called.
        playbacker.stopPlaying();
        waitFor(() -> done[0]); // the note-offs run after the stop, then the thread ends and reports
        assertFalse(playbacker.isPlaying());
        assertFalse(instrument.isOn());
    }

    /**
     * Starts the piano activity and keeps its keyboard.
     */
    private void start() {
        activity = startPiano();
        keyboard = activity.findViewById(R.id.PianoActivity_Keyboard);
    }

    /**
     * Clicks a view of the activity and idles so its handler's posted work runs.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks through getDialog() and then checks that the dialog fragment was removed after the
     * answer.
     */
    private void deleteDialogAnswer(int button) {
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DeleteSongDialog");
        ((DialogFragment) dialog).getDialog().findViewById(button).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    /**
     * The files recorded so far, read straight from the records folder.
     */
    private File[] records() {
        return new File(context.getFilesDir(), "records").listFiles();
    }

    /**
     * Reads the fragment's private MediaPlayer field, which the tests expect to be null once
     * playback is stopped.
     */
    private static MediaPlayer player(PlaybackPlayerFragment playback) throws Exception {
        Field f = PlaybackPlayerFragment.class.getDeclaredField("mMP");
        f.setAccessible(true);
        return (MediaPlayer) f.get(playback);
    }

    /**
     * Copies the key set while holding the instrument's monitor, so the caller compares a snapshot
     * taken under that lock.
     */
    private static Set<Integer> sounding(MidiInstrument instrument) {
        synchronized (instrument) {
            return new HashSet<>(instrument.streams.keySet());
        }
    }

    /**
     * Same text form as notes() writes for a NoteOn.
     */
    private static String on(int key) {
        return "on " + MidiNotes.getNoteForPosition(key);
    }

    private static String off(int key) {
        return "off " + MidiNotes.getNoteForPosition(key);
    }

    /** The program and notes of the recording's note track as a synthesizer plays them: a NoteOff ends a sounding note. */
    private static List<String> notes(File file) throws Exception {
        MidiFile midi = new MidiFile(file);
        // Track 0 holds the tempo; the notes and the program change are in track 1.
        assertEquals(2, midi.getTrackCount());
        List<String> notes = new ArrayList<>();
        Set<Integer> sounding = new HashSet<>();
        for (MidiEvent e : midi.getTracks().get(1).getEvents()) {
            if (e instanceof ProgramChange) {
                notes.add("program " + ((ProgramChange) e).getProgramNumber());
            } else if (e instanceof NoteOn && sounding.add(((NoteOn) e).getNoteValue())) {
                notes.add("on " + ((NoteOn) e).getNoteValue());
            } else if (e instanceof NoteOff && sounding.remove(((NoteOff) e).getNoteValue())) {
                notes.add("off " + ((NoteOff) e).getNoteValue());
            }
        }
        // Every started note must have been ended by the end of the track.
        assertTrue("notes never ended: " + sounding, sounding.isEmpty());
        return notes;
    }
}
