/*
 * Runs a lesson that shows which keys to press, one group of notes at a time, and waits for the
 * player. Once the keyboard reports it is created, a background task loads the song and a MIDI
 * instrument sized to its note range. Back on the main thread, the keyboard is fitted to the song
 * and the lesson starts. Each matching press brings the next group of notes sharing a tick. After
 * the last group, the instrument stops, cash is added and a dialog offers restart or finish.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.learningmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.modes.playmode.PlayCompletedDialog;
import com.lorlera.music.piano.classic.mozart.admob.AdMobLoader;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.LearningModeKeyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;
import com.lorlera.music.piano.classic.mozart.utils.songloader.SongLoader;

public class LearningModeActivity extends AppCompatActivity implements
        Keyboard.KeyboardListener,
        LearningModeKeyboard.LearningKeyboardListener,
        PlayCompletedDialog.Listener {

    @Bind(R.id.LearningModeActivity_ADMOB)
    RelativeLayout mADMOB;
    @Bind(R.id.LearningModeActivity_Keyboard)
    LearningModeKeyboard mKeyboard;

    private Song mSong;
    private String filePath;
    // Index in mSong.notes of the next notes to show
    private int nextNote;
    /**
     * Set once the completion dialog is shown, so a second completion does not stack another
     * dialog; onPlayRestartAfterFinished clears it.
     */
    private boolean dialogCreated = false;
    private Context ctx;

    /**
     * Both are kept as fields so onPause can cancel a load still running and close its dialog.
     */
    ProgressDialog progressDialog;
    AsyncTask mLoadingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_mode);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ctx = this;

        // filePath stays null when the intent carries no song file name.
        readBundle();

        // Loading is not started here but from onKeyboardCreated, once the keyboard reports itself
        // created.
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mKeyboard != null) {
            mKeyboard.clearInstrument();
        }

        if(mLoadingTask != null)
            mLoadingTask.cancel(true);
        if(progressDialog != null)
            progressDialog.dismiss();

        // Pausing always finishes the activity, so a lesson never resumes; opening it again starts
        // a new load from the first note.
        finish();
    }

    private void readBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(BundlesKeys.SONG_FILE_NAME))
            filePath = extras.getString(BundlesKeys.SONG_FILE_NAME);
    }

    @Override
    public void onKeyboardCreated() {
        loadSong();
    }

    @Override
    public void onKeyPressed(int pointer, int key){
    }

    @Override
    public void onKeyUnpressed(int pointer, int key){
    }

    @Override
    public void onMatchingPressed() {
        // after the keyboard has marked this match as called: showNextNotes clears that mark
        mKeyboard.post(new Runnable() {
            @Override
            public void run() {
                showNextNotes();
            }
        });
    }

    @Override
    public void onPlayRestartAfterFinished() {
        // The instrument is started again because onLessonCompleted stopped it; clearing the flag
        // lets the next completion show its dialog.
        dialogCreated = false;
        if(mKeyboard!=null)
            mKeyboard.startInstrument();
        startLesson();
    }

    @Override
    public void onFinishAfterFinished() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void loadSong() {
        mLoadingTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                loadSongAndInstrument();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // When the activity is already finishing, the keyboard is neither resized nor
                // started on a lesson.
                if( ! isFinishing()) {
                    mKeyboard.invalidate();
                    setKeyboardRange();
                    progressDialog.dismiss();
                    startLesson();
                }
            }

            @Override
            protected void onCancelled() {
                // Runs instead of onPostExecute when onPause cancelled the task, releasing the
                // instrument the background step may have set.
                mKeyboard.clearInstrument();
            }
        }.execute();
    }

    private void loadSongAndInstrument() {
        mSong = SongLoader.loadSong(ctx, filePath, null);
        // The instrument gets the lowest and highest note of the song as its range.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag,
                RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        // The returned array holds the first key position at POSITION_ID and the number of keys to
        // show at COUNT_ID.
        int keysList[] = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes);

        mKeyboard.changePosition(keysList[RangeDeterminerForMidiSynth.POSITION_ID]);
        mKeyboard.changeKeysCount(keysList[RangeDeterminerForMidiSynth.COUNT_ID]);
    }

    private void startLesson() {
        // Restarts from the first note, which is also how the restart after the dialog replays the
        // whole song.
        nextNote = 0;
        showNextNotes();
    }

    /*
     * Shows the notes that start together as the keys to be pressed,
     * or ends the lesson after the last of them
     */
    private void showNextNotes() {
        // Each note is an int array of tick at [0], a flag at [1] where only 1 is shown, and the
        // MIDI note at [2]. Example: (0,1,60), (0,0,64), (0,1,67), (480,1,62). The first call
        // shows 60 and 67, skips 64 and leaves nextNote at 3. The next call shows 62 and leaves
        // nextNote at 4. A third call finds the end and completes the lesson.
        mKeyboard.clearKeysToBePressed();

        // Leading unshown entries are skipped so that a group never starts on a note that will not
        // light a key.
        while (nextNote < mSong.notes.size() && mSong.notes.get(nextNote)[1] == 0)
            nextNote++;

        if (nextNote == mSong.notes.size()) {
            onLessonCompleted();
        } else {
            int tick = mSong.notes.get(nextNote)[0];
            for (; nextNote < mSong.notes.size() && mSong.notes.get(nextNote)[0] == tick; nextNote++) {
                int[] note = mSong.notes.get(nextNote);
                if (note[1] == 1)
                    mKeyboard.addKeyToBePressed(MidiNotes.getPositionForNote(note[2]));
            }
            // Re-arms the keyboard so the next matching press is reported again.
            mKeyboard.called = false;
        }

        mKeyboard.invalidate();
    }

    private void onLessonCompleted() {
        if(mKeyboard!=null)
            mKeyboard.stopInstrument();
        // Cash is added on every completion, while the dialog guard below only limits how many
        // dialogs appear.
        Cash.getInstance(ctx).addCash(Global.CASH_FOR_LESSON);
        if(!dialogCreated) {
            PlayCompletedDialog.newInstance(1, Global.CASH_FOR_LESSON)
                    .show(getSupportFragmentManager(), Global.LEARN_COMPLETED_TAG);
            dialogCreated = true;
        }
    }

    @Override
    public void onBackPressed() {
        // While the global flag blocks back, the press is ignored; otherwise onPause tears down
        // and finishes, and any exception it throws is printed, not rethrown.
        if(!Global.backButtonBlocked) {
            try{
                onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }

            overridePendingTransition(0,0);
        }
    }
}
