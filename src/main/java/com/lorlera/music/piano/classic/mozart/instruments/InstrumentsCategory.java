/*
 * Holds a named group of instruments with an int icon. The list is stored as passed, not copied,
 * so the caller's later changes to it show through getInstruments.
 */
package com.lorlera.music.piano.classic.mozart.instruments;

import java.util.ArrayList;

public class InstrumentsCategory {
    private ArrayList<Instrument> instruments;
    private String name;
    private int icon;

    public InstrumentsCategory(ArrayList<Instrument> instruments, String name, int icon) {
        this.instruments = instruments;
        this.name = name;
        this.icon = icon;
    }

    public ArrayList<Instrument> getInstruments() {
        return instruments;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
