/*
 * Walks the app from its launcher intent through the screens it opens by itself, at most ten,
 * saving a PNG of each screen and of any dialog left showing. Each round builds the activity named
 * by the last started intent and runs the main looper in 100 ms steps until that screen starts
 * another or finishes. The intent it started becomes the next one. A single StandInServer serves
 * the whole run and writes its address into the app before the first screen starts.
 */
package com.brarario.tv.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start: runs the app from its launcher screen with the stand-in server, as a first run (no
 * saved user), lets it go through its screens as far as it goes by itself, and saves a PNG of
 * each screen it reaches (and of a dialog it shows) in target/screens, or -Dscreens.dir.
 * Not a test, so the normal test run leaves it out: mvn -B test -Dtest=ScreensTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTour {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void tour() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Uses the launcher action and category and names the splash by class, so the first screen
        // starts as it would from the device's launcher.
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // The cap of ten stops the tour even if screens keep starting one another.
        for (int n = 1; next != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Cleared so the inner loop waits for this screen to start something; if it stays
            // null, the tour ends after this screen.
            next = null;
            // up to 10 s for the screen to load and go on by itself
            for (int wait = 0; wait < 100 && next == null && !screen.isFinishing(); wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // The picture is taken once, after about a second of looper time, so it shows the
                // loaded screen; a screen that moves on before that gets no picture.
                if (wait == 10) {
                    save(screen.getWindow().getDecorView(), new File(dir, n + "-" + type.getSimpleName() + ".png"));
                }
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Only the latest dialog is checked, once the screen has moved on, finished or run out
            // of time.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), new File(dir, n + "-" + type.getSimpleName() + "-dialog.png"));
            }
            System.out.println("Reached " + type.getSimpleName() + (next == null ? ", which stays" : ""));
        }
    }

    private static void save(View view, File file) throws Exception {
        // Math.max(1, ...) keeps a view that was never laid out, with width or height zero, from
        // making createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
