/*
 * Lists every song file whose name contains the notes extension, taken from four bundled asset
 * folders and a download folder, and turns the one the user picks into a background track for the
 * host activity. onCreateView runs prepareList on a background task to fill a shared static path
 * list, then attaches the adapter, whose rows call onSongPickedToPlay or onSongPickedToEdit.
 * Playing reuses a copy generated earlier if one exists. Otherwise generateSong, which the edit
 * dialog's onEditCompleted also calls, writes a copy with the chosen tracks removed and then calls
 * Listener.onBackgroundMusicPicked.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.MidiEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PickBackgroundMusicFragment extends Fragment implements PickBackgroundMusicListAdapter.ElementListener, EditBackgroundMusicDialogFragment.EditSongListener {

    //UI Widgets
    @Bind(R.id.PickBackgroundMusicFragment_CashBalance)
    TextView mCashBalanceTV;
    @Bind(R.id.PickBackgroundMusicFragment_List)
    RecyclerView mSongsList;
    @Bind(R.id.Toolbar_BackgroundMusicBtn)
    ImageButton pickBackgroundMusicBtn;

    //Collaborators
    private Listener callback;
    /**
     * Set in onCreate and used by both background tasks, the adapter and the dialogs; showing the
     * edit dialog casts it to PianoActivity.
     */
    private Context ctx;
    PickBackgroundMusicListAdapter adapter;
    /**
     * Static, so the list outlives this fragment and later instances reuse it; prepareList
     * rebuilds it only when it is null or when the session reports a file change after the last
     * indexing.
     */
    private static ArrayList<String> files;
    /**
     * Set to this fragment at the end of prepareList and handed to the adapter in onPostExecute,
     * so row clicks come back into this class.
     */
    private PickBackgroundMusicListAdapter.ElementListener callbackPickBackgroundMusic;
    private EditBackgroundMusicDialogFragment editDialog;
    ProgressDialog progressDialog;

    //Interfaces
    public interface Listener {
        /**
         * Receives the file in the background music folder, either at once when it already exists
         * or after generateSong has written it.
         */
        public void onBackgroundMusicPicked(File file);
    }

    boolean isProcessing;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // The host activity must implement Listener; otherwise the cast fails and is rethrown
            // with the activity's text and Global.NO_LISTENER appended.
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_background_music, container, false);
        ButterKnife.bind(this, view);

        pickBackgroundMusicBtn.setAlpha(0.30f);

        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // Listing the folders runs off the main thread behind a non-cancelable progress dialog;
        // the adapter is created only in onPostExecute, once files and callbackPickBackgroundMusic
        // are set.
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                prepareList();
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                adapter = new PickBackgroundMusicListAdapter(ctx, callbackPickBackgroundMusic, files);
                mSongsList.setAdapter(adapter);
                progressDialog.dismiss();
                ((PianoActivity) getActivity()).buttonClicked = false;
                super.onPostExecute(aBoolean);
            }
        }.execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickBackgroundMusic Fragment");
        // Re-read from Cash every time the fragment returns to the foreground, not only when the
        // view is created.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_SONG);
    }

    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.Toolbar_PlaybackBtn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PLAYBACK_PLAYER);
    }


    private void prepareList() {
        Session mSession = Session.getInstance(ctx);

        // Rebuilds when nothing is cached yet or when a file change was recorded after the last
        // indexing. Example: a change stamp of 200 and an indexing stamp of 150 trigger a rebuild,
        // after which the indexing stamp becomes the current time.
        if (mSession.getLastFileChangeDate() > mSession.getLastBackgroundsIndexingDate() || files == null) {
            files = new ArrayList<>();
            try {
                // Folders are read in a fixed order, very easy to hard and then downloads, which
                // becomes the row order; a name counts if it contains the extension anywhere.
                for (String file : ctx.getAssets().list(Global.SONGS_VERYEASY_ASSETS)) {
                    if (file.contains(Global.MIDI_NOTES_EXTENSION)) {
                        files.add(Global.SONGS_VERYEASY_ASSETS + File.separator + file);
                    }
                }

                for (String file : ctx.getAssets().list(Global.SONGS_EASY_ASSETS)) {
                    if (file.contains(Global.MIDI_NOTES_EXTENSION)) {
                        files.add(Global.SONGS_EASY_ASSETS + File.separator + file);
                    }
                }

                for (String file : ctx.getAssets().list(Global.SONGS_NORMAL_ASSETS)) {
                    if (file.contains(Global.MIDI_NOTES_EXTENSION)) {
                        files.add(Global.SONGS_NORMAL_ASSETS + File.separator + file);
                    }
                }

                for (String file : ctx.getAssets().list(Global.SONGS_HARD_ASSETS)) {
                    if (file.contains(Global.MIDI_NOTES_EXTENSION)) {
                        files.add(Global.SONGS_HARD_ASSETS + File.separator + file);
                    }
                }

                for (File file : new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles()) {
                    if (file.getName().contains(Global.MIDI_NOTES_EXTENSION)) {
                        files.add(file.getAbsolutePath());
                    }
                }

                // Stamped only after every folder has been listed; if any listing throws, the
                // catch keeps the entries added so far and leaves the stamp unchanged, so the next
                // call rebuilds.
                mSession.setLastBackgroundsIndexingDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        callbackPickBackgroundMusic = this;
    }

    @Override
    public void onSongPickedToPlay(final String originalFilePath) {
        // An existing copy, which may have had tracks removed by an earlier edit, is reused as is;
        // a song with no copy yet is generated with all its tracks.
        if (isSongGenerated(originalFilePath)) {
            callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
        } else {
            generateSong(originalFilePath, null, true);
        }
    }

    @Override
    public void onSongPickedToEdit(String originalFilePath) {
        // Looks up the fragment manager through ctx as a PianoActivity; the dialog reports back
        // through onEditCompleted.
        editDialog = EditBackgroundMusicDialogFragment.newInstance(ctx, this, originalFilePath);
        editDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.EDIT_TAG);
    }

    @Override
    public void onEditCompleted(final String originalFilePath, ArrayList<Integer> deactivatedTracksIds) {
        generateSong(originalFilePath, deactivatedTracksIds, true);
    }

    public void dismissDialog() {
        if (editDialog != null && editDialog.isVisible()) {
            editDialog.dismiss();
        }
    }


    private boolean isSongGenerated(String originalFilePath) {
        // substring starts at the last separator, so the name keeps a leading separator:
        // a/b/Tune.ext gives /Tune, which is appended directly to BACKGROUND_MUSIC_DIRECTORY. The
        // path must contain a separator followed by a dot, or substring throws.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        File file = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
        return file.exists();
    }

    private File getSongsFile(String originalFilePath) {
        // Builds the same path as isSongGenerated and generateSong; all three must stay in step
        // for a generated copy to be found.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        return new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
    }

    private void generateSong(final String originalFilePath, final ArrayList<Integer> deactivatedTracksIds, final boolean shouldPlayImmediately) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isProcessing = true;
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean b;
                try {
                    // Any failure while reading, editing or writing gives a false result, so no
                    // callback fires.
                    MidiEditor me = new MidiEditor(ctx, originalFilePath);
                    if (deactivatedTracksIds != null) {
                        // Sorted ascending, then tracks are removed from the highest id down so
                        // that each removal leaves the ids still to remove unchanged: [3, 1]
                        // becomes [1, 3], removing 3 and then 1. The caller's list is reordered in
                        // place.
                        Collections.sort(deactivatedTracksIds);
                        for (int i = deactivatedTracksIds.size() - 1; i > -1; --i) {
                            me.removeTrack(deactivatedTracksIds.get(i));
                        }
                    }
                    String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
                    File output = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
                    b = me.writeToFile(output);
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                return b;
            }

            @Override
            protected void onPostExecute(Boolean isCompleted) {
                super.onPostExecute(isCompleted);
                isProcessing = false;
                try {
                    progressDialog.dismiss();
                } catch (NullPointerException ignored) {}
                // Unboxes the result; the track is handed over only when writing succeeded and the
                // caller asked for it, which both callers here do.
                if (isCompleted && shouldPlayImmediately) {
                    callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
                }
            }
        }.execute();
    }

    public boolean isProcessing() {
        return isProcessing;
    }
}
