/*
 * Tests the pick-song screen of the piano activity under Robolectric by opening it from the
 * toolbar, switching its tabs and reading the song names from the rows its RecyclerView has laid
 * out. The tests cover what each tab lists, buying a song the player does not own with in-app
 * cash, starring favourites, and deleting downloads and records through confirmation dialogs. The
 * helpers share `activity` and `fragment`, which only open() sets, so each test calls open()
 * before any other helper. Helpers call idle() and, after actions that load a list,
 * waitForProgressDialog() before they read views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.modes.learningmode.LearningModeActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.SongsOwned;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiFile;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.MidiTrack;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PickSongTest extends AppHost {

    /**
     * The two songs the Very Easy tab is expected to list, in this order.
     */
    private static final String TWINKLE = "Twinkle Twinkle Little Star", MARY = "Mary Had a Little Lamb";

    /**
     * Set by open(); each helper that finds a dialog or checks a started activity reads it.
     */
    private PianoActivity activity;
    /**
     * The fragment found in the activity's fragment container after open(); every list and tab
     * lookup goes through its view.
     */
    private PickSongFragment fragment;

    /**
     * The MIDI files are written before open() so the Records and Downloads tabs find them. Very
     * Easy is shown first, and clicking it again last must give the same two songs back.
     */
    @Test
    public void pickSongButtonOpensVeryEasyAndEachTabListsItsSongs() throws Exception {
        writeMidi(Global.RECORD_FILE_DIRECTORY, "2024-05-01_10:00:00");
        writeMidi(Global.DOWNLOAD_MIDI_DIRECTORY, "Catchy Song");
        open();

        assertEquals(Arrays.asList(TWINKLE, MARY), names());
        // The balance text begins with the default cash followed by a space, so a number such as
        // 1000 cannot match a text such as 10000.
        assertTrue(cashText().startsWith(Global.DEFAULT_CASH + " "));
        assertEquals(Collections.singletonList("Ode to Joy"), tab(R.id.PickSongFragment_EasyBtn));
        assertEquals(Collections.singletonList("Eine kleine Nachtmusik"), tab(R.id.PickSongFragment_NormalBtn));
        assertEquals(Collections.singletonList("Rondo alla Turca"), tab(R.id.PickSongFragment_ProBtn));
        assertEquals(Collections.singletonList("2024-05-01_10:00:00"), tab(R.id.PickSongFragment_RecordsBtn));
        assertEquals(Collections.singletonList("Catchy Song"), tab(R.id.PickSongFragment_DownloadsBtn));
        // Nothing is starred in this test, so Favourites lists no rows.
        assertEquals(Collections.emptyList(), tab(R.id.PickSongFragment_FavouritesBtn));
        assertEquals(Arrays.asList(TWINKLE, MARY), tab(R.id.PickSongFragment_VeryEasyBtn));
    }

    @Test
    public void songNotOwnedIsBoughtForItsPriceOrRefusedWhenCashIsShort() {
        open();
        // Twinkle is owned from the start, so its row hides the buy button.
        assertEquals(View.GONE, entry(TWINKLE).findViewById(R.id.PickSongEntry_BuyButton).getVisibility());
        Cash cash = Cash.getInstance(activity);
        SongsOwned owned = new SongsOwned(activity);

        // Touching Learn on a song the player does not own must open the buy dialog rather than
        // start an activity.
        touchLearnMode(MARY);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Global.BUY_TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());
        answer(Global.BUY_TAG, R.id.BuyDialogFragment_NoButton);

        // The expected balances show a price of 20: 19 is refused, and 300 drops to 280.
        cash.setCash(19);
        buyMary();
        assertEquals(activity.getString(R.string.LSA_NoFunds), ShadowToast.getTextOfLatestToast());
        assertEquals(19, cash.getCash());
        // Ownership is checked by the song's id string, not by its name.
        assertFalse(owned.isSongAvailable("0002"));
        assertEquals(View.VISIBLE, entry(MARY).findViewById(R.id.PickSongEntry_BuyButton).getVisibility());

        cash.setCash(300);
        buyMary();
        assertEquals(activity.getString(R.string.PickSongFragment_onSongBought), ShadowToast.getTextOfLatestToast());
        // The cash falls by the price of 20: 300 - 20 = 280.
        assertEquals(280, cash.getCash());
        assertTrue(owned.isSongAvailable("0002"));
        assertEquals(View.GONE, entry(MARY).findViewById(R.id.PickSongEntry_BuyButton).getVisibility());
        assertTrue(cashText().startsWith("280"));
        // Once Mary is owned, the same touch starts LearningModeActivity.
        touchLearnMode(MARY);
        assertEquals(LearningModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The same star both adds a favourite and removes it, and the Favourites tab is re-listed each
     * time it is clicked.
     */
    @Test
    public void starTogglesAFavouriteListedInFavourites() {
        open();
        click(entry(TWINKLE), R.id.PickSongEntry_FavouritesIcon);
        assertEquals(Collections.singletonList(TWINKLE), tab(R.id.PickSongFragment_FavouritesBtn));

        click(entry(TWINKLE), R.id.PickSongEntry_FavouritesIcon);
        assertEquals(Collections.emptyList(), tab(R.id.PickSongFragment_FavouritesBtn));
    }

    @Test
    public void recordIsDeletedFromMyRecordsAfterYes() throws Exception {
        File record = writeMidi(Global.RECORD_FILE_DIRECTORY, "my tune");
        File download = writeMidi(Global.DOWNLOAD_MIDI_DIRECTORY, "Catchy Song");
        open();
        // Downloads is shown first so the test can check that the screen stays on that tab after a
        // deletion there.
        tab(R.id.PickSongFragment_DownloadsBtn);
        entry("Catchy Song").findViewById(R.id.PickSongEntry_Delete).performClick();
        answer(Global.DELETE_TAG, R.id.BuyDialogFragment_YesButton);
        // The deletion runs behind a progress dialog, so the file and the list are only checked
        // after it.
        waitForProgressDialog();
        assertFalse(download.exists());
        assertEquals("Downloads stays shown", Collections.emptyList(), names());

        tab(R.id.PickSongFragment_RecordsBtn);
        View delete = entry("my tune").findViewById(R.id.PickSongEntry_Delete);
        // A record row shows its delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // Answering No must leave the file on disk.
        answer(Global.DELETE_TAG, R.id.BuyDialogFragment_NoButton);
        assertTrue(record.exists());

        // The row is looked up again rather than reusing `delete`, so the click goes to whichever
        // view shows the row after the dialog.
        entry("my tune").findViewById(R.id.PickSongEntry_Delete).performClick();
        answer(Global.DELETE_TAG, R.id.BuyDialogFragment_YesButton);
        waitForProgressDialog();
        assertFalse(record.exists());
        assertEquals(Collections.emptyList(), names());
    }

    /**
     * Starts the piano activity, opens the pick-song screen and keeps its fragment.
     */
    private void open() {
        activity = startPiano();
        activity.findViewById(R.id.Toolbar_PickSongBtn).performClick();
        // idle() lets the click's fragment transaction run before the container is read.
        idle();
        waitForProgressDialog();
        fragment = (PickSongFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.PianoActivity_FragmentContainer);
    }

    /**
     * Clicks a tab button and returns the names that tab then lists.
     */
    private List<String> tab(int id) {
        idle();
        fragment.getView().findViewById(id).performClick();
        waitForProgressDialog();
        return names();
    }

    /**
     * Reads only the child views the RecyclerView has laid out, in their on-screen order, so a
     * list longer than the screen would come back cut short.
     */
    private List<String> names() {
        idle();
        RecyclerView list = fragment.getView().findViewById(R.id.PickSongFragment_List);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.PickSongEntry_SongName)).getText().toString());
        }
        return names;
    }

    /**
     * A row's index in names() is its child index, because both walk the same children.
     */
    private View entry(String name) {
        RecyclerView list = fragment.getView().findViewById(R.id.PickSongFragment_List);
        // names() idles first, so the index is taken from the current layout.
        return list.getChildAt(names().indexOf(name));
    }

    /**
     * Clicks a view inside a row, then idles so the work posted by its handler runs.
     */
    private void click(View entry, int id) {
        entry.findViewById(id).performClick();
        idle();
    }

    /** A finger's touch on the row where its Learn button lies, as the screen delivers it. */
    private void touchLearnMode(String name) {
        // The event goes to the row rather than to a click on the button, so the row's own touch
        // handling decides what the touch does.
        View row = entry(name);
        int[] rowAt = new int[2], learnAt = new int[2];
        row.getLocationInWindow(rowAt);
        View learn = row.findViewById(R.id.PickSongEntry_LearnMode);
        learn.getLocationInWindow(learnAt);
        // Row-local coordinates, because dispatchTouchEvent on the row expects them: with the row
        // at window x 0 and a 100-wide Learn button at x 600, x = 600 - 0 + 50 = 650, and y is
        // half the row's height.
        float x = learnAt[0] - rowAt[0] + learn.getWidth() / 2f, y = row.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up are sent with the same time and position, so they make a tap with no
            // movement.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            row.dispatchTouchEvent(event);
            // Gives the obtained event back to MotionEvent's pool after it has been dispatched.
            event.recycle();
        }
        idle();
    }

    /**
     * Taps Mary's buy button and confirms; whether the purchase goes through depends on the cash
     * set just before.
     */
    private void buyMary() {
        click(entry(MARY), R.id.PickSongEntry_BuyButton);
        answer(Global.BUY_TAG, R.id.BuyDialogFragment_YesButton);
    }

    /**
     * Fails with the tag as its message if no dialog is shown under that tag, then clicks the
     * button in the dialog's view and idles so the answer is handled.
     */
    private void answer(String tag, int button) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.getView().findViewById(button).performClick();
        idle();
    }

    /**
     * The balance text shown on the pick-song screen.
     */
    private String cashText() {
        return ((TextView) fragment.getView().findViewById(R.id.PickSongFragment_CashBalance)).getText().toString();
    }

    /** A one-note MIDI file in the app's files folder, as the recorder or a download leaves it. */
    private File writeMidi(String folder, String name) throws Exception {
        // Two tracks: a tempo track holding a default Tempo event, and a note track.
        MidiTrack tempo = new MidiTrack();
        tempo.insertEvent(new Tempo());
        MidiTrack notes = new MidiTrack();
        // Note 60 at velocity 100 starts at tick 0, and a NoteOff at tick 480 ends it; at a
        // resolution of 480 ticks per quarter note, that is one quarter note.
        notes.insertEvent(new NoteOn(0, 0, 60, 100));
        notes.insertEvent(new NoteOff(480, 0, 60, 0));
        // The file takes the name plus the MIDI extension; the tabs list the name without the
        // extension.
        File file = new File(new File(context.getFilesDir(), folder), name + Global.MIDI_NOTES_EXTENSION);
        // writeToFile reports success as a boolean, so a failed write fails the test here and not
        // in a later list check.
        assertTrue(new MidiFile(480, new ArrayList<>(Arrays.asList(tempo, notes))).writeToFile(file));
        return file;
    }
}
