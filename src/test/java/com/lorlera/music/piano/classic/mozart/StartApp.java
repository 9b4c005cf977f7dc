package com.lorlera.music.piano.classic.mozart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would (PianoApplication, then the launcher activity,
 * landscape), lets the keyboard load its instrument and writes the screen to target/piano-classic-mozart.png.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        PianoActivity activity = startPiano();
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, so AppHost's qualifier sets the picture's shape.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // GraphicsMode NATIVE makes this draw real pixels.
        screen.draw(new Canvas(bitmap));

        File png = new File("target", "piano-classic-mozart.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the started app: " + png);
    }
}
