/*
 * Sets up process-wide state once, when the app starts and before any activity runs. It publishes
 * itself through a static getter and runs GPXSet.calculateAll. It fills Global's instrument names
 * and categories from resources before calling Global.init, then creates the AdMob loader. On the
 * first run, as recorded by Session, it grants the initial instruments and songs. It also creates
 * the storage directories under the files dir, and builds an analytics tracker lazily for screen
 * views.
 */
package com.lorlera.music.piano.classic.mozart;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorlera.music.piano.classic.mozart.admob.AdMobLoader;
import com.lorlera.music.piano.classic.mozart.globals.GPXSet;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.preferences.InstrumentsOwned;
import com.lorlera.music.piano.classic.mozart.preferences.Session;
import com.lorlera.music.piano.classic.mozart.preferences.SongsOwned;

import java.io.File;

public class PianoApplication extends Application {

    private static PianoApplication instance;
    private Tracker mTracker;

    public static PianoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        GPXSet.calculateAll();

        // Both arrays are assigned before Global.init() is called, so they are already in place
        // while it runs.
        Global.INSTRUMENTS_NAMES = getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        Global.INSTRUMENTS_CATEGORIES = getResources().getStringArray(R.array.INSTRUMENTS_CATEGORIES);
        Global.init();

        AdMobLoader.newInstance(this);

        // First run: the free instruments and songs are owned
        Session session = Session.getInstance(this);
        if (!session.getSessionStatus()) {
            InstrumentsOwned.getInstance(this).addMultipleInstruments(Global.INITIAL_AVAILABLE_INSTRUMENTS_TAGS);
            new SongsOwned(this).addMultipleSongs(Global.INITIAL_AVAILABLE_SONGS_IDS);
            // The flag is set only after both grants, so if either grant throws, the next start
            // grants again.
            session.setSessionStatus(true);
        }

        for (String dir : new String[]{Global.RECORD_FILE_DIRECTORY, Global.BACKGROUND_MUSIC_DIRECTORY, Global.DOWNLOAD_MIDI_DIRECTORY}) {
            // mkdirs returns false when the directory already exists; the result is ignored, so
            // later starts simply find the directories in place.
            new File(getFilesDir(), dir).mkdirs();
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot each create a tracker; the tracker is
     * built on the first call and reused after that.
     */
    public synchronized void trackScreenView(String screenName) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        }
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
