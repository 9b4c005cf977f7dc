package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;

/** Time signature meta event (FF 58); a new one sits at tick 0. The denominator is stored as a power of two. */
public class TimeSignature extends MidiEvent {

    private int numerator = 4;
    /**
     * Stored as the exponent: 2 means 2^2 = 4, a quarter note.
     */
    private int denominator = 2;
    private int meter = 24;
    private int division = 8;

    public TimeSignature() {
        super(0);
    }

    /** @param denominator the real denominator (4 for a quarter note), a power of two */
    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        this.numerator = numerator;
        // Base-2 logarithm. For example, 8 gives 31-28 = 3. A value that is not a power of two
        // rounds down, so 6 gives 2.
        this.denominator = 31 - Integer.numberOfLeadingZeros(denominator);
        this.meter = meter;
        this.division = division;
    }

    public int getNumerator() {
        return numerator;
    }

    /**
     * The exponent as it is written in the file, not the real denominator.
     */
    public int getDenominatorValue() {
        return denominator;
    }

    public int getRealDenominator() {
        return 1 << denominator;
    }

    public int getMeter() {
        return meter;
    }

    public int getDivision() {
        return division;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{(byte) 0xFF, 0x58, 4, (byte) numerator, (byte) denominator, (byte) meter, (byte) division};
    }
}
