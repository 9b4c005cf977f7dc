/*
 * A note-off message: when written, status 0x80 is combined with the channel, followed by note and
 * velocity.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

/** Note off (0x8n). */
public class NoteOff extends NoteEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        super(0x80, tick, channel, note, velocity);
    }
}
