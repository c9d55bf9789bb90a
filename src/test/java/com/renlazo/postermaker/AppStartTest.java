/*
 * Drives the launch path with Robolectric's looper clock and native graphics: it resolves the
 * package's launch intent, sets up the splash, advances time past the bar's end, then builds the
 * home activity from the intent the splash started. picture sizes a view to a fixed 720x1280,
 * draws it into a bitmap and writes it as a PNG, returning the absolute path that the test prints.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the launcher intent of the manifest opens the splash, whose bar reaches 4500 at 4.5 s
 * before the home screen opens. Also the README's start command: it prints the screen reached and
 * a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherSplashRunsOutIntoHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlazo.postermaker");
        assertNotNull(launch);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        LinearProgressIndicator bar = splash.get().findViewById(R.id.progress_bar);
        // Idling moves Robolectric's main looper clock forward, so posted delays run without real
        // waiting. 500 ms here plus 4200 ms below is 4.7 s in all, which is past the point where
        // the bar must read 4500.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(4200, TimeUnit.MILLISECONDS);
        assertEquals(4500, bar.getProgress());

        // getNextStartedActivity consumes the intent the splash started. Home is built from that
        // same intent, so it gets whatever extras the splash put on it.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PosterMakerHomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PosterMakerHomeActivity> home =
                Robolectric.buildActivity(PosterMakerHomeActivity.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Reached screen: " + home.get().getClass().getName());
        System.out.println("Picture of it: " + picture(home.get().getWindow().getDecorView(), "home.png"));
        // Both controllers are destroyed and the looper idles again, so pending callbacks run
        // before the test ends.
        home.pause().stop().destroy();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String picture(View view, String name) throws Exception {
        // EXACTLY specs force the 720x1280 size whatever the view asks for. Measure and layout
        // must come before draw, or the view draws at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If the target folder is missing,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
