package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

/** Note on (0x9n); a velocity of 0 is still a NoteOn. */
public class NoteOn extends NoteEvent {

    public NoteOn(long tick, int channel, int note, int velocity) {
        // The high nibble of the status byte. The channel is OR-ed in when written.
        super(0x90, tick, channel, note, velocity);
    }
}
