/*
 * Runs one play-through of a song on an on-screen keyboard. onCreate binds the views, reads the
 * song path and difficulty from the intent, and registers the activity as listener for the
 * keyboard and the keys dispenser. When the keyboard reports it is created, an AsyncTask loads the
 * song and its instrument in the background, then sizes the keyboard and feeds tempo, difficulty
 * and notes to the dispenser. Pressing start runs the dispenser, which calls back here to mark
 * keys to press and to check correctness. A finished song awards cash and shows a dialog whose
 * callbacks either restart or close the screen.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.playmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.admob.AdMobLoader;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.PlayModeKeyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser.KeysDispenser;
import com.lorlera.music.piano.classic.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;
import com.lorlera.music.piano.classic.mozart.utils.songloader.SongLoader;

public class PlayModeActivity extends AppCompatActivity implements
        Keyboard.KeyboardListener,
        PlayModeKeyboard.PlayKeyboardListener,
        KeysDispenser.KeysDispenserListener,
        PlayCompletedDialog.Listener {

    @Bind(R.id.PlayModeActivity_ADMOB)
    RelativeLayout mADMOB;
    @Bind(R.id.PlayModeActivity_Keyboard)
    PlayModeKeyboard mKeyboard;
    @Bind(R.id.PlayModeActivity_KeysDispenser)
    KeysDispenser mKeysDispenser;
    @Bind(R.id.PlayModeActivity_StartButtonLayout)
    RelativeLayout mButtonLayout;
    @Bind(R.id.PlayModeActivity_StartButton)
    Button mStartButton;

    private Song mSong;
    private String filePath;
    private double difficulty;
    /**
     * Keeps a repeated onSongFinished from stacking a second completion dialog. It is reset only
     * on restart.
     */
    private boolean dialogCreated = false;
    private Context ctx;

    private FragmentManager mFragmentManager;

    /**
     * These two are kept as fields so onPause can cancel the load and dismiss the dialog if the
     * screen is left mid-load.
     */
    ProgressDialog progressDialog;
    AsyncTask mLoadingTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mode);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ctx = this;

        mFragmentManager = getSupportFragmentManager();

        // Must run before the keyboard can call onKeyboardCreated, since loadSong reads filePath
        // and difficulty.
        readBundle();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setPlayKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onBackPressed calls this method directly, and the finish() below leads to a second, real
        // pause. Each step may therefore run twice.
        if(mKeyboard != null) {
            mKeyboard.clearInstrument();
        }
        if(mKeysDispenser != null) {
            mKeysDispenser.stop();
        }

        // cancel(true) makes the task run onCancelled instead of onPostExecute.
        if(mLoadingTask != null)
            mLoadingTask.cancel(true);
        if(progressDialog != null)
            progressDialog.dismiss();


        // Leaving the screen for any reason ends the activity, so a song is never resumed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readBundle() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, filePath stays null and difficulty keeps Java's default of 0.0
        // rather than 1.0.
        if (extras != null) {
            if (extras.containsKey(BundlesKeys.SONG_FILE_NAME))
                filePath = extras.getString(BundlesKeys.SONG_FILE_NAME);

            if (extras.containsKey(BundlesKeys.SONG_DIFFICULTY))
                this.difficulty = extras.getDouble(BundlesKeys.SONG_DIFFICULTY);
            else
                difficulty = 1.;
        }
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
    public void onSquaresPrepared() {
        mStartButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {
        mKeysDispenser.updateCorrectness(mKeyboard.isCorrect());
    }

    @Override
    public void onSongFinished(double correctness) {
        if(mKeyboard!=null)
            mKeyboard.stopInstrument();
        // The fraction scales the full reward and the cast truncates. For example, correctness
        // 0.75 with a constant of 50 gives (int) 37.5 = 37.
        int cash = (int) (correctness * Global.CASH_FOR_PERFECT_PLAY);
        Cash.getInstance(ctx).addCash(cash);
        if(!dialogCreated) {
            PlayCompletedDialog.newInstance(correctness, cash)
                    .show(getSupportFragmentManager(),
                            Global.PLAY_COMPLETED_TAG);
            dialogCreated = true;
        }
    }

    @Override
    public void onPlayRestartAfterFinished() {
        dialogCreated = false;
        if(mKeyboard!=null)
            mKeyboard.startInstrument();
        // Pops the fragment back stack before the song is fed to the dispenser again.
        mFragmentManager.popBackStack();
        mButtonLayout.setVisibility(View.VISIBLE);
        // The start button stays hidden until the dispenser calls onSquaresPrepared.
        mStartButton.setVisibility(View.GONE);
        mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
        mKeysDispenser.setDifficulty(difficulty);
        mKeysDispenser.setNotes(mSong.notes);
    }

    @Override
    public void onFinishAfterFinished() {
        finish();
        // Passing 0, 0 turns off the closing animation.
        overridePendingTransition(0, 0);
        }

    private void loadSong() {
        mLoadingTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                mStartButton.setVisibility(View.GONE);
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                // The dialog is not cancelable, so the user cannot dismiss it while loading. Only
                // this task or onPause closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a worker thread. mSong is read by onPostExecute only after this returns.
                loadSongAndInstrument();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPause calls finish(), so a load that completes after the user left skips all
                // view setup.
                if( ! isFinishing()) {
                    mKeyboard.invalidate();
                    // The range is set before the notes are handed to the dispenser, matching the
                    // key count and position it is given.
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    progressDialog.dismiss();
                    mStartButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onCancelled() {
                // Releases an instrument that loadSongAndInstrument may already have attached
                // before the cancel.
                mKeyboard.clearInstrument();
            }
        }.execute();
    }

    private void loadSongAndInstrument() {
        // Difficulty is passed to the loader here as well as to the dispenser later.
        mSong = SongLoader.loadSong(ctx, filePath, difficulty);
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag,
                RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        int keysList[] = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes);

        // The array is indexed by the determiner's constants. The keyboard and the dispenser get
        // the same position and count, so both cover the same span of keys.
        mKeyboard.changePosition(keysList[RangeDeterminerForMidiSynth.POSITION_ID]);
        mKeyboard.changeKeysCount(keysList[RangeDeterminerForMidiSynth.COUNT_ID]);

        mKeysDispenser.setKeysCountAndPosition(keysList[RangeDeterminerForMidiSynth.COUNT_ID], keysList[RangeDeterminerForMidiSynth.POSITION_ID]);
    }

    @OnClick(R.id.PlayModeActivity_StartButton)
    public void onStartButtonClick() {
        mButtonLayout.setVisibility(View.GONE);
        // From here the dispenser drives play through the onKeyTimeToBe… and onCheckCorrectness
        // callbacks.
        mKeysDispenser.start();
    }

    @Override
    public void onBackPressed() {
        // While Global.backButtonBlocked is true, back does nothing.
        if(!Global.backButtonBlocked) {
            try{
                // super.onBackPressed is never called. Closing happens through the finish() inside
                // onPause, and any exception it throws is only printed.
                onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }

            overridePendingTransition(0,0);
        }
    }

}
