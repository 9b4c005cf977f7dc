/*
 * Robolectric tests for the main piano screen: starting with a saved instrument, the instrument
 * picker (picking, and buying with and without enough cash), the composer and credits screens, the
 * commercial screen, the rate-us dialog, volume keys and back navigation. Screens are reached by
 * clicking toolbar buttons through click, which asserts that each click was handled. shown reads
 * the fragment in the activity's container, and tagged finds dialogs by tag. entry lays out the
 * picker's category list and then one category's row so their view holders exist, and checks that
 * the entry's lock overlay matches ownership. The tests read and change the Cash, Session and
 * InstrumentsOwned singletons and assert their values after each action.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.commercial.CommercialFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.composer.ComposerFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits.CreditsFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.InstrumentsOwned;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.lorlera.music.piano.classic.mozart.preferences.SongsOwned;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PianoActivityTest extends AppHost {

    @Test
    public void startShowsPianoWithSavedInstrumentAndFreeItemsOwned() {
        // Program 40 is saved before the activity starts, so the keyboard should come up with it.
        Session.getInstance(context).setInstrumentProgram(40);
        PianoActivity a = startPiano();
        // Both recording buttons are visible at start, while the menu button is gone.
        assertTrue(a.findViewById(R.id.Toolbar_ToggleRecordingBtn).isShown() && a.findViewById(R.id.Toolbar_PauseRecordingBtn).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.Toolbar_MenuBtn).getVisibility());
        assertTrue(a.mKeyboard.isShown() && a.mSizeSeekBar.isShown() && a.mPositionSeekBar.isShown());
        // The size bar's progress is the number of white keys shown minus 8, so the default count
        // gives the default minus 8.
        assertEquals(MidiInstrument.WHITE_KEYS_TO_SHOW_DEFAULT - 8, a.mSizeSeekBar.getProgress());
        assertEquals(MidiInstrument.DEFAULT_POSITION, a.mPositionSeekBar.getProgress());
        assertEquals(40, a.mKeyboard.getInstrument().getTag());
        assertTrue(a.mKeyboard.getInstrument().isOn());
        // Programs 0 and 40 are owned without any purchase, and songs "0001" and "1001" are
        // available.
        assertTrue(InstrumentsOwned.getInstance(a).getInstruments().containsAll(Arrays.asList(0, 40)));
        SongsOwned songs = new SongsOwned(a);
        assertTrue(songs.isSongAvailable("0001") && songs.isSongAvailable("1001"));
    }

    @Test
    public void instrumentWithoutNoteFilesFallsBackToPiano() {
        // Program 41 is expected to fall back to the piano, tag 0.
        Session.getInstance(context).setInstrumentProgram(41);
        assertEquals(0, startPiano().mKeyboard.getInstrument().getTag());
    }

    @Test
    public void pickOwnedInstrumentAndPickCurrentAgain() {
        PianoActivity a = startPiano();
        MidiInstrument piano = a.mKeyboard.getInstrument();
        RecyclerView categories = openPicker(a);
        assertEquals(11, categories.getAdapter().getItemCount());
        // Clicking the check of the current instrument (category 0, position 0) closes the picker
        // and keeps the very same instrument object, still on.
        click(entry(categories, 0, 0, true).findViewById(R.id.InstrumentPickEntry_CheckRl));
        assertNull(shown(a));
        assertSame(piano, a.mKeyboard.getInstrument());
        assertTrue(piano.isOn());

        // scrolled along a row, the entry that showed the picked instrument shows others unchecked
        RecyclerView row = (RecyclerView) entry(openPicker(a), 0, 0, true).getParent();
        // The row is 160 px wide and each scroll moves it by 80 px, 480 px in total. After every
        // step, all entries then laid out must have their check hidden.
        row.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 160, 200);
        for (int i = 0; i < 6; i++) {
            row.scrollBy(80, 0);
            for (int j = 0; j < row.getChildCount(); j++) {
                assertEquals(View.GONE, row.getChildAt(j).findViewById(R.id.InstrumentPickEntry_CheckRl).getVisibility());
            }
        }
        // Back closes the picker before it is reopened.
        press(a, KeyEvent.KEYCODE_BACK);

        // Category 5, position 0 is owned program 40. Its button selects it, saves it to the
        // session, loads it and closes the picker.
        click(entry(openPicker(a), 5, 0, true).findViewById(R.id.InstrumentPickEntry_Button));
        waitForProgressDialog();
        assertEquals(40, Session.getInstance(a).getInstrumentProgram());
        assertEquals(40, a.mKeyboard.getInstrument().getTag());
        assertTrue(a.mKeyboard.getInstrument().isOn());
        assertNull(shown(a));
    }

    @Test
    public void buyLockedInstrumentWithEnoughCashOnly() {
        PianoActivity a = startPiano();
        Cash cash = Cash.getInstance(a);
        Session session = Session.getInstance(a);
        InstrumentsOwned owned = InstrumentsOwned.getInstance(a);
        MidiInstrument before = a.mKeyboard.getInstrument();
        int money = cash.getCash();
        // Category 0, position 1 is locked. Buying it takes the default price, adds program 1 to
        // the owned set, switches the keyboard to a new instrument object and closes the picker.
        yesInBuyDialog(a, entry(openPicker(a), 0, 1, false));
        waitForProgressDialog();
        assertEquals(money - Global.INSTRUMENT_PRICE_DEFAULT, cash.getCash());
        assertTrue(owned.getInstruments().contains(1));
        assertEquals(1, session.getInstrumentProgram());
        assertNotSame(before, a.mKeyboard.getInstrument());
        assertNull(shown(a));

        // The test expects 10 to be less than the price of the next locked instrument.
        cash.setCash(10);
        RecyclerView categories = openPicker(a);
        yesInBuyDialog(a, entry(categories, 0, 2, false));
        // The refusal shows a toast and changes no cash, ownership or program, and the picker
        // stays open.
        assertEquals(a.getString(R.string.BIDF_NoFunds), ShadowToast.getTextOfLatestToast());
        assertEquals(10, cash.getCash());
        assertFalse(owned.getInstruments().contains(2));
        assertEquals(1, session.getInstrumentProgram());
        assertTrue(shown(a) instanceof PickInstrumentFragment);
        // the picker still answers after the refusal
        click(entry(categories, 0, 0, true).findViewById(R.id.InstrumentPickEntry_Button));
        waitForProgressDialog();
        assertEquals(0, session.getInstrumentProgram());
        assertNull(shown(a));
    }

    @Test
    public void composerScreenLeadsToCredits() throws Exception {
        PianoActivity a = startPiano();
        click(a.findViewById(R.id.Toolbar_CreditsBtn));
        View composer = ((ComposerFragment) shown(a)).getView();
        assertTrue(composer.findViewById(R.id.composer_fragment_picture).isShown());
        // The description must equal the HTML resource rendered to plain text.
        assertEquals(Html.fromHtml(a.getString(R.string.composer_info)).toString(),
                ((TextView) composer.findViewById(R.id.composer_fragment_description)).getText().toString());
        click(composer.findViewById(R.id.composer_fragment_credits_link));
        waitForProgressDialog();
        RecyclerView list = (RecyclerView) ((CreditsFragment) shown(a)).getView().findViewById(R.id.CreditsFragment_CreditsRV);
        // One credits entry per asset file under CREDITS_ROOT, in the order list() returns them.
        // Each entry's title is the file name without its extension, so every name must contain a
        // dot, or substring(0, -1) throws.
        String[] files = context.getAssets().list(Global.CREDITS_ROOT);
        assertEquals(files.length, list.getAdapter().getItemCount());
        // Lays out 3000 px so the holders of all entries exist. findViewHolderForAdapterPosition
        // returns null for entries that are not laid out.
        layout(list, 3000);
        for (int i = 0; i < files.length; i++) {
            TextView title = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.CreditsEntry_Title);
            assertEquals(files[i].substring(0, files[i].lastIndexOf('.')), title.getText().toString());
        }

        // the credits screen is taken down while its files still load
        click(a.findViewById(R.id.Toolbar_CreditsBtn));
        ((ComposerFragment) shown(a)).getView().findViewById(R.id.composer_fragment_credits_link).performClick();
        // The link's transaction is run first so the credits fragment exists and starts loading
        // before it is removed.
        a.getSupportFragmentManager().executePendingTransactions();
        a.getSupportFragmentManager().beginTransaction().remove(shown(a)).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the countDown runs only after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Delivers posted results after the fragment is gone. The test passes as long as nothing
        // throws.
        idle();
    }

    @Test
    public void commercialScreenPaysAndBackReturnsToKeyboard() {
        PianoActivity a = startPiano();
        Cash cash = Cash.getInstance(a);
        int money = cash.getCash();
        // With an ad available, this shows the CommercialFragment in the container.
        a.openInterstitialAdIfAvailable();
        idle();
        click(((CommercialFragment) shown(a)).getView().findViewById(R.id.CommercialFragment_OpenAdBtn));
        assertEquals(money + Global.CASH_FOR_COMMERCIAL, cash.getCash());
        // Back closes the commercial screen and brings the keyboard back on without paying again.
        press(a, KeyEvent.KEYCODE_BACK);
        assertNull(shown(a));
        assertEquals("no ad, no second pay", money + Global.CASH_FOR_COMMERCIAL, cash.getCash());
        assertTrue(a.mKeyboard.getInstrument().isOn());
        // the ad is used up
        a.openInterstitialAdIfAvailable();
        idle();
        assertNull(shown(a));
    }

    @Test
    public void rateUsDialogRateLaterNever() {
        PianoActivity a = startPiano();
        Session session = Session.getInstance(a);
        Cash cash = Cash.getInstance(a);
        int money = cash.getCash();
        // Later records that the dialog was shown but keeps the rating prompt on, and pays
        // nothing.
        clickInRateUsDialog(a, R.id.rate_us_dialog_later_button);
        assertTrue(session.getRatingWasShown() && session.getShowRating());
        assertEquals(money, cash.getCash());

        // Rate pays once, turns the prompt off and opens the store's page for the app's package.
        clickInRateUsDialog(a, R.id.rate_us_dialog_rate_button);
        assertEquals(money + Global.CASH_FOR_RATING, cash.getCash());
        assertFalse(session.getShowRating());
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lorlera.music.piano.classic.mozart", market.getDataString());
        // on a device with no app store the rating still pays and the app goes on
        shadowOf(a.getApplication()).checkActivities(true);
        // The prompt is turned back on so openRateUsDialogIfPossible shows the dialog again.
        session.setShowRating(true);
        clickInRateUsDialog(a, R.id.rate_us_dialog_rate_button);
        assertEquals(money + 2 * Global.CASH_FOR_RATING, cash.getCash());
        // After that rating the prompt is off, so no dialog may be added.
        a.openRateUsDialogIfPossible();
        idle();
        assertNull(tagged(a, Global.RATE_US_TAG));

        session.setShowRating(true);
        // Never also pays, turns the prompt off and starts no activity. The market intent was
        // already consumed by the earlier read.
        clickInRateUsDialog(a, R.id.rate_us_dialog_never_button);
        assertEquals(money + 3 * Global.CASH_FOR_RATING, cash.getCash());
        assertFalse(session.getShowRating());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void volumeKeysAndBack() {
        PianoActivity a = startPiano();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 5, and each consumed key press moves it by one step.
        audio.setStreamVolume(STREAM_MUSIC, 5, 0);
        assertTrue(press(a, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(STREAM_MUSIC));
        assertTrue(press(a, KeyEvent.KEYCODE_VOLUME_DOWN) && press(a, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(STREAM_MUSIC));

        click(a.findViewById(R.id.Toolbar_PlaybackBtn));
        waitForProgressDialog();
        assertTrue(shown(a) instanceof PlaybackPlayerFragment);
        // The first back only closes the playback screen and turns the keyboard on again. The
        // second finishes the activity.
        press(a, KeyEvent.KEYCODE_BACK);
        assertNull(shown(a));
        assertTrue(a.mKeyboard.getInstrument().isOn());
        assertFalse(a.isFinishing());
        press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Presses and releases a key; true when the press was consumed. */
    private static boolean press(PianoActivity a, int keyCode) {
        // Only the result of ACTION_DOWN is returned. ACTION_UP completes the key press.
        boolean consumed = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
        return consumed;
    }

    private static Fragment tagged(PianoActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment shown(PianoActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.PianoActivity_FragmentContainer);
    }

    private static RecyclerView openPicker(PianoActivity a) {
        click(a.findViewById(R.id.Toolbar_PickInstrumentBtn));
        return (RecyclerView) ((PickInstrumentFragment) shown(a)).getView().findViewById(R.id.EntryPickCategory_InstrumentsRV);
    }

    /** An instrument's entry (the category's row, then the place in the row), locked unless owned. */
    private static View entry(RecyclerView categories, int category, int position, boolean owned) {
        // The list's height grows with the category index so the wanted category's row is laid out
        // and has a view holder.
        layout(categories, 200 * (category + 1));
        RecyclerView row = (RecyclerView) categories.findViewHolderForAdapterPosition(category).itemView
                .findViewById(R.id.EntryPickCategory_InstrumentsRV);
        View entry = row.findViewHolderForAdapterPosition(position).itemView;
        // The lock overlay is gone for owned instruments and visible for locked ones.
        assertEquals(owned ? View.GONE : View.VISIBLE, entry.findViewById(R.id.InstrumentPickEntry_Blockade).getVisibility());
        return entry;
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, height);
    }

    private static void yesInBuyDialog(PianoActivity a, View locked) {
        // Clicking the lock opens the buy dialog, and Yes must dismiss it whether or not the
        // purchase succeeds.
        click(locked.findViewById(R.id.InstrumentPickEntry_Blockade));
        click(tagged(a, Global.BUY_TAG).getView().findViewById(R.id.BuyDialogFragment_YesButton));
        assertNull(tagged(a, Global.BUY_TAG));
    }

    private static void clickInRateUsDialog(PianoActivity a, int button) {
        a.openRateUsDialogIfPossible();
        idle();
        // Whichever button is clicked, the dialog must be gone afterwards.
        click(tagged(a, Global.RATE_US_TAG).getView().findViewById(button));
        assertNull(tagged(a, Global.RATE_US_TAG));
    }
}
