/*
 * Builds the track list adapter off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground scans the recordings directory for files with the notes extension and wraps them
 * in a new TracksAdapter. onPostExecute attaches that adapter to the RecyclerView and dismisses
 * the dialog. The adapter passed to the constructor is replaced in doInBackground.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.Global;

import java.io.File;
import java.util.ArrayList;

public class PlaybackPlayerLoader extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;

    private Context ctx;
    private TracksAdapter adapter;
    private TracksAdapter.ElementListener callback;
    private RecyclerView mTracksList;

    public TracksAdapter getAdapter() {
        return adapter;
    }

    public PlaybackPlayerLoader(Context ctx, TracksAdapter adapter, TracksAdapter.ElementListener callback, RecyclerView mTracksList) {
        this.ctx = ctx;
        this.callback = callback;
        this.adapter = adapter;
        this.mTracksList = mTracksList;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        adapter = new TracksAdapter(ctx, getTracksNames(), callback);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread, where the RecyclerView may be changed.
        mTracksList.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * Files are matched only by the suffix of their path. The result is empty when nothing
     * matches, and its order is whatever listFiles returns.
     */
    private ArrayList<File> getTracksNames() {
        ArrayList<File> result = new ArrayList<>();
        File dir = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY);
        File[] files = dir.listFiles();
        // listFiles() returns null when the directory does not exist yet
        if (files == null) return result;

        for (File f : files) {
            if (f.getPath().endsWith(Global.MIDI_NOTES_EXTENSION)) result.add(f);
        }
        return result;
    }
}
