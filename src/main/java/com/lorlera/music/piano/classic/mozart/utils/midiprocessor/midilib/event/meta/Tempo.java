package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;

/** Tempo meta event (FF 51), in microseconds per quarter note; a new one sits at tick 0. */
public class Tempo extends MidiEvent {

    /**
     * 500000 microseconds per quarter note is 120 beats per minute.
     */
    private int mpqn = 500000;

    public Tempo() {
        super(0);
    }

    public int getMpqn() {
        return mpqn;
    }

    public void setMpqn(int mpqn) {
        this.mpqn = mpqn;
    }

    @Override
    public byte[] toBytes() {
        // Three big-endian bytes, so values above 0xFFFFFF lose their top byte.
        return new byte[]{(byte) 0xFF, 0x51, 3, (byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
    }
}
