/*
 * Plays a recorded song file back on a MIDI instrument. startPlaying loads the song through
 * SongLoader on an AsyncTask worker, then on the UI thread turns the instrument on and starts a
 * thread running run(), which sleeps between note entries and starts or stops sounds. Note
 * releases and the final done callback go through a Handler bound to the thread that constructed
 * the Playbacker. isPlaying is shared by both threads: clearing it in stopPlaying ends the loop
 * after the current entry, and the interrupt cuts a pending sleep short.
 */
package com.lorlera.music.piano.classic.mozart.recording;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;
import com.lorlera.music.piano.classic.mozart.utils.songloader.SongLoader;

import java.io.File;

public class Playbacker implements Runnable {

    private static final int END_PAUSE = 2000;
    private Song mSong;
    private File file;
    private boolean isPlaying;
    private MidiInstrument mInstrument;
    private Listener callback;
    private Context ctx;
    private Handler handler = new Handler();
    private Thread playThread;

    public Playbacker(Context context) {
        ctx = context;
    }

    public void setListener(Listener listener) {
        this.callback = listener;
    }

    public void setFile(File f) {
        this.file = f;
    }

    /**
     * run() stops at the first entry whose element 0 is -1; without this entry its loop would read
     * past the end of the list.
     */
    private void loadTrack() {
        mSong = SongLoader.loadSong(ctx, file.getPath(), null);
        mInstrument = new MidiInstrument(ctx, mSong.instrumentTag);
        // end-of-song marker
        mSong.notes.add(new int[]{-1});
    }

    public void startPlaying() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                loadTrack();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // isPlaying must be true before the thread starts, or run() would see false and
                // exit before the first note.
                isPlaying = true;
                mInstrument.on();
                playThread = new Thread(Playbacker.this);
                playThread.start();
            }
        }.execute();
    }

    public void stopPlaying() {
        isPlaying = false;
        playThread.interrupt();
    }

    @Override
    public void run() {
        // the play thread releases its instrument when it ends, also when stopped
        final MidiInstrument instrument = mInstrument;
        // pos indexes the next entry; lastPause holds the previous entry's time, because element 0
        // is an absolute time and only the gap is slept.
        int pos = 0;
        int lastPause = 0;
        try {
            while (mSong.notes.get(pos)[0] != -1 && isPlaying) {
                final int[] note = mSong.notes.get(pos++);
                // Only the gap since the previous entry is slept: times 0, 500 and 750 give sleeps
                // of 0, 500 and 250 ms.
                Thread.sleep(note[0] - lastPause);
                lastPause = note[0];
                // Element 1 equal to 1 starts a sound directly on this thread; any other value
                // posts the stop to the handler. Element 2 is the note value.
                if (note[1] == 1) {
                    instrument.playSound(note[2], MidiNotes.getPositionForNote(note[2]));
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            instrument.stopSound(note[2], MidiNotes.getPositionForNote(note[2]));
                        }
                    });
                }
            }
            // Waits END_PAUSE ms after the marker before the done callback and cleanup.
            Thread.sleep(END_PAUSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both on a normal end and after an interrupt from stopPlaying, so the listener is
        // told in both cases; callback must be set by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                callback.onReplayDone();
            }
        });
        // Uses the local copy, since mInstrument is set to null right after, while posted stop
        // runnables may still run.
        instrument.off();
        instrument.clear();
        mInstrument = null;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public interface Listener {
        void onReplayDone();
    }
}
