/*
 * Robolectric tests that run the app's three song modes (learn, play and listen) from end to end,
 * plus one loading check for a downloaded MIDI file that has no notes. Each mode test goes through
 * start, which opens the pick-song list from a fresh PianoActivity, taps the mode button on the
 * named song and answers the difficulty dialog when one is shown. It then builds the mode screen
 * from the intent the piano screen fired. walk taps keys one by one for the learning mode. follow
 * advances the main looper in small slices and records which keys the keyboard is told to press,
 * holding them down when asked. music sets the duration Robolectric's MediaPlayer reports for
 * every source, and each test that needs it calls music before start.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.modes.learningmode.LearningModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.modes.listenmode.ListenModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.modes.playmode.PlayModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.keyboard.KeyTouch;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser.KeysDispenser;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiTrack;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;
import com.lorlera.music.piano.classic.mozart.utils.songloader.SongLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

public class ModesTest extends AppHost {

    /**
     * MIDI note numbers of each melody in the order the keyboard should show them: seven for
     * TWINKLE and eight for ODE. Their lengths are also the note counts passed to follow.
     */
    private static final int[] TWINKLE = {60, 60, 67, 67, 69, 69, 67}, ODE = {64, 64, 65, 67, 67, 65, 64, 62};

    @Test
    public void learnModeShowsEachNoteUntilItIsPressedAndPaysTheLesson() {
        // A tab of 0 keeps the list's default tab, because start clicks a tab only when it is
        // non-zero.
        LearningModeActivity learn = start(LearningModeActivity.class, 0, "Twinkle", R.id.PickSongEntry_LearnMode);
        Keyboard keyboard = learn.findViewById(R.id.LearningModeActivity_Keyboard);
        // The cash is read only after the first note is shown, so the later check measures the
        // lesson's payment alone.
        waitFor(() -> !KeyTouch.keysToBePressed(keyboard).isEmpty());
        int cash = Cash.getInstance(learn).getCash();

        // walk first taps one wrong key, then every note in order.
        walk(keyboard, TWINKLE);
        DialogFragment completed = dialog(learn, Global.LEARN_COMPLETED_TAG);
        assertEquals(cash + Global.CASH_FOR_LESSON, Cash.getInstance(learn).getCash());

        // Go back restarts the same lesson on the same keyboard: the second walk passes only if
        // the first note is shown again.
        click(completed, R.id.LessonOrPlayCompletedDialog_GoBackButton);
        walk(keyboard, TWINKLE);
        // The completed dialog's OK button ends the lesson, so the screen must be finishing.
        click(dialog(learn, Global.LEARN_COMPLETED_TAG), R.id.LessonOrPlayCompletedDialog_OkButton);
        assertTrue(learn.isFinishing());
    }

    @Test
    public void playModeDropsTheSongsKeysAndPaysForTheCorrectness() throws Exception {
        music(3500); // Twinkle at normal speed: 3320 ticks, 480 a quarter at 120 bpm
        PlayModeActivity play = start(PlayModeActivity.class, 0, "Twinkle", R.id.PickSongEntry_PlayMode);
        View startButton = play.findViewById(R.id.PlayModeActivity_StartButton);
        View startLayout = play.findViewById(R.id.PlayModeActivity_StartButtonLayout);
        // The start button becomes visible only when the screen is ready, and the cash is read
        // after that.
        waitFor(() -> startButton.getVisibility() == View.VISIBLE);
        int cash = Cash.getInstance(play).getCash();

        startButton.performClick();
        // One click hides the whole start layout, with no idle needed in between.
        assertEquals(View.GONE, startLayout.getVisibility());
        Keyboard keyboard = play.findViewById(R.id.PlayModeActivity_Keyboard);
        // With play true, follow holds every shown key, so the keys shown must be exactly the
        // melody in order. It stops once the completed dialog has been added.
        assertEquals(keys(TWINKLE), follow(keyboard, true, TWINKLE.length,
                () -> play.getSupportFragmentManager().findFragmentByTag(Global.PLAY_COMPLETED_TAG) != null));

        DialogFragment completed = dialog(play, Global.PLAY_COMPLETED_TAG);
        double correctness = completed.getArguments().getDouble("correctness");
        // The expected payment is the full price times correctness, truncated by the int cast. For
        // example, 0.95 with a price of 100 gives 95.
        int paid = (int) (correctness * Global.CASH_FOR_PERFECT_PLAY);
        // The check accepts any correctness above 0.9 rather than demanding a perfect score.
        assertTrue("correctness " + correctness, correctness > 0.9 && paid > 0);
        assertEquals(cash + paid, Cash.getInstance(play).getCash());
        String info = ((TextView) completed.getView().findViewById(R.id.LessonCompOrPlayletedDialog_Info)).getText().toString();
        // The info text must hold the whole-number percentage followed by "%" and the paid amount,
        // each between spaces. For example, correctness 0.953 must appear as " 95% ".
        assertTrue(info, info.contains(" " + (int) (correctness * 100) + "% ") && info.contains(" " + paid + " "));

        click(completed, R.id.LessonOrPlayCompletedDialog_GoBackButton);
        // After going back, both the start layout and the button return, ready for another play.
        waitFor(() -> startLayout.getVisibility() == View.VISIBLE && startButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listenModePlaysTheSongOnTheKeysAndCloses() throws Exception {
        music(4000); // Ode to Joy at normal speed: 3800 ticks
        // Ode to Joy is under the Easy tab, so start clicks that tab before looking for the song.
        ListenModeActivity listen = start(ListenModeActivity.class, R.id.PickSongFragment_EasyBtn, "Ode to Joy",
                R.id.PickSongEntry_ListenMode);
        View startLayout = listen.findViewById(R.id.ListenModeActivity_StartButtonLayout);
        waitFor(() -> startLayout.getVisibility() == View.GONE); // squares ready: the song starts itself

        Keyboard keyboard = listen.findViewById(R.id.ListenModeActivity_Keyboard);
        // With play false, follow only watches the keys. The listen screen ends by itself, which
        // is the stop condition here.
        assertEquals(keys(ODE), follow(keyboard, false, ODE.length, listen::isFinishing));
        assertTrue(listen.isFinishing());
    }

    @Test
    public void listenModeShowsEveryNoteOfALongFastSongWhileItsSquaresAreStillMade() throws Exception {
        int notes = 10000; // ten notes a millisecond: the song plays while its squares are made
        MidiTrack tempo = new MidiTrack();
        Tempo fast = new Tempo();
        // 10000 microseconds per quarter note at 480 ticks per quarter makes one tick about 20.8
        // microseconds. The notes, 5 ticks apart, therefore start about 104 microseconds apart.
        fast.setMpqn(10000);
        tempo.insertEvent(fast);
        MidiTrack melody = new MidiTrack();
        for (int i = 0; i < notes; i++) {
            // Channel 1, velocity 98, pitches cycling through 60 to 71. Each note lasts 40 ticks,
            // so about eight notes sound at once.
            melody.insertEvent(new NoteOn(i * 5, 1, 60 + i % 12, 98));
            melody.insertEvent(new NoteOff(i * 5 + 40, 1, 60 + i % 12, 98));
        }
        // Written to the downloads directory, so it is listed under the Downloads tab as "Scales".
        File download = new File(new File(context.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY), "Scales.mid");
        download.getParentFile().mkdirs();
        assertTrue(new MidiFile(480, new ArrayList<>(Arrays.asList(tempo, melody))).writeToFile(download));
        music(0); // no background music: the dispenser's timer keeps the time
        ListenModeActivity listen = start(ListenModeActivity.class, R.id.PickSongFragment_DownloadsBtn, "Scales",
                R.id.PickSongEntry_ListenMode);

        // A one-element array, so the proxy's lambda can increment the count.
        int[] shown = {0};
        KeysDispenser dispenser = listen.findViewById(R.id.ListenModeActivity_KeysDispenser);
        // The proxy counts each onKeyTimeToBePressed call, then forwards every call to the
        // activity itself, so the screen keeps reacting as it would with its own listener.
        dispenser.setKeysDispenserListener((KeysDispenser.KeysDispenserListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KeysDispenser.KeysDispenserListener.class}, (p, m, args) -> {
                    shown[0] += m.getName().equals("onKeyTimeToBePressed") ? 1 : 0;
                    return m.invoke(listen, args);
                }));
        // Every one of the 10000 notes must reach the listener before the screen is left.
        waitFor(() -> shown[0] == notes);
        // Back leaves the screen while the long song is still playing.
        listen.onBackPressed();
        assertTrue(listen.isFinishing());
    }

    @Test
    public void aDownloadedSongWithoutNotesLoadsAsASongWithoutNotes() throws Exception {
        MidiTrack tempo = new MidiTrack();
        // The tempo track holds only a default Tempo event.
        tempo.insertEvent(new Tempo());
        MidiTrack silent = new MidiTrack();
        // The second track sets program 40 and holds no note events.
        silent.insertEvent(new ProgramChange(0, 1, 40));
        ArrayList<MidiTrack> tracks = new ArrayList<>(Arrays.asList(tempo, silent));
        File download = new File(new File(context.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY), "Silence-1.mid");
        download.getParentFile().mkdirs();
        assertTrue(new MidiFile(480, tracks).writeToFile(download));

        Song song = SongLoader.loadSong(context, download.getPath(), null);
        assertTrue(song.notes.isEmpty());
        // The song's instrument comes from the program change even when there are no notes.
        assertEquals(40, song.instrumentTag);
    }

    /** Picks the song's mode in the pick-song list (and Normal difficulty) and starts the screen the app asks for. */
    private <T extends Activity> T start(Class<T> screen, int tab, String song, int mode) {
        PianoActivity piano = startPiano();
        piano.findViewById(R.id.Toolbar_PickSongBtn).performClick();
        idle();
        // Waits for the pick-song fragment to be ready before reading its view.
        waitForProgressDialog();
        View songs = piano.getSupportFragmentManager().findFragmentById(R.id.PianoActivity_FragmentContainer).getView();
        // 0 means stay on the default tab. Any other value is a tab button's view id.
        if (tab != 0) {
            idle();
            songs.findViewById(tab).performClick();
            waitForProgressDialog();
        }
        idle();
        RecyclerView list = songs.findViewById(R.id.PickSongFragment_List);
        // Only entries the RecyclerView has laid out as children are searched, and every entry
        // whose name starts with song is clicked, because the loop never breaks.
        for (int i = 0; i < list.getChildCount(); i++) {
            View entry = list.getChildAt(i);
            if (((TextView) entry.findViewById(R.id.PickSongEntry_SongName)).getText().toString().startsWith(song)) {
                entry.findViewById(mode).performClick();
            }
        }
        idle();
        // The learning mode starts without a difficulty dialog. The other modes answer that dialog
        // with Normal.
        if (mode != R.id.PickSongEntry_LearnMode) {
            click(dialog(piano, Global.DIFFICULTY_TAG), R.id.PickDifficultyDialogFragment_Normal);
        }
        // Robolectric records the started intent instead of launching it, so the test checks the
        // target class and builds the activity itself.
        Intent intent = shadowOf(piano).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForProgressDialog();
        return activity;
    }

    /** Checks each note is the one shown to be pressed, then presses it. */
    private static void walk(Keyboard keyboard, int... notes) {
        // The wrong key is two semitones above the first note. The loop below then expects the
        // first note to be still shown.
        KeyTouch.tap(keyboard, key(notes[0] + 2)); // a wrong key does not advance
        idle();
        for (int note : notes) {
            // Exactly one key is expected at a time: the next note of the melody.
            assertEquals(keys(note), KeyTouch.keysToBePressed(keyboard));
            KeyTouch.tap(keyboard, key(note));
            idle();
        }
    }

    /**
     * Lets the song run: the music's clock moves in small steps and the dispenser's real-time timer samples each
     * step; returns the keys the keyboard was told to press, in turn. When play is set, holds exactly those keys.
     */
    private static List<Integer> follow(Keyboard keyboard, boolean play, int notes, BooleanSupplier end)
            throws InterruptedException {
        ShadowLooper looper = shadowOf(getMainLooper());
        List<Integer> shown = new ArrayList<>(), before = new ArrayList<>();
        // Wall-clock limit of 30 seconds for the whole song.
        for (long deadline = System.currentTimeMillis() + 30000; !end.getAsBoolean(); ) {
            assertTrue("song did not end", System.currentTimeMillis() < deadline);
            // idleFor moves the looper's clock forward. Steps of 30 ms keep samples close enough
            // to catch each note. Once all notes have been seen and no key is shown, steps of 250
            // ms reach the end sooner.
            looper.idleFor(Duration.ofMillis(shown.size() == notes && before.isEmpty() ? 250 : 30));
            // Allows up to one real second per clock step for tasks posted from other threads.
            long until = System.currentTimeMillis() + 1000;
            // At most two tasks are run per clock step. While the looper is idle, the test sleeps
            // 1 ms so the dispenser's timer thread can post its next task.
            for (int tasks = 0; tasks < 2 && System.currentTimeMillis() < until && !end.getAsBoolean(); ) {
                if (looper.isIdle()) {
                    Thread.sleep(1);
                    continue;
                }
                looper.runOneTask();
                tasks++;
                List<Integer> now = KeyTouch.keysToBePressed(keyboard);
                // A key counts as shown when it is in the current list and was not in the previous
                // sample. A key that stays across samples counts once; a repeated note counts
                // again only if it left the list in between.
                for (int key : now) {
                    if (!before.contains(key)) {
                        shown.add(key);
                    }
                }
                before = now;
                // Releases held keys that are no longer shown, then presses newly shown ones,
                // always with pointer 0.
                if (play) {
                    Collection<Integer> held = KeyTouch.keysPressed(keyboard);
                    held.stream().filter(k -> !now.contains(k)).forEach(k -> KeyTouch.touch(keyboard, MotionEvent.ACTION_UP, 0, k));
                    now.stream().filter(k -> !held.contains(k)).forEach(k -> KeyTouch.touch(keyboard, MotionEvent.ACTION_DOWN, 0, k));
                }
            }
        }
        return shown;
    }

    private static void music(int millis) {
        // Every MediaPlayer source reports this duration in milliseconds. A value of 0 is used
        // when the song must run on the dispenser's timer alone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        idle();
        // The fragment manager returns null for a missing tag, and the assertion then reports that
        // tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static void click(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        idle();
    }

    private static int key(int note) {
        // Converts a MIDI note number into the key position that KeyTouch and the keyboard use.
        return MidiNotes.getPositionForNote(note);
    }

    private static List<Integer> keys(int... notes) {
        List<Integer> keys = new ArrayList<>();
        for (int note : notes) {
            keys.add(key(note));
        }
        return keys;
    }
}
