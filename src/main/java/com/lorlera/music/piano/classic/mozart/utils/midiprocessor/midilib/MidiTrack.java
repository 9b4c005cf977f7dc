/*
 * Holds one track's events in tick order and converts between them and an MTrk chunk body.
 * insertEvent keeps the order as events are added. Encoding writes each tick difference as a
 * variable-length number followed by the event's bytes, and encode appends one fixed end-of-track.
 * read accumulates deltas into absolute ticks and resolves running status. It sizes channel
 * messages by type and copies sysex and meta messages whole, handing each one to MidiEvent.parse
 * until end-of-track or the end of the data.
 */
package com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib;

import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.midilib.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A track: events in tick order, written with a single end-of-track after the last one. */
public class MidiTrack {

    /**
     * Delta time 0, then the end-of-track meta event FF 2F with length 0.
     */
    private static final byte[] END_OF_TRACK = {0, (byte) 0xFF, 0x2F, 0};

    private final ArrayList<MidiEvent> events = new ArrayList<>();

    /** Inserts the event after the events of the same or an earlier tick. */
    public void insertEvent(MidiEvent event) {
        int i = events.size();
        // Scanning from the end makes appending in tick order a single comparison; with ticks 0,
        // 10, 10, 20, a new event at tick 10 lands at index 3, after both existing 10s.
        while (i > 0 && events.get(i - 1).getTick() > event.getTick()) {
            i--;
        }
        events.add(i, event);
    }

    public List<MidiEvent> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** Number of bytes the events take when written, end-of-track excluded. */
    public int getSize() {
        return encodeEvents().length;
    }

    /** The chunk body: events with full status bytes (no running status), then end-of-track. */
    byte[] encode() {
        byte[] body = encodeEvents();
        byte[] all = Arrays.copyOf(body, body.length + END_OF_TRACK.length);
        System.arraycopy(END_OF_TRACK, 0, all, body.length, END_OF_TRACK.length);
        return all;
    }

    private byte[] encodeEvents() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long last = 0;
        for (MidiEvent event : events) {
            // Events are sorted by tick, so each difference is zero or positive.
            writeVarLength(out, event.getTick() - last);
            byte[] bytes = event.toBytes();
            out.write(bytes, 0, bytes.length);
            last = event.getTick();
        }
        return out.toByteArray();
    }

    private static void writeVarLength(ByteArrayOutputStream out, long value) {
        // Counts the 7-bit groups the value needs; for 200, 200 >>> 7 is 1, so two groups are
        // written: 0x81 with the continuation bit, then 0x48.
        int groups = 1;
        while (groups < 10 && (value >>> (7 * groups)) != 0) {
            groups++;
        }
        for (int i = groups - 1; i > 0; i--) {
            out.write((int) (value >>> (7 * i)) & 0x7F | 0x80);
        }
        out.write((int) value & 0x7F);
    }

    /** Parses the body of an MTrk chunk. */
    static MidiTrack read(byte[] data) throws IOException {
        MidiTrack track = new MidiTrack();
        Reader in = new Reader(data);
        long tick = 0;
        int running = 0;
        while (in.pos < data.length) {
            tick += in.varLength();
            int start = in.pos;
            int status = in.next();
            if (status < 0x80) {
                // running status; kept across sysex/meta too, which only tolerates sloppy files
                if (running == 0) {
                    throw new IOException("Data byte without a status at " + start);
                }
                status = running;
                // Steps back so the byte just read is taken as the first data byte of the message.
                in.pos--;
            }
            byte[] bytes;
            if (status < 0xF0) {
                running = status;
                int type = status & 0xF0;
                // Program change (0xC0) and channel pressure (0xD0) carry one data byte; the other
                // channel messages carry two.
                bytes = new byte[type == 0xC0 || type == 0xD0 ? 2 : 3];
                bytes[0] = (byte) status;
                for (int i = 1; i < bytes.length; i++) {
                    bytes[i] = (byte) in.next();
                }
            } else if (status == 0xF0 || status == 0xF7 || status == 0xFF) {
                // The short-circuit reads the meta type byte only for FF; sysex F0 and F7 go
                // straight to their length.
                if (status == 0xFF && in.next() == 0x2F) {
                    // Any bytes after the end-of-track event are ignored.
                    break;  // end of track: written again by encode()
                }
                in.skip(in.varLength());
                // The copy runs from the status byte through the data, so the event keeps its type
                // and length bytes.
                bytes = Arrays.copyOfRange(data, start, in.pos);
            } else {
                throw new IOException("Bad status byte " + status + " at " + start);
            }
            track.events.add(MidiEvent.parse(tick, bytes));
        }
        return track;
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        int next() throws IOException {
            if (pos >= data.length) {
                throw new EOFException("Truncated track");
            }
            // Masking gives the byte as 0 to 255 instead of a negative value.
            return data[pos++] & 0xFF;
        }

        long varLength() throws IOException {
            long value = 0;
            int b;
            do {
                b = next();
                // Each byte adds seven bits until one without the top bit; 0x81 then 0x48 gives (1
                // << 7) | 0x48 = 200.
                value = (value << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
            return value;
        }

        void skip(long count) throws IOException {
            // The comparison is done on the long, so a huge length is refused before the cast to
            // int.
            if (count > data.length - pos) {
                throw new EOFException("Truncated track");
            }
            pos += (int) count;
        }
    }
}
