/*
 * Exercises the MIDI library's MidiFile and MidiTrack in four ways. It writes two tracks to a
 * temporary file and reads them back with both MidiFile and Java Sound. It parses hand-built
 * Standard MIDI File bytes and checks that events it does not model round-trip unchanged. It also
 * checks MidiTrack's byte count. The helpers smf and write assemble raw files, and describe and
 * hex turn each track into one "Class@tick hexbytes" string, so a whole track can be compared in
 * one assertion.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOff;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.NoteOn;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import static org.junit.Assert.*;

public class MidiFileTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the fixed
     * names passed to newFile cannot clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenFileReadsBackHereAndInJavaSound() throws Exception {
        MidiTrack meta = new MidiTrack();
        TimeSignature ts = new TimeSignature();
        // The expected bytes FF5804 03 03 0C 08 show the denominator 8 stored as its power of two,
        // 3.
        ts.setTimeSignature(3, 8, 12, 8);
        meta.insertEvent(ts);
        // The no-argument Tempo is expected to write 07A120, which is 500000 microseconds per
        // quarter note.
        meta.insertEvent(new Tempo());
        MidiTrack notes = new MidiTrack();
        notes.insertEvent(new NoteOff(1000, 1, 60, 64));
        // Channel 9 and program 5 give status C9 and data 05, as in the expected string.
        notes.insertEvent(new ProgramChange(0, 9, 5));
        notes.insertEvent(new NoteOn(200, 1, 60, 98));
        notes.insertEvent(new NoteOn(1000, 1, 62, 98)); // same tick: stays after the NoteOff
        ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(meta);
        tracks.add(notes);
        File file = tmp.newFile("song.mid");
        assertTrue(new MidiFile(480, tracks).writeToFile(file));

        MidiFile read = new MidiFile(file);
        assertEquals(480, read.getResolution());
        assertEquals(2, read.getTrackCount());
        assertEquals("TimeSignature@0 FF580403030C08 Tempo@0 FF510307A120", describe(read, 0));
        assertEquals("ProgramChange@0 C905 NoteOn@200 913C62 NoteOff@1000 813C40 NoteOn@1000 913E62",
                describe(read, 1));

        // Java Sound parses the same file independently, so this cross-checks the written bytes
        // rather than the library's own reader.
        Track track = MidiSystem.getSequence(file).getTracks()[1];
        String javaSound = "";
        for (int i = 0; i < track.size(); i++) {
            // Only ShortMessages are collected, which leaves out the end-of-track meta event that
            // Java Sound keeps in the track.
            if (track.get(i).getMessage() instanceof ShortMessage) {
                javaSound += " " + track.get(i).getTick() + " " + hex(track.get(i).getMessage().getMessage());
            }
        }
        assertEquals(" 0 C905 200 913C62 1000 813C40 1000 913E62", javaSound);
        // ticks() is the tick of the last event, the end-of-track, so 1000 shows end of track was
        // written with delta 0 after the last note.
        assertEquals(1000, track.ticks()); // end of track at the last event
    }

    @Test
    public void readsRunningStatusAndSkipsUnknownChunks() throws Exception {
        // Deltas trace as 0x60 = 96, then the two-byte 0x81 0x00 = 128, giving 96 + 128 = 224. The
        // final 0x40 0x7F reuses status 0x80 from the NoteOff before it. The XYZW chunk is skipped
        // by its length, and FF2F00 is not listed by describe.
        MidiFile read = new MidiFile(new ByteArrayInputStream(smf(true,
                0x00, 0x90, 0x3C, 0x40,
                0x60, 0x3E, 0x50,         // running status
                0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,
                0x00, 0x90, 0x3C, 0x00,   // velocity 0 is still a NoteOn
                0x81, 0x00, 0x80, 0x3E, 0x00,
                0x00, 0x40, 0x7F,
                0x00, 0xFF, 0x2F, 0x00)));
        assertEquals(96, read.getResolution());
        assertEquals("NoteOn@0 903C40 NoteOn@96 903E50 Tempo@96 FF510307A120 NoteOn@96 903C00"
                + " NoteOff@224 803E00 NoteOff@224 80407F", describe(read, 0));
    }

    @Test
    public void unmodelledEventsSurviveRoundTripByteForByte() throws Exception {
        int[] body = {
                0x00, 0xB1, 0x07, 0x64,                         // controller
                0x00, 0xFF, 0x03, 0x04, 'P', 'i', 'a', 'n',     // track name
                0x00, 0xF0, 0x05, 0x7E, 0x7F, 0x09, 0x01, 0xF7, // sysex
                0x10, 0x91, 0x3C, 0x40,
                0x00, 0xD1, 0x40,                               // channel pressure
                0x10, 0x81, 0x3C, 0x40,
                0x00, 0xFF, 0x2F, 0x00};
        MidiFile first = new MidiFile(new ByteArrayInputStream(smf(false, body)));
        // The 4 bytes left out are the closing 00 FF 2F 00, so getSize counts every other event's
        // delta and data.
        assertEquals(body.length - 4, first.getTracks().get(0).getSize());
        File file = tmp.newFile("copy.mid");
        assertTrue(first.writeToFile(file));
        // Byte equality covers the MThd header and the MTrk length as well as every event.
        assertArrayEquals(smf(false, body), Files.readAllBytes(file.toPath()));
        assertEquals(describe(first, 0), describe(new MidiFile(file), 0));
    }

    @Test
    public void sizeCountsWrittenEventBytes() {
        MidiTrack track = new MidiTrack();
        track.insertEvent(new ProgramChange(0, 1, 5));
        // One delta byte, C1 and 05 make 3.
        assertEquals(3, track.getSize());
        track.insertEvent(new NoteOn(100, 1, 60, 98));
        // Delta 100 fits in one byte, so the NoteOn adds 1 + 3 = 4 bytes, for 7.
        assertEquals(7, track.getSize());
        track.insertEvent(new NoteOff(300, 1, 60, 98)); // delta 200 takes two bytes
        // 200 is written as 0x81 0x48, so this event adds 2 + 3 = 5 bytes, for 12.
        assertEquals(12, track.getSize());
    }

    /** A format 0 file, resolution 96, with one short track (after an unknown chunk if junk). */
    private static byte[] smf(boolean junk, int... track) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header length 6, format 0, one track, division 96 ticks per quarter note.
        write(out, 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96);
        if (junk) {
            // An unknown chunk with length 2 followed by its 2 payload bytes.
            write(out, 'X', 'Y', 'Z', 'W', 0, 0, 0, 2, 0x90, 0x3C);
        }
        // out.write keeps only the low 8 bits, so the track length is right only for bodies under
        // 256 bytes.
        write(out, 'M', 'T', 'r', 'k', 0, 0, 0, track.length);
        write(out, track);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    /** Class, tick and bytes of each event of a track. */
    private static String describe(MidiFile file, int track) {
        String text = "";
        for (MidiEvent e : file.getTracks().get(track).getEvents()) {
            text += " " + e.getClass().getSimpleName() + "@" + e.getTick() + " " + hex(e.toBytes());
        }
        return text.trim();
    }

    private static String hex(byte[] bytes) {
        String text = "";
        for (byte b : bytes) {
            // Masking with 0xFF turns negative bytes such as 0x90 into 144, so each byte prints as
            // two hex digits.
            text += String.format("%02X", b & 0xFF);
        }
        return text;
    }
}
