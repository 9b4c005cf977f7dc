/*
 * Plays a song back on an on-screen keyboard without judging the user's presses. onCreate reads
 * the song path and difficulty from the intent and registers the activity as listener of the
 * keyboard and the keys dispenser. When the keyboard reports it was created, a background task
 * loads the song and starts its MIDI instrument, then on the UI thread sizes the keyboard to the
 * song's range and feeds tempo, notes and background music to the dispenser. Starting the
 * dispenser makes it call back to mark keys to press and release; pausing, back or the song's end
 * all tear down through onPause, which finishes the activity.
 */
package com.lorlera.music.piano.classic.mozart.activities.modes.listenmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lorlera.music.piano.classic.mozart.keyboard.ListenModeKeyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser.KeysDispenser;
import com.lorlera.music.piano.classic.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.lorlera.music.piano.classic.mozart.utils.songloader.Song;
import com.lorlera.music.piano.classic.mozart.utils.songloader.SongLoader;

public class ListenModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, ListenModeKeyboard.ListenKeyboardListener, KeysDispenser.KeysDispenserListener {
    /**
     * Held for the background task and the progress dialog, which need a Context outside onCreate.
     */
    private Context ctx;
    @Bind(R.id.ListenModeActivity_Keyboard) ListenModeKeyboard mKeyboard;
    @Bind(R.id.ListenModeActivity_KeysDispenser) KeysDispenser mKeysDispenser;
    @Bind(R.id.ListenModeActivity_ADMOB) RelativeLayout mADMOB;
    @Bind(R.id.ListenModeActivity_StartButtonLayout) RelativeLayout mButtonLayout;
    private Song mSong;
    private String filePath;
    /**
     * Stays 0.0 when the intent lacks it; passed to both SongLoader and the dispenser.
     */
    private double difficulty;
    @Bind(R.id.ListenModeActivity_StartButton) Button mStartButton;
    ProgressDialog progressDialog;
    /**
     * Kept so onPause can cancel a load still running.
     */
    AsyncTask mLoadingTask;


    /////////////////////////////////////
    //Android life cycle
    /////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_mode);
        ButterKnife.bind(this);
        // Playback runs without touch input, so the screen would otherwise time out mid-song.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ctx = this;
        // filePath and difficulty must be set before loading starts, which the keyboard's creation
        // callback triggers.
        readBundle();

        //setting listener
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setListenKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);


    }
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reloaded into the bound container on every resume.
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onPause releases the instrument and dispenser and finishes, so leaving the screen ends
        // the mode rather than pausing it; the null checks let it run again when called from
        // onSongFinished or onBackPressed and then by the system.
        if (mKeyboard != null)
            mKeyboard.clearInstrument();

        if (mKeysDispenser != null)
        {
            mKeysDispenser.stop();
            mKeysDispenser = null;
        }

        if (mLoadingTask != null)
            mLoadingTask.cancel(true);
        if (progressDialog != null)
            progressDialog.dismiss();
        // finish.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readBundle()
    {
        Bundle b = getIntent().getExtras();
        // Without extras, filePath stays null and difficulty 0.0.
        if (b != null)
        {
            if (b.containsKey(BundlesKeys.SONG_FILE_NAME))
                filePath = b.getString(BundlesKeys.SONG_FILE_NAME);

            if (b.containsKey(BundlesKeys.SONG_DIFFICULTY))
                difficulty = b.getDouble(BundlesKeys.SONG_DIFFICULTY);
        }
    }

    /////////////////////////////////////
    //Views and listeners
    /////////////////////////////////////
    @Override
    public void onKeyboardCreated() {
        mLoadingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // Hidden until loading completes, so playback cannot start on an empty dispenser.
                mStartButton.setVisibility(View.GONE);
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                // Not cancelable by the user; it is dismissed either after loading or in onPause.
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread; loadSong both reads the song and starts the instrument.
                loadSong();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If onPause already ran during loading, the activity is finishing and the views
                // are not configured.
                if (!isFinishing())
                {
                    // The range is set first, so the dispenser already has key count and position
                    // when it receives the notes.
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    // Redraws the keyboard at its new position and key count.
                    mKeyboard.invalidate();
                    mStartButton.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onCancelled() {
                // After cancel(true) this runs instead of onPostExecute, releasing any instrument
                // loadSong already started.
                mKeyboard.clearInstrument();
            }
        }.execute();

    }
    /**
     * Listen mode only plays back, so user presses and releases are ignored.
     */
    @Override
    public void onKeyPressed(int pointer, int key) {

    }
    @Override
    public void onKeyUnpressed(int pointer, int key) {

    }
    @Override
    public void onSquaresPrepared() {
        // Starts the dispenser directly once its squares are ready, hiding the button layout as a
        // click would.
        if (!isFinishing())
        {
            mStartButton.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mKeysDispenser.start();
        }
    }
    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        // Each dispenser timing event marks or unmarks one key position on the keyboard.
        mKeyboard.addKeyToBePressed(keyPos);
    }
    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }
    @Override
    public void onCheckCorrectness() {

    }
    @Override
    public void onSongFinished(double correctness) {
        try {
            // Reuses onPause's teardown, which finishes the activity; an exception is printed so
            // the transition override still runs.
            onPause();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Zero resources mean no exit animation.
        overridePendingTransition(0, 0);
    }


    private void loadSong()
    {
        mSong = SongLoader.loadSong(ctx, filePath, difficulty);
        // The instrument is limited to the lowest and highest notes the song uses.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes)));
        mKeyboard.startInstrument();
    }
    private void setKeyboardRange()
    {
        // The returned array is read by the POSITION_ID and COUNT_ID indexes.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes);
        mKeyboard.changePosition(posAndCount[RangeDeterminerForMidiSynth.POSITION_ID]);
        mKeyboard.changeKeysCount(posAndCount[RangeDeterminerForMidiSynth.COUNT_ID]);
        // The dispenser takes count before position, the reverse of the keyboard calls above.
        mKeysDispenser.setKeysCountAndPosition(posAndCount[RangeDeterminerForMidiSynth.COUNT_ID], posAndCount[RangeDeterminerForMidiSynth.POSITION_ID]);
    }
    /////////////////////////
    //Clicking
    /////////////////////////
    @OnClick(R.id.ListenModeActivity_StartButton)
    public void onStartButtonClick()
    {
        // Hides the overlay holding the start button before playback begins.
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }


    /////////////////////////
    //Backpressed
    /////////////////////////
    @Override
    public void onBackPressed() {
        // While Global.backButtonBlocked is set, the back key does nothing.
        if (!Global.backButtonBlocked)
        {
            onPause();
            overridePendingTransition(0, 0);
        }
    }
}
