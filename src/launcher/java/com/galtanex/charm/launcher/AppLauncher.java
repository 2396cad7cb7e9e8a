/*
 * Walks the app one screen at a time on Robolectric. A content server is started and its address
 * is published through the charm.content.url and charm.images.url system properties. The launcher
 * intent is then resolved, its activity is built and resumed, and the main looper runs until the
 * app starts another activity. That next intent becomes the following screen, so the loop follows
 * a single chain of activities and ends when none is started in time. The server is stopped
 * whether the walk ends normally or with an exception.
 */
package com.galtanex.charm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galtanex.charm.config.AppConfig;

import content.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric standing in for the device: the content
 * stand-in serves ApiClient and ImageLoader, the manifest's launcher activity is created, and
 * every activity the app starts is created in turn until a screen waits for the user. Each screen
 * reached is printed and saved as a PNG under target/screens. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(ContentServer.defaultFolder());
        // Both properties are set before the first activity is built, so every screen's requests
        // and images go to this server.
        System.setProperty("charm.content.url", server.url());
        System.setProperty("charm.images.url", server.url() + "/images/");
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Numbers the saved files in the order the screens were visited, for example
            // 1-WelcomeActivity.png and then 2-MainActivity.png.
            int screen = 0;
            while (intent != null) {
                Class<?> activityClass = Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent)
                        .setup().get();
                String name = activityClass.getSimpleName();
                System.out.println("Screen: " + name);
                // The screenshot is taken only after this wait, so it shows the screen once its
                // replies have been handled or the wait has run out. The wait is AppConfig.timeout
                // plus 2000 ms.
                intent = nextStartedActivity(AppConfig.timeout + 2000);
                save(activity, new File("target/screens", ++screen + "-" + name + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the app starts one of its own activities, or the time is up. */
    private static Intent nextStartedActivity(long waitMillis) throws InterruptedException {
        // Polls every 100 ms. An intent without a component is taken off the queue and skipped.
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(100);
        }
        // A null result ends the loop in start, so a screen that waits for input is the last one
        // visited.
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens under the working directory when the first screen is saved.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
