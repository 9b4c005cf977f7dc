package com.lorlera.music.piano.classic.mozart.instruments.midi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.keyboard.utils.KeysFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays one loaded sound per keyboard position (0..87) through a SoundPool. At most STREAMS keys
 * sound at once, and released keys are faded out on a background thread.
 */
public class MidiInstrument {
    public static final int WHITE_KEYS_TO_SHOW_DEFAULT = 12;
    public static final int DEFAULT_POSITION = 21;
    // The total number of white keys
    public static final int WHITE_KEYS = 52;
    // The total number of black keys
    public static final int BLACK_KEYS = 36;
    // The key position on the keyboard where the letters start
    public static final int LETTERS_START = 0;
    private static final String ROOT = "MIDIInstruments/MIDI_";
    private static final int STREAMS = 10; // Number of streams to play the piano sounds
    private static final int QUALITY = 0; // The quality of the piano sounds
    protected HashMap<Integer, Integer> whiteKeys;
    protected HashMap<Integer, Integer> blackKeys;
    private StoppingThread stoppingThread;
    // Sound pool with streams for each active key
    private SoundPool SP;
    // Stream id for any active key
    public HashMap<Integer, Integer> streams;
    // Simple array with all the sounds (only one sound per key)
    private int[] SOUNDS;
    // The currently active keys sorted from newest to oldest
    private ArrayList<Integer> activeKeys;
    // The keys in the process of fading (these are also active)
    private HashMap<Integer, Float> stoppingKeys;
    // PROGRAM to set, could change if not available
    /*
    Defines the type (tag) of the instrument.
    By looking at the tag you can also define the name of folder in assets with notes of the instrument
     */
    private int PROGRAM;

    boolean isRunning;

    public MidiInstrument(Context c, int program) {
        init(program);
        // The range 0..255 includes every note, so all 88 positions are loaded.
        loadSounds(c, new int[]{0, 255});
    }

    public MidiInstrument(Context c, int program, int[] notesRange) {
        init(program);
        loadSounds(c, notesRange);
    }

    private void init(int program) {
        PROGRAM = program;

        SP = new SoundPool(STREAMS, AudioManager.STREAM_MUSIC, QUALITY);
        streams = new HashMap<>();

        activeKeys = new ArrayList<>();
        stoppingKeys = new HashMap<>();

        whiteKeys = KeysFactory.WhiteKeys(WHITE_KEYS);
        blackKeys = KeysFactory.BlackKeys(BLACK_KEYS, WHITE_KEYS, null);
    }

    private void loadSounds(Context c, int[] notesRange) {
        // Indexed by keyboard position, not by note. Positions outside the requested range keep
        // sound id 0.
        SOUNDS = new int[88];

        String folder = ROOT + PROGRAM + File.separator;
        // Widened by 3 notes on each side: a range {60, 72} loads notes 57 to 75.
        int[] range = {notesRange[0] - 3, notesRange[1] + 3};
        try {
            for (int i = 0; i < 88; i++) {
                int note = MidiNotes.getNoteForPosition(i);
                if (note >= range[0] && note <= range[1]) {
                    AssetFileDescriptor afd = c.getAssets().openFd(
                            folder + note + Global.MIDI_NOTES_EXTENSION);
                    SOUNDS[i] = SP.load(afd, 1);
                    afd.close();
                }
            }
        } catch (Exception e) {
            // Fall back to the default program if the sounds could not be loaded
            e.printStackTrace();
            // Retries once with program 0. If that also fails the method gives up, and SOUNDS
            // keeps whatever was loaded before the failure.
            if (PROGRAM != 0) {
                PROGRAM = 0;
                loadSounds(c, notesRange);
            }
        }
    }

    public void playSound(int pointer, int key) {
        synchronized (this) {
            // key is a position 0..87; nothing plays until on() has been called.
            if (isRunning && key < SOUNDS.length && key > -1) {
                // A key that is still sounding and not released is not restarted.
                if (!streams.containsKey(key)) {
                    streams.put(key, SP.play(SOUNDS[key], 0.99f, 0.99f, 1, 0, 1f));
                    activeKeys.add(0, key);
                } else if (stoppingKeys.containsKey(key)) {
                    activeKeys.remove((Integer) key);
                    stoppingKeys.remove(key);
                    int stream = streams.remove(key);
                    SP.setVolume(stream, 0.01f, 0.01f);
                    SP.stop(stream);
                    streams.put(key, SP.play(SOUNDS[key], 0.99f, 0.99f, 1, 0, 1f));
                    activeKeys.add(0, key);
                }
                // activeKeys is newest first, so with 11 keys, index 10 (STREAMS) is the oldest.
                // It is dropped and stopped to stay within the pool's stream count.
                if (activeKeys.size() > STREAMS) {
                    try {
                        int k = activeKeys.remove(STREAMS);
                        stoppingKeys.remove(k);
                        int stream = streams.remove(k);
                        SP.setVolume(stream, 0.01f, 0.01f);
                        SP.stop(stream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only marks the key to fade from 0.99; StoppingThread lowers the volume and stops the stream.
     */
    public void stopSound(int pointer, int key) {
        synchronized (this) {
            stoppingKeys.put(key, 0.99f);
        }
    }

    /**
     * Releases all resources
     */
    public void clear() {
        if (SP != null) {
            for (int sound : SOUNDS) SP.unload(sound);
            SP.release();
        }
        SP = null;
    }

    public int getLettersStart() {
        return LETTERS_START;
    }

    public int getDefaultWhiteKeysCountToShow() {
        return WHITE_KEYS_TO_SHOW_DEFAULT;
    }

    public int getDefaultPosition() {
        return DEFAULT_POSITION;
    }

    public HashMap<Integer, Integer> getWhiteKeys() {
        return whiteKeys;
    }

    public HashMap<Integer, Integer> getBlackKeys() {
        return blackKeys;
    }

    public int getTag() {
        return PROGRAM;
    }

    /*
    Starts the thread which would first take care to stop sounds in a smooth way
     */
    public void on() {
        isRunning = true;

        stoppingThread = new StoppingThread(this);
        stoppingThread.start();
    }

    public void off() {
        // Cleared before the join so the thread's loop ends.
        isRunning = false;

        if (stoppingThread != null) {
            // The join must run outside the lock, because StoppingThread takes the same lock on
            // every tick.
            try {
                stoppingThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }

            stoppingThread.interrupt();
            stoppingThread = null;
        }

        // Streams still sounding are stopped at once, without fading.
        synchronized (this) {
            if (activeKeys != null) {
                for (int i : activeKeys) {
                    try {
                        SP.stop(streams.remove(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                streams.clear();
                activeKeys.clear();
            }

            if (stoppingKeys != null) {
                stoppingKeys.clear();
            }
        }
    }

    public boolean isOn() {
        return isRunning;
    }

    private class StoppingThread extends Thread {
        private final MidiInstrument instrument;

        public StoppingThread(MidiInstrument instrument) {
            this.instrument = instrument;
        }

        @Override
        public void run() {
            super.run();

            // Every 10 ms each released key loses 0.02 volume. From 0.99 it falls below 0.2 after
            // 40 ticks, about 400 ms.
            while (isRunning && !isInterrupted()) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                synchronized (instrument) {
                    int key = -1; // The key currently used to stop
                    try {
                        // Copied to an array because keys are removed while iterating.
                        Object[] stoppingKeysArray = stoppingKeys.keySet().toArray();

                        for (int b = 0; b < stoppingKeysArray.length; b++) {
                            key = (int) stoppingKeysArray[b];
                            //Dim the volume of the key
                            stoppingKeys.put(key, stoppingKeys.get(key) - 0.02f);
                            //Set the new volume
                            SP.setVolume(streams.get(key),
                                    stoppingKeys.get(key), stoppingKeys.get(key));
                            //Stop the stream
                            if (stoppingKeys.get(key) < 0.2) {
                                activeKeys.remove((Integer) key);
                                stoppingKeys.remove(key);
                                SP.stop(streams.remove(key));
                            }
                        }
                    } catch (Exception e) {
                        // A failing key, such as one marked as stopping without a stream, is
                        // removed from all three collections so it cannot fail again. Keys after
                        // it in this tick wait for the next tick.
                        if (activeKeys.contains(key))
                            activeKeys.remove((Integer) key);
                        if (stoppingKeys.containsKey(key))
                            stoppingKeys.remove(key);
                        if (streams.containsKey(key))
                            SP.stop(streams.remove(key));
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
