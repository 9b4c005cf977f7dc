package com.lorlera.music.piano.classic.mozart.keyboard;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** A finger on a keyboard: touches given keys where the keyboard draws them, and reads what it keeps. */
public class KeyTouch {

    /**
     * Sends a touch event with one pointer per key (pointer ids 0, 1, ...);
     * action is MotionEvent's, for ACTION_POINTER_DOWN/UP the pointer is the one at pointerIndex.
     */
    public static void touch(Keyboard keyboard, int action, int pointerIndex, int... keys) {
        // One pointer per key; a pointer's id equals its key's index in keys.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[keys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[keys.length];
        for (int i = 0; i < keys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x(keyboard, keys[i]);
            // Keys below 52 are white and are touched 5 above the keyboard's bottom edge; black
            // keys are touched halfway down their height.
            coords[i].y = keys[i] < 52 ? keyboard.HEIGHT - 5 : keyboard.BLACK_KEY_HEIGHT / 2;
        }
        long now = SystemClock.uptimeMillis();
        // pointerIndex is shifted into the action's pointer-index bits; with 0 the action stays as
        // given.
        MotionEvent event = MotionEvent.obtain(now, now, action | (pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                keys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        keyboard.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases each key in turn with one finger. */
    public static void tap(Keyboard keyboard, int... keys) {
        for (int key : keys) {
            touch(keyboard, MotionEvent.ACTION_DOWN, 0, key);
            touch(keyboard, MotionEvent.ACTION_UP, 0, key);
        }
    }

    private static float x(Keyboard keyboard, int key) {
        if (key < 52) {
            // Centre of the white key, counted from the first key shown: key 23 with 21 shown
            // first gives 2.5 white-key widths.
            return (key - keyboard.CURRENT_POSITION) * keyboard.WHITE_KEY_WIDTH + keyboard.WHITE_KEY_WIDTH / 2f;
        }
        // The map's value is the black key's number and its key a white key; x is that white key's
        // left edge plus BLACK_KEY_X_BASE plus a quarter of the black key's width.
        for (Map.Entry<Integer, Integer> black : keyboard.mInstrument.getBlackKeys().entrySet()) {
            if (black.getValue() == key) {
                return (black.getKey() - keyboard.CURRENT_POSITION) * keyboard.WHITE_KEY_WIDTH
                        + keyboard.BLACK_KEY_X_BASE + keyboard.BLACK_KEY_WIDTH / 4f;
            }
        }
        // Not below 52 and no black key's number.
        throw new IllegalArgumentException("no key " + key);
    }

    /** The keys the keyboard holds as pressed. */
    public static Collection<Integer> keysPressed(Keyboard keyboard) {
        // A copy, so later touches don't change what the caller holds.
        return new ArrayList<>(keyboard.keysPressed.values());
    }

    /** The keys a learn, play or listen keyboard shows to be pressed. */
    public static ArrayList<Integer> keysToBePressed(Keyboard keyboard) {
        if (keyboard instanceof LearningModeKeyboard) {
            return new ArrayList<>(((LearningModeKeyboard) keyboard).keysToBePressed);
        }
        if (keyboard instanceof PlayModeKeyboard) {
            return new ArrayList<>(((PlayModeKeyboard) keyboard).keysToBePressed);
        }
        // Any other keyboard must be a ListenModeKeyboard, or the cast throws.
        return new ArrayList<>(((ListenModeKeyboard) keyboard).keysToBePressed);
    }

    public static int firstKeyShown(Keyboard keyboard) {
        return keyboard.CURRENT_POSITION;
    }
}
