package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;

/** A MIDI event at an absolute tick. */
public abstract class MidiEvent {

    /**
     * Not final, because parse sets it after building meta events, which start at tick 0.
     */
    private long tick;

    protected MidiEvent(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    /** The event as written in a track: status byte and data, without the delta time. */
    public abstract byte[] toBytes();

    /** Builds the event for one message read from a track (status byte included). */
    public static MidiEvent parse(long tick, byte[] bytes) {
        int status = bytes[0] & 0xFF;
        int channel = status & 0x0F;
        MidiEvent event;
        if ((status & 0xF0) == 0x90) {
            event = new NoteOn(tick, channel, bytes[1], bytes[2]);
        } else if ((status & 0xF0) == 0x80) {
            event = new NoteOff(tick, channel, bytes[1], bytes[2]);
        } else if ((status & 0xF0) == 0xC0) {
            event = new ProgramChange(tick, channel, bytes[1]);
        } else if (status == 0xFF && bytes[1] == 0x51 && bytes[2] == 3 && bytes.length == 6) {
            Tempo tempo = new Tempo();
            // A 24-bit big-endian value. For example, 07 A1 20 gives 500000.
            tempo.setMpqn((bytes[3] & 0xFF) << 16 | (bytes[4] & 0xFF) << 8 | (bytes[5] & 0xFF));
            event = tempo;
        } else if (status == 0xFF && bytes[1] == 0x58 && bytes[2] == 4 && bytes.length == 7
                && bytes[4] >= 0 && bytes[4] < 31) {
            TimeSignature ts = new TimeSignature();
            // Passes the real denominator, which setTimeSignature turns back into the exponent.
            // For example, 2 becomes 4, which is stored as 2.
            ts.setTimeSignature(bytes[3] & 0xFF, 1 << bytes[4], bytes[5] & 0xFF, bytes[6] & 0xFF);
            event = ts;
        } else {
            event = new RawEvent(tick, bytes);
        }
        event.tick = tick;
        return event;
    }
}
