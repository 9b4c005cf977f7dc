/*
 * Holds the shared fields and encoding of note on and note off. NoteOff passes 0x80 and NoteOn
 * 0x90. toBytes ORs the channel into that type and writes note and velocity as one byte each.
 * Velocity is the only field that can change after construction.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

/** Common part of NoteOn and NoteOff. */
abstract class NoteEvent extends MidiEvent {

    private final int type;
    private final int channel;
    private final int note;
    private int velocity;

    NoteEvent(int type, long tick, int channel, int note, int velocity) {
        super(tick);
        this.type = type;
        this.channel = channel;
        this.note = note;
        this.velocity = velocity;
    }

    public int getNoteValue() {
        return note;
    }

    public int getVelocity() {
        return velocity;
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{(byte) (type | channel), (byte) note, (byte) velocity};
    }
}
