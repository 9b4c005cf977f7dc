/*
 * Robolectric tests for the background music picker opened from the piano toolbar: playing a
 * listed song and editing a song's tracks. Playing a song or finishing an edit writes a generated
 * MIDI file under backgroundmusicgenerated in the app's files directory. The tests read that file
 * back and compare it with its source asset by program changes and note values. The piano
 * activity's background MediaPlayer is read through reflection from its private backgroundMP
 * field. entry and names find rows by their text, which comes from the song name or, in the edit
 * dialog, the track button. Each test sets activity before calling any helper that reads it.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiTrack;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;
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

public class BackgroundMusicTest extends AppHost {

    /**
     * Asset name of the hard song, also used as the generated file's name.
     */
    private static final String RONDO = "3001_60_1-Rondo alla Turca.mid";

    private PianoActivity activity;

    @Test
    public void playedSongIsGeneratedAndLoopsUntilTheToolbarButtonStopsIt() throws Exception {
        // Copying the Ode to Joy asset under another name adds a downloaded song that the list
        // shows as "My Song".
        File download = new File(new File(context.getFilesDir(), "mididownload"), "My Song.mid");
        try (InputStream song = context.getAssets().open("ModesSongs/Easy/1001_0_1-Ode to Joy.mid")) {
            Files.copy(song, download.toPath());
        }
        activity = startPiano();
        RecyclerView list = openPicker();
        // Five built-in songs plus the download, listed by title without the number prefix of the
        // file name.
        assertEquals(new HashSet<>(Arrays.asList("Twinkle Twinkle Little Star", "Mary Had a Little Lamb",
                "Ode to Joy", "Eine kleine Nachtmusik", "Rondo alla Turca", "My Song")), names(list));
        assertEquals(6, list.getAdapter().getItemCount());

        entry(list, "Ode to Joy").findViewById(R.id.PickBackgroundMusicEntry_PlayButton).performClick();
        waitForProgressDialog();
        idle();
        File generated = generated("1001_0_1-Ode to Joy.mid");
        // The generated file has two tracks: the first sets no program, the second sets program 0.
        assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList(0)), programs(new MidiFile(generated)));
        // Playing closes the picker, leaving the container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.PianoActivity_FragmentContainer));
        MediaPlayer player = backgroundPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Keyboard keyboard = activity.findViewById(R.id.PianoActivity_Keyboard);
        // Background music does not switch the keyboard off.
        assertTrue("the keyboard plays along", keyboard.getInstrument().isOn());

        // While music plays, the toolbar button that opens the picker stops it instead.
        activity.findViewById(R.id.Toolbar_BackgroundMusicBtn).performClick();
        idle();
        assertFalse(player.isPlaying());
        assertNull("stopping opens no screen",
                activity.getSupportFragmentManager().findFragmentById(R.id.PianoActivity_FragmentContainer));

        entry(openPicker(), "Ode to Joy").findViewById(R.id.PickBackgroundMusicEntry_PlayButton).performClick();
        idle();
        assertTrue(backgroundPlayer().isPlaying());
        // Playing again uses a new player. The previous one must have been released, reaching
        // state END.
        assertEquals("the last player is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void editedSongIsGeneratedWithoutTheTracksSwitchedOff() throws Exception {
        // A download whose bytes are not MIDI.
        Files.write(new File(new File(context.getFilesDir(), "mididownload"), "Broken.mid").toPath(), "not MIDI".getBytes());
        activity = startPiano();
        RecyclerView list = openPicker();
        // Editing the broken file opens a dialog with no tracks, which is then closed.
        assertEquals("a file that is no MIDI has no tracks", 0, tracks(list, "Broken").getChildCount());
        editDialog().dismiss();
        idle();

        RecyclerView tracks = tracks(list, "Rondo alla Turca");
        EditBackgroundMusicDialogFragment edit = editDialog();
        // Rondo's dialog lists two tracks, each named by its instrument.
        assertEquals(2, tracks.getAdapter().getItemCount());
        assertEquals("Acoustic Grand Piano", text(tracks.getChildAt(0)));
        assertEquals("Acoustic Bass", text(tracks.getChildAt(1)));

        View piano = entry(tracks, "Acoustic Grand Piano").findViewById(R.id.EditBackgroundMusicEntry_Button);
        // Two clicks switch the piano track off and back on, and one click switches the bass off.
        piano.performClick();
        piano.performClick(); // switched on again
        entry(tracks, "Acoustic Bass").findViewById(R.id.EditBackgroundMusicEntry_Button).performClick();
        // Done writes the generated file and starts it playing.
        edit.getDialog().findViewById(R.id.EditBackgroundMusicDialogFragment_DoneButton).performClick();
        waitForProgressDialog();
        idle();

        MidiFile original;
        try (InputStream in = context.getAssets().open("ModesSongs/Hard/" + RONDO)) {
            original = new MidiFile(in);
        }
        MidiFile generated = new MidiFile(generated(RONDO));
        // The generated file has one track fewer: the bass track is gone.
        assertEquals(original.getTrackCount() - 1, generated.getTrackCount());
        assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList(0)), programs(generated));
        Set<Integer> notes = notes(generated);
        // Exactly two distinct note values disappear, and the assertion below names them as 45 and
        // 52.
        assertEquals(notes(original).size() - 2, notes.size());
        assertFalse("the bass's notes are gone", notes.contains(45) || notes.contains(52));
        assertTrue(backgroundPlayer().isPlaying());
    }

    private RecyclerView openPicker() {
        activity.findViewById(R.id.Toolbar_BackgroundMusicBtn).performClick();
        idle();
        waitForProgressDialog();
        PickBackgroundMusicFragment picker = (PickBackgroundMusicFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.PianoActivity_FragmentContainer);
        return picker.getView().findViewById(R.id.PickBackgroundMusicFragment_List);
    }

    /** Opens a song's edit dialog: the list of its tracks. */
    private RecyclerView tracks(RecyclerView list, String song) {
        entry(list, song).findViewById(R.id.PickBackgroundMusicEntry_EditButton).performClick();
        idle();
        // The edit dialog is found by EDIT_TAG, and its tracks list lives in the dialog's window.
        return editDialog().getDialog().findViewById(R.id.EditBackgroundMusicDialogFragment_TracksRV);
    }

    private EditBackgroundMusicDialogFragment editDialog() {
        return (EditBackgroundMusicDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Global.EDIT_TAG);
    }

    private static Set<String> names(RecyclerView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i)));
        }
        return names;
    }

    private static View entry(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every name that was found.
        throw new AssertionError("no entry " + name + " in " + names(list));
    }

    /** The text of a list entry: its song name or its track button. */
    private static String text(View entry) {
        // Song rows have a name view, while track rows do not, so the track button's text is used
        // instead.
        View name = entry.findViewById(R.id.PickBackgroundMusicEntry_SongName);
        return ((TextView) (name != null ? name : entry.findViewById(R.id.EditBackgroundMusicEntry_Button)))
                .getText().toString();
    }

    private File generated(String name) {
        File file = new File(new File(context.getFilesDir(), "backgroundmusicgenerated"), name);
        // The generated file must already exist when a test asks for it.
        assertTrue(file + " generated", file.exists());
        return file;
    }

    private MediaPlayer backgroundPlayer() throws Exception {
        // The player is a private field of PianoActivity, so it is read through reflection.
        Field f = PianoActivity.class.getDeclaredField("backgroundMP");
        f.setAccessible(true);
        return (MediaPlayer) f.get(activity);
    }

    /** Per track, the programs it sets. */
    private static List<List<Integer>> programs(MidiFile midi) {
        List<List<Integer>> programs = new ArrayList<>();
        for (MidiTrack track : midi.getTracks()) {
            List<Integer> set = new ArrayList<>();
            for (MidiEvent e : track.getEvents()) {
                if (e instanceof ProgramChange) {
                    // Collects every program change in the track, in order. A track with none
                    // gives an empty list.
                    set.add(((ProgramChange) e).getProgramNumber());
                }
            }
            programs.add(set);
        }
        return programs;
    }

    private static Set<Integer> notes(MidiFile midi) {
        Set<Integer> notes = new HashSet<>();
        for (MidiTrack track : midi.getTracks()) {
            for (MidiEvent e : track.getEvents()) {
                if (e instanceof NoteOn) {
                    // Distinct NoteOn values across all tracks, so a note repeated in several
                    // tracks counts once.
                    notes.add(((NoteOn) e).getNoteValue());
                }
            }
        }
        return notes;
    }
}
