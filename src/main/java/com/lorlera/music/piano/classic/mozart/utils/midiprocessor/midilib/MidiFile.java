/*
 * Reads and writes Standard MIDI Files as a resolution plus a list of tracks. Reading checks the
 * MThd header, takes the track count and resolution, and skips extra header bytes. It then reads
 * chunks until that many MTrk chunks are parsed or the stream ends; each body goes to
 * MidiTrack.read and other chunk types are skipped. Writing emits a six-byte header, then each
 * track's encoded body prefixed by MTrk and its length.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** A Standard MIDI File: resolution (ticks per quarter note) and tracks. */
public class MidiFile {

    private int resolution;
    private ArrayList<MidiTrack> tracks;

    public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    public MidiFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The stream is closed in finally, so it is released even when parsing throws.
            read(in);
        } finally {
            in.close();
        }
    }

    /** Reads the whole stream; closing it is left to the caller. */
    public MidiFile(InputStream in) throws IOException {
        read(in);
    }

    private void read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        byte[] id = new byte[4];
        in.readFully(id);
        int headerLength = in.readInt();
        // A header shorter than six bytes cannot hold the format, track count and resolution that
        // are read next.
        if (!"MThd".equals(new String(id, "US-ASCII")) || headerLength < 6) {
            throw new IOException("Not a MIDI file");
        }
        in.readUnsignedShort();  // format: 0 and 1 read the same way
        int trackCount = in.readUnsignedShort();
        resolution = in.readUnsignedShort();
        // Header bytes past the first six are read and dropped; a length of 8, for example, skips
        // 2 bytes.
        in.readFully(new byte[headerLength - 6]);
        tracks = new ArrayList<>();
        // Only MTrk chunks are added, so skipped chunks of other types do not use up the announced
        // count.
        while (tracks.size() < trackCount) {
            int first = in.read();
            if (first < 0) {
                break;  // fewer tracks than announced
            }
            id[0] = (byte) first;
            in.readFully(id, 1, 3);
            int length = in.readInt();
            // readInt is signed, so a length of 2^31 or more comes back negative and is refused
            // here.
            if (length < 0) {
                throw new IOException("Bad chunk length");
            }
            byte[] data = new byte[length];
            in.readFully(data);
            if ("MTrk".equals(new String(id, "US-ASCII"))) {
                tracks.add(MidiTrack.read(data));
            }
        }
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }

    public void removeTrack(int index) {
        tracks.remove(index);
    }

    public int getResolution() {
        return resolution;
    }

    /** Writes format 0 for a single track, format 1 otherwise; false when the file could not be written. */
    public boolean writeToFile(File file) {
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            try {
                out.writeBytes("MThd");
                out.writeInt(6);
                // A single track is written as format 0; zero tracks or several give format 1.
                out.writeShort(tracks.size() == 1 ? 0 : 1);
                out.writeShort(tracks.size());
                out.writeShort(resolution);
                for (MidiTrack track : tracks) {
                    byte[] body = track.encode();
                    out.writeBytes("MTrk");
                    out.writeInt(body.length);
                    out.write(body);
                }
            } finally {
                // Closing flushes the buffer, and it also happens when a write fails partway.
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the file may be left partly written; callers only see false.
            return false;
        }
    }
}
