/*
 * A program change on one channel, written as two bytes: status 0xC0 ORed with the channel, then
 * the program number. It has no second data byte, which matches the two-byte size MidiTrack.read
 * uses for 0xC0.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

/** Program change (0xCn). */
public class ProgramChange extends MidiEvent {

    private final int channel;
    private final int program;

    public ProgramChange(long tick, int channel, int program) {
        super(tick);
        this.channel = channel;
        this.program = program;
    }

    public int getChannel() {
        return channel;
    }

    public int getProgramNumber() {
        return program;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{(byte) (0xC0 | channel), (byte) program};
    }
}
