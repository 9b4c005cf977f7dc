package com.lorlera.music.piano.classic.mozart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.InstrumentsOwned;
import com.lorlera.music.piano.classic.mozart.preferences.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Robolectric as the app's host: every test is a fresh start of the app, landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class AppHost {

    protected Context context;

    @Before
    public void startHost() {
        context = RuntimeEnvironment.getApplication();
        // The host plays any media: MediaPlayer gets a two-second clip for every data source
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** The next test is a new process: the app's singletons start empty again. */
    @After
    public void endProcess() throws Exception {
        // Found by name through reflection. Renaming a field makes this throw
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{Session.class, Cash.class, InstrumentsOwned.class}) {
            clearStatic(c, "instance");
        }
        clearStatic(PickBackgroundMusicFragment.class, "files");
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // These are static fields, so the target object is null.
        f.set(null, null);
    }

    /** Starts the manifest's launcher activity and waits until its keyboard has loaded the instrument. */
    protected PianoActivity startPiano() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume.
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class, launch).setup().get();
        waitForProgressDialog();
        return activity;
    }

    /** Waits until the progress dialog shown while a screen loads is dismissed. */
    public static void waitForProgressDialog() {
        // Relies on the latest dialog being the loading one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after about 400 × 25 ms, which is 10 seconds.
        for (int i = 0; i < 400; i++) {
            // Runs posted work such as AsyncTask.onPostExecute.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
