package com.lorlera.music.piano.classic.mozart.keyboard;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.lorlera.music.piano.classic.mozart.AppHost;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Plays the piano activity's keyboard with simulated fingers and checks which keys are held and
 * which still sound.
 */
public class PlayPianoTest extends AppHost {

    private static final int C4 = 23;        // white key shown at start (keys 21..32)
    private static final int C_SHARP_4 = 68; // the black key between C4 and D4

    @Test
    public void touchedKeysSoundWhileHeldAndFadeOutWhenReleased() {
        PianoActivity activity = startPiano();
        Keyboard keyboard = activity.findViewById(R.id.PianoActivity_Keyboard);
        MidiInstrument instrument = keyboard.getInstrument();

        // Key 23 is white (below 52) and 68 is black, so both touch positions of KeyTouch are
        // used.
        KeyTouch.touch(keyboard, ACTION_DOWN, 0, C4);
        assertPressed(keyboard, C4);
        assertTrue(sounding(instrument, C4));

        // a second finger on a black key
        KeyTouch.touch(keyboard, ACTION_POINTER_DOWN, 1, C4, C_SHARP_4);
        assertPressed(keyboard, C4, C_SHARP_4);
        assertTrue(sounding(instrument, C_SHARP_4));

        // the first finger lifts: only its own key is released and fades out
        KeyTouch.touch(keyboard, ACTION_POINTER_UP, 0, C4, C_SHARP_4);
        assertPressed(keyboard, C_SHARP_4);
        long released = System.currentTimeMillis();
        // Release does not silence the key at once: its stream lasts through the fade-out, which
        // must end within 2000 ms.
        waitFor(() -> !sounding(instrument, C4));
        assertTrue("fade-out took " + (System.currentTimeMillis() - released) + " ms",
                System.currentTimeMillis() - released < 2000);
        assertTrue(sounding(instrument, C_SHARP_4));

        // the second finger (pointer id 1) lifts last
        KeyTouch.touch(keyboard, ACTION_UP, 1, C4, C_SHARP_4);
        assertPressed(keyboard);
        waitFor(() -> !sounding(instrument, C_SHARP_4));
        // The key released first stays silent.
        assertFalse(sounding(instrument, C4));
    }

    @Test
    public void eachSlidingFingerMovesToTheKeyUnderIt() {
        PianoActivity activity = startPiano();
        Keyboard keyboard = activity.findViewById(R.id.PianoActivity_Keyboard);
        KeyTouch.touch(keyboard, ACTION_DOWN, 0, C4);
        KeyTouch.touch(keyboard, ACTION_POINTER_DOWN, 1, C4, C4 + 2);

        // both fingers slide one white key up in the same move event
        KeyTouch.touch(keyboard, ACTION_MOVE, 0, C4 + 1, C4 + 3);
        // One move event carries every pointer, and each finger leaves its old key for the one now
        // under it.
        assertPressed(keyboard, C4 + 1, C4 + 3);
        assertTrue(sounding(keyboard.getInstrument(), C4 + 3));
        // The key left behind fades out like a released one.
        waitFor(() -> !sounding(keyboard.getInstrument(), C4 + 2));
    }

    @Test
    public void seekBarsChooseHowManyAndWhichKeysShow() {
        PianoActivity activity = startPiano();
        Keyboard keyboard = activity.findViewById(R.id.PianoActivity_Keyboard);
        SeekBar size = activity.findViewById(R.id.PianoActivity_SizeSeekBar);
        SeekBar position = activity.findViewById(R.id.PianoActivity_PositionSeekBar);

        // The size bar's progress is added to the minimum count: 0 shows 8 keys, 10 shows 18 and
        // 12 shows 20.
        assertEquals(Keyboard.WHITE_KEYS_MAX_COUNT_SHOW - Keyboard.WHITE_KEYS_MIN_COUNT_SHOW, size.getMax());
        assertShown(keyboard, 12, 21);
        // The position bar's max is 52 white keys minus those shown: 52 - 12 = 40.
        assertEquals(52 - 12, position.getMax());

        size.setProgress(10);
        assertShown(keyboard, 18, 21);
        assertEquals(52 - 18, position.getMax());

        // the position bar stops where the last key shows
        position.setProgress(40);
        // The max is 52 - 18 = 34, so progress 40 stops there and keys 34..51 show.
        assertShown(keyboard, 18, 34);

        // more keys: the first key shown moves back so the keyboard still ends at the last key
        size.setProgress(12);
        assertEquals(52 - 20, position.getMax());
        // 20 keys from 32 end at 51, the last white key.
        assertShown(keyboard, 20, 32);
        KeyTouch.touch(keyboard, ACTION_DOWN, 0, 51);
        assertPressed(keyboard, 51);
        assertTrue(sounding(keyboard.getInstrument(), 51));
        KeyTouch.touch(keyboard, ACTION_UP, 0, 51);

        size.setProgress(0);
        assertEquals(52 - 8, position.getMax());
        // Shrinking keeps the first key at 32: keys 32..39 show, and the max rises to 52 - 8 = 44.
        assertShown(keyboard, 8, 32);
    }

    private static void assertShown(Keyboard keyboard, int keys, int firstKey) {
        assertEquals("white keys shown", keys, keyboard.WHITE_KEYS_COUNT_TO_SHOW);
        assertEquals("first key shown", firstKey, KeyTouch.firstKeyShown(keyboard));
    }

    /**
     * Order is ignored and duplicates collapse.
     */
    private static void assertPressed(Keyboard keyboard, Integer... keys) {
        assertEquals(new HashSet<>(Arrays.asList(keys)), new HashSet<>(KeyTouch.keysPressed(keyboard)));
    }

    /** The instrument keeps a stream for a key from its touch until its fade-out ends. */
    private static boolean sounding(MidiInstrument instrument, int key) {
        // Streams are removed off the test thread when a fade-out ends, so the map is read under
        // the instrument's lock.
        synchronized (instrument) {
            return instrument.streams.containsKey(key);
        }
    }
}
