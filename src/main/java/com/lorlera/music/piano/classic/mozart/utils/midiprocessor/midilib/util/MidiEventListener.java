package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.util;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;

/** Receive events from your MIDI file during playback. */
public interface MidiEventListener {
    /**
     * Called when the player starts or resumes.
     * @param wasPaused whether the player was paused before
     */
    void onStart(boolean wasPaused);

    /** On midi event.  It is called when a midi event is read 
     * @param midiEvent the event that was read
     * @param ms - the position of the event
     */
    void onEvent(MidiEvent midiEvent, long ms);

    /**
     * Called when the player stops or pauses.
     * @param wasPaused whether the player was paused
     */
    void onStop(boolean wasPaused);
}
