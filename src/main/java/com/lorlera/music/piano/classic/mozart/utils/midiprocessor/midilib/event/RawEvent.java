package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event;

/** Any event the library does not model (controllers, names, sysex...), kept as read. */
final class RawEvent extends MidiEvent {

    private final byte[] bytes;

    RawEvent(long tick, byte[] bytes) {
        super(tick);
        this.bytes = bytes;
    }

    @Override
    public byte[] toBytes() {
        // Returns a copy, so callers cannot alter the stored bytes. The delta time is not
        // included.
        return bytes.clone();
    }
}
