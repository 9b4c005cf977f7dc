/*
 * Runs the piano screen: a keyboard view driven by a MIDI instrument, a recorder fed by key
 * events, two seek bars for key count and scroll position, a looping background-music player, and
 * one fragment slot for pickers, playback, ads and rating. Every fragment opens through
 * switchFragment, which sets buttonClicked, silences the instrument and stops recording and
 * background music. The fragment listeners, onAdClosed and onBackPressed clear that flag again and
 * restart the instrument. An inactivity timer checks idle time on the main thread and may
 * interrupt the current fragment with an interstitial or the rating dialog, keeping it in
 * mTempFragment so onAdClosed can put it back. The instrument is built off the main thread, and
 * the seek bars are set up only after it exists, because their ranges come from the keyboard and
 * instrument.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_COMMERCIAL;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_COMPOSER;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_CREDITS;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_RATE_US;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.commercial.CommercialFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.composer.ComposerFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits.CreditsFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import com.lorlera.music.piano.classic.mozart.activities.piano.rating.RateUsDialog;
import com.lorlera.music.piano.classic.mozart.admob.AdMobLoader;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.keyboard.DefaultKeyboard;
import com.lorlera.music.piano.classic.mozart.keyboard.Keyboard;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.lorlera.music.piano.classic.mozart.recording.Recorder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for keyboard events, for the instrument and background-music pickers, and
 * for the rating dialog.
 */
public class PianoActivity extends FragmentActivity implements
        Keyboard.KeyboardListener, PickInstrumentFragment.Listener, PickBackgroundMusicFragment.Listener, RateUsDialog.Listener
{
    /**
     * The activity itself, kept for the inner classes (async task, timer runnable) that need a
     * context.
     */
    private Context ctx;

    private Session mSession;
    private Recorder mRecorder;

    @Bind(R.id.PianoActivity_Keyboard)
    DefaultKeyboard mKeyboard;

    private ProgressDialog progressDialog;

    @Bind(R.id.PianoActivity_PositionSeekBar)
    SeekBar mPositionSeekBar;

    @Bind(R.id.PianoActivity_SizeSeekBar)
    SeekBar mSizeSeekBar;

    @Bind(R.id.Toolbar_MenuBtn)
    ImageButton mMenuBtn;

    @Bind(R.id.Toolbar_ToggleRecordingBtn)
    ImageButton mToggleRecordingBtn;

    @Bind(R.id.Toolbar_PauseRecordingBtn)
    ImageButton mPauseRecordingBtn;

    @Bind(R.id.PianoActivity_ADMOB)
    RelativeLayout mADMOB;

    /**
     * Gate shared by all toolbar handlers: switchFragment sets it when a fragment opens and the
     * close paths clear it, so a second tap cannot stack another fragment meanwhile.
     */
    public boolean buttonClicked;

    private FragmentManager mFragmentManager;
    /**
     * Fragment currently shown in the container, or null when only the keyboard is visible; the ad
     * and rating logic check its class.
     */
    private Fragment mFragment;
    /**
     * Fragment displaced by an interstitial or rating prompt; onAdClosed reopens it and then
     * clears this field.
     */
    private Fragment mTempFragment;

    /**
     * Tracks onResume/onPause so that a background track picked while the activity is paused is
     * not started.
     */
    private boolean isPaused;

    /**
     * Left and right volume of the background track, as a fraction of full scale.
     */
    private final float BACKGROUND_VOLUME = 0.6f;

    private AudioManager mAudioManager;

    private MediaPlayer backgroundMP;
    private boolean isBackgroundMusicPlaying = false;
    /**
     * Stream whose file descriptor feeds the player; it is closed as soon as the player has been
     * prepared or has failed.
     */
    private FileInputStream fis;

    @Bind(R.id.Toolbar_BackgroundMusicBtn)
    ImageButton backgroundMusic;

    private Timer inactivityTimer;
    /**
     * Wall-clock time in ms of the last touch or key. It stays 0 until the first interaction, so
     * before then any elapsed-time check sees the whole epoch time and passes both thresholds.
     */
    private long lastActivityTime;
    /**
     * Created with the activity on the main thread, so runnables posted from the timer thread run
     * on the UI thread, where fragments and dialogs may be touched.
     */
    private Handler mHandler = new Handler();

    /**
     * pauseClickable is true only while a recording runs; pauseClicked mirrors whether the
     * recorder is currently paused and picks the pause icon.
     */
    boolean pauseClickable = false, pauseClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_piano);
        ButterKnife.bind(this);
        // Keeps the display on while the activity is visible, so the screen timeout does not
        // interrupt playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ctx = this;

        mSession = Session.getInstance(ctx);

        // Loading the instrument starts from onKeyboardCreated, not from here.
        mKeyboard.setKeyboardListener(this);

        mFragmentManager = getSupportFragmentManager();

        mRecorder = new Recorder(ctx);

        mPauseRecordingBtn.setVisibility(View.VISIBLE);
        mToggleRecordingBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setVisibility(View.GONE);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        isPaused = false;

        AdMobLoader.getInstance().loadAdBanner(mADMOB);

        // Restarted on every resume because onPause cancels it; startInactivityTimer also cancels
        // any earlier timer first.
        startInactivityTimer();

        // Opening a fragment stops the instrument, so it is restarted only when no fragment is on
        // the back stack and an instrument has already been loaded.
        if (mKeyboard != null && mKeyboard.getInstrument() != null && mFragmentManager.getBackStackEntryCount() == 0)
        {
            mKeyboard.startInstrument();
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // Coming back with the commercial fragment in front runs the ad-closed cleanup. With any
        // other fragment open, an interstitial is offered instead.
        if (mFragment != null)
        {
            if (mFragment.getClass() == CommercialFragment.class)
            {
                onAdClosed();
            } else
            {
                openInterstitialAdIfAvailable();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        isPaused = true;

        // The background track is stopped below, so the toolbar icon goes back to its idle image.
        Picasso.with(ctx).load(R.drawable.backgroundmusic).placeholder(R.drawable.backgroundmusic).into(backgroundMusic);

        if (mKeyboard != null)
        {
            mKeyboard.stopInstrument();
        }

        // A running recording is ended here; toggleRecording stops it because isRecording is true.
        if (mRecorder.isRecording())
        {
            toggleRecording();
        }

        if (backgroundMP != null && backgroundMP.isPlaying())
        {
            // reset returns the player to its idle state; a new player is created the next time a
            // track is picked.
            backgroundMP.stop();
            backgroundMP.reset();
        }

        stopInactivityTimer();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the player's native resources; backgroundMP may still be set from an earlier
        // track.
        if (backgroundMP != null)
        {
            backgroundMP.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Volume keys are consumed here and always adjust the music stream, with the system
            // volume panel shown.
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // With the commercial fragment in front, back is routed to that fragment's open-ad
                // handler, and the break then falls through to the default handling at the end of
                // the method.
                if (mFragment != null)
                {
                    if (mFragment.getClass() == CommercialFragment.class)
                    {
                        ((CommercialFragment) mFragment).onOpenAdBtnClick();
                    } else
                    {
                        return super.onKeyDown(keyCode, event);
                    }
                } else
                {
                    return super.onKeyDown(keyCode, event);
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardCreated()
    {
        // Loading starts once the keyboard reports that it has been created.
        loadInstrument();
    }

    @Override
    public void onKeyPressed(int pointer, int key)
    {
        mRecorder.recordPressed(pointer, key);
    }

    @Override
    public void onKeyUnpressed(int pointer, int key)
    {
        mRecorder.recordUnpressed(pointer, key);
    }

    /**
     * Shows a non-cancelable progress dialog while a MidiInstrument is created and started on a
     * worker thread, then redraws the keyboard and rebuilds both seek bars for it. Used on the
     * first load and after a new instrument is picked.
     */
    private void loadInstrument()
    {
        new AsyncTask<Void, Boolean, Boolean>()
        {
            @Override
            protected void onPreExecute()
            {
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                startInstrument();

                // The result is not used; onPostExecute only dismisses the dialog and refreshes
                // the views.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean b)
            {
                progressDialog.dismiss();

                mKeyboard.invalidate();

                prepareSeekBars();

                super.onPostExecute(b);
            }
        }
        .execute();
    }

    private void startInstrument()
    {
        // The program number is read from the session on every load, so a reload picks up whatever
        // program is stored there at that moment.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSession.getInstrumentProgram()));
        mKeyboard.startInstrument();
    }

    /**
     * Recomputes both seek bar ranges from the loaded instrument and applies its defaults to the
     * keyboard. It runs after every instrument load and needs mKeyboard.getInstrument() to be
     * non-null.
     */
    private void prepareSeekBars()
    {
        // Listeners are detached first so that setMax/setProgress below do not fire the old
        // callbacks against half-updated ranges; the defaults are pushed to the keyboard
        // explicitly instead.
        mSizeSeekBar.setOnSeekBarChangeListener(null);
        mPositionSeekBar.setOnSeekBarChangeListener(null);

        // Size seek bar progress is offset by 8 white keys
        mSizeSeekBar.setMax(mKeyboard.getKeysCountRange());
        // Progress stores the count minus the minimum. For example, with a minimum of 8 and an
        // instrument default of 15 white keys, progress becomes 7, and 7 + 8 gives back 15 on the
        // next line.
        mSizeSeekBar.setProgress(mKeyboard.getInstrument().getDefaultWhiteKeysCountToShow() - Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);

        mKeyboard.changeKeysCount(mSizeSeekBar.getProgress() + Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);

        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Changing the visible key count changes how far the keyboard can scroll, so the
                // position bar's maximum is refreshed after every size change.
                mKeyboard.changeKeysCount(progress + Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);

                mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Set after the key count has been applied, because the position range depends on how many
        // keys are visible.
        mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
        mPositionSeekBar.setProgress(mKeyboard.getInstrument().getDefaultPosition());

        mKeyboard.changePosition(mPositionSeekBar.getProgress());

        mPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mKeyboard.changePosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment()
    {
        // Every toolbar opener does nothing while a fragment is open; switchFragment checks the
        // same flag again.
        if (!buttonClicked)
        {
            switchFragment(FRAG_PICK_SONG);
        }
    }

    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick()
    {
        if (!buttonClicked)
        {
            switchFragment(FRAG_PICK_INSTRUMENT);
        }
    }

    /**
     * Either starts a recording tagged with the current instrument's tag and enables the pause
     * button, or stops the recording and resets the pause state and icon. onPause and
     * switchFragment also call it to end a running recording.
     */
    @OnClick(R.id.Toolbar_ToggleRecordingBtn)
    public void toggleRecording()
    {
        if (!mRecorder.isRecording())
        {
            Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
            mRecorder.startRecording(mKeyboard.getInstrument().getTag());
            pauseClickable = true;
        }
        else
        {

            Picasso.with(getApplicationContext()).load(R.drawable.pause_not_active).placeholder(R.drawable.pause_not_active).into(mPauseRecordingBtn);
            mRecorder.stopRecording();
            pauseClicked = false;
            pauseClickable = false;
        }
    }

    @OnClick(R.id.Toolbar_PauseRecordingBtn)
    public void pauseRecording()
    {
        // Pause does nothing unless a recording is running. Each tap flips both the icon and the
        // recorder's paused state, so pauseClicked and the recorder stay in step.
        if (pauseClickable)
        {
            if (pauseClicked)
            {
                pauseClicked = false;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
            }
            else
            {
                pauseClicked = true;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_true).placeholder(R.drawable.pause_true).into(mPauseRecordingBtn);
            }

            mRecorder.togglePause();
        }
    }

    @OnClick(R.id.Toolbar_PlaybackBtn)
    public void openPlaybackFragment()
    {
        if (!buttonClicked)
        {
            switchFragment(FRAG_PLAYBACK_PLAYER);
        }
    }

    @OnClick(R.id.Toolbar_BackgroundMusicBtn)
    public void onBackgroundMusicBtnClick()
    {
        // Works as a toggle: a playing track is stopped, otherwise the picker opens. The icon is
        // reset in both cases; only onBackgroundMusicPicked sets the crossed image, once a track
        // actually starts.
        if (!buttonClicked)
        {
            if (isBackgroundMusicPlaying) {isBackgroundMusicPlaying = false;}

            if (backgroundMP != null)
            {
                // A player that exists but is not playing, after stop/reset here or in onPause,
                // leads to the picker, and a picked track then replaces that player.
                if (backgroundMP.isPlaying())
                {
                    backgroundMP.stop();
                    backgroundMP.reset();
                }
                else
                {
                    switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
                }
            }
            else
            {
                switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
            }

            Picasso.with(ctx).load(R.drawable.backgroundmusic).placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
        }
    }

    @OnClick(R.id.Toolbar_CreditsBtn)
    public void onCreditsBtnClick()
    {
        if (!buttonClicked)
        {
            // Opens the composer fragment unless it is already the current fragment.
            if (mFragment != null)
            {
                if (mFragment.getClass() != ComposerFragment.class)
                {
                    switchFragment(FRAG_COMPOSER);
                }
            }
            else
            {
                switchFragment(FRAG_COMPOSER);
            }
        }
    }

    /**
     * A different instrument was chosen: the picker is closed and the instrument is reloaded from
     * the session behind the progress dialog.
     */
    @Override
    public void onInstrumentPicked()
    {
        buttonClicked = false;
        mFragmentManager.popBackStack();

        loadInstrument();
    }

    /**
     * The same instrument was chosen again, so the existing one is only restarted and nothing is
     * reloaded.
     */
    @Override
    public void onInstrumentPickedAgain()
    {
        buttonClicked = false;
        mFragmentManager.popBackStack();

        mKeyboard.startInstrument();
    }

    @Override
    public void onBackgroundMusicPicked(File file)
    {
        // A track delivered while the activity is paused is dropped; the picker stays on the back
        // stack and buttonClicked stays set.
        if (!isPaused)
        {
            isBackgroundMusicPlaying = true;

            Picasso.with(ctx).load(R.drawable.backgroundmusic_crossed).placeholder(R.drawable.backgroundmusic_crossed).into(backgroundMusic);

            // Closing the picker here matches onBackPressed: pop the entry, restart the
            // instrument, clear buttonClicked.
            mFragmentManager.popBackStack();

            mKeyboard.startInstrument();

            buttonClicked = false;

            try
            {
                fis = new FileInputStream(file);
                // Only one background player exists at a time; the previous one is released before
                // a new one replaces it.
                if (backgroundMP != null)
                {
                    backgroundMP.release();
                }
                backgroundMP = new MediaPlayer();
                backgroundMP.setDataSource(fis.getFD());
                backgroundMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                backgroundMP.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
                // Loops at reduced volume until the toolbar button, a fragment switch or onPause
                // stops it.
                backgroundMP.setLooping(true);
                // A synchronous prepare on the UI thread; a file the player cannot open or decode
                // throws here and lands in the catch below.
                backgroundMP.prepare();
                backgroundMP.start();
            }
            catch (Exception e)
            {
                // Any failure while opening or preparing falls back to the no-music state: flag
                // cleared, idle icon, player released and nulled so that the next toggle opens the
                // picker.
                e.printStackTrace();
                isBackgroundMusicPlaying = false;
                Picasso.with(ctx).load(R.drawable.backgroundmusic).placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
                if (backgroundMP != null)
                {
                    backgroundMP.release();
                    backgroundMP = null;
                }
            }
            finally
            {
                // MediaPlayer keeps its own reference to the descriptor after setDataSource, so
                // closing the stream here does not end playback.
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onUserInteraction()
    {
        // Every touch or key anywhere in the activity resets the idle clock read by the inactivity
        // timer.
        super.onUserInteraction();

        refreshInactivity();
    }

    public void refreshInactivity()
    {
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Replaces any running timer with a new one. Its first check runs after one interval and then
     * repeats at that same interval until stopInactivityTimer.
     */
    public void startInactivityTimer()
    {
        if (inactivityTimer != null)
        {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }

        inactivityTimer = new Timer();

        // Checks user inactivity every 25 s: rating dialog after 3 min, interstitial after 25 s
        TimerTask tt = new TimerTask()
        {
            @Override
            public void run()
            {
                // A TimerTask runs on the Timer's own thread, so the checks are posted to the main
                // thread.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Session session = Session.getInstance(ctx);

                        // The rating dialog wins only if it has never been shown, an ad has been
                        // shown before, and the user has been idle for over 180000 ms (3 min).
                        // Otherwise, idle time above the interstitial threshold tries an ad.
                        if (!session.getRatingWasShown() && session.getAdWasShown() && (System.currentTimeMillis() - lastActivityTime) > 180000L)
                        {
                            openRateUsDialogIfPossible();
                        }
                        else if ((System.currentTimeMillis() - lastActivityTime) > AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM)
                        {
                            openInterstitialAdIfAvailable();
                        }
                    }
                });
            }
        };

        inactivityTimer.schedule(tt, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM);
    }

    public void stopInactivityTimer()
    {
        if (inactivityTimer != null)
        {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
    }

    /**
     * Shows the rating prompt only when the session allows it. Any open fragment is saved in
     * mTempFragment and its own dialog dismissed, so onAdClosed can restore it afterwards.
     */
    public void openRateUsDialogIfPossible()
    {
        if (Session.getInstance(ctx).getShowRating())
        {
            if (mFragment != null)
            {
                // The rating dialog is already showing, so nothing is stacked on it and
                // mTempFragment keeps its value.
                if (mFragment.getClass() == RateUsDialog.class)
                {
                    return;
                }

                mTempFragment = mFragment;

                if (mFragment.getClass() == PickSongFragment.class)
                {
                    ((PickSongFragment) mFragment).dismissDialog();
                }

                if (mFragment.getClass() == PickBackgroundMusicFragment.class)
                {
                    ((PickBackgroundMusicFragment) mFragment).dismissDialog();
                }
            }

            switchFragment(FRAG_RATE_US);
        }
    }

    /**
     * Shows an interstitial only when one is loaded, saving any open fragment and closing its
     * dialog so onAdClosed can restore it. A commercial already in front is left alone.
     */
    public void openInterstitialAdIfAvailable()
    {
        if (AdMobLoader.getInstance().isInterstitialLoaded())
        {
            if (mFragment != null)
            {
                if (mFragment.getClass() == CommercialFragment.class)
                {
                    return;
                }

                mTempFragment = mFragment;

                if (mFragment.getClass() == PickSongFragment.class)
                {
                    ((PickSongFragment) mFragment).dismissDialog();
                }

                if (mFragment.getClass() == PickBackgroundMusicFragment.class)
                {
                    ((PickBackgroundMusicFragment) mFragment).dismissDialog();
                }
            }

            switchFragment(FRAG_COMMERCIAL);
        }
    }

    /**
     * Runs after an ad closes and right after the rating dialog is shown. It requests a new ad,
     * restarts the instrument and clears buttonClicked, then either swaps the top entry for the
     * saved fragment or pops back to the bare keyboard.
     */
    public void onAdClosed()
    {
        AdMobLoader.getInstance().refreshAd();

        if (mTempFragment != null)
        {
            mFragment = mTempFragment;
            mTempFragment = null;

            if (mKeyboard != null)
            {
                mKeyboard.startInstrument();
            }

            buttonClicked = false;
            mFragmentManager.popBackStack();
            // The saved fragment goes back on the back stack, so the back key or its own listener
            // can close it the normal way.
            mFragmentManager.beginTransaction().replace(R.id.PianoActivity_FragmentContainer, mFragment).addToBackStack(null).commit();
        }
        else
        {
            if (mKeyboard != null)
            {
                mKeyboard.startInstrument();
            }

            mFragment = null;

            buttonClicked = false;
            mFragmentManager.popBackStack();
        }
    }

    /**
     * Single entry point for opening fragments: takes the buttonClicked gate, silences the
     * instrument, ends recording and background music, resets the music icon, then hands off to
     * switchToFragment.
     */
    public void switchFragment(int fragmentID)
    {
        if (!buttonClicked)
        {
            buttonClicked = true;
            mKeyboard.stopInstrument();

            if (mRecorder.isRecording())
            {
                toggleRecording();
            }

            if (backgroundMP != null && backgroundMP.isPlaying())
            {
                backgroundMP.stop();
                backgroundMP.reset();
            }

            Picasso.with(ctx).load(R.drawable.backgroundmusic).placeholder(R.drawable.backgroundmusic).into(backgroundMusic);

            switchToFragment(fragmentID);
        }
    }

    public void switchToFragment(int fragmentID)
    {
        // Pops the current entry so the new fragment replaces it instead of stacking on top; the
        // pop is queued before the replace committed below.
        if (mFragmentManager.getBackStackEntryCount() > 0)
        {
            mFragmentManager.popBackStack();
        }

        switch (fragmentID)
        {
            case FRAG_PLAYBACK_PLAYER:
                mFragment = new PlaybackPlayerFragment();
                break;
            case FRAG_PICK_INSTRUMENT:
                mFragment = new PickInstrumentFragment();
                break;
            case FRAG_PICK_SONG:
                mFragment = new PickSongFragment();
                break;
            case FRAG_PICK_BACKGROUND_MUSIC:
                mFragment = new PickBackgroundMusicFragment();
                break;
            case FRAG_CREDITS:
                mFragment = new CreditsFragment();
                break;
            case FRAG_COMMERCIAL:
                mFragment = new CommercialFragment();
                break;
            case FRAG_RATE_US:
                // The rating dialog is shown as a dialog fragment outside the container.
                // onAdClosed then releases the gate and restores or clears mFragment, and the
                // method returns before the container transaction.
                RateUsDialog.newInstance().show(getSupportFragmentManager(), Global.RATE_US_TAG);

                Session.getInstance(ctx).setRatingWasShown(true);

                onAdClosed();

                return;
            case FRAG_COMPOSER:
                mFragment = new ComposerFragment();
                break;
        }

        // Added to the back stack so the back key and the pickers' listeners can close it with
        // popBackStack.
        mFragmentManager.beginTransaction().replace(R.id.PianoActivity_FragmentContainer, mFragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored entirely while the global block flag is set.
        if (!Global.backButtonBlocked)
        {
            if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0)
            {
                // While the background-music fragment reports that it is processing, back is
                // swallowed and nothing else changes.
                if (mFragment != null && mFragment.getClass() == PickBackgroundMusicFragment.class)
                {
                    if (((PickBackgroundMusicFragment) mFragment).isProcessing())
                    {
                        return;
                    }
                }

                if (mKeyboard != null)
                {
                    mKeyboard.startInstrument();
                }

                buttonClicked = false;
                mFragmentManager.popBackStack();
            }
            else if (mFragmentManager.getBackStackEntryCount() == 0)
            {
                // On the bare keyboard, back clears the instrument before the default handling
                // closes the activity.
                if (mKeyboard != null)
                {
                    mKeyboard.clearInstrument();
                }

                super.onBackPressed();
            }
            else
            {
                super.onBackPressed();
            }

            // Runs on every unblocked path except the processing early return, so after such a
            // back press no fragment counts as current.
            mFragment = null;
        }
    }
}
