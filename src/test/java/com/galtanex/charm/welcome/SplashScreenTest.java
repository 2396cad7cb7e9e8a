/*
 * Drives SplashScreen through Robolectric and checks what it starts. WelcomeActivity must start
 * exactly once after the timer runs out, after a recreate or after skip, and nothing must start
 * after back. The update button must open a view link, and some stored preferences change at
 * start. AppConfig.timeout is shortened before each test so the real waits stay brief.
 * startedAfterWait reads the started intents only once the splash is finishing and the timer has
 * had time to fire, then checks that no second intent follows.
 */
package com.galtanex.charm.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.config.AppConfig;
import com.galtanex.charm.welcome.activity.SplashScreen;
import com.galtanex.charm.welcome.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashScreenTest extends AppTest {

    @Before
    public void shortWait() {
        // Set to 1000 ms, so each startedAfterWait sleeps 1300 ms in total; this must run before
        // startSplash so the activity reads the short value.
        AppConfig.timeout = 1000;
    }

    private SplashScreen startSplash() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Waits past the splash timer and returns the one activity it started, if any. */
    private Intent startedAfterWait(SplashScreen splash) throws InterruptedException {
        waitFor(splash::isFinishing);
        // The extra 300 ms is slack beyond the timer, so a late Welcome intent is not missed and a
        // second one from a leftover timer would also be seen.
        Thread.sleep(AppConfig.timeout + 300);
        Intent started = nextStarted();
        assertNull("started twice", nextStarted());
        return started;
    }

    @Test
    public void timerOpensWelcomeOnceInTheStoredLanguage() throws Exception {
        storeLanguage("HN");
        SplashScreen splash = startSplash();

        assertEquals("शुरू करें!", ((TextView) splash.findViewById(R.id.second_text)).getText().toString());
        assertEquals(WelcomeActivity.class.getName(), startedAfterWait(splash).getComponent().getClassName());
    }

    @Test
    public void recreatedSplashOpensWelcomeOnce() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // recreate destroys and rebuilds the activity, so the single-Welcome check after it
        // catches a timer left running by the first instance.
        splash.recreate();
        assertEquals(WelcomeActivity.class.getName(), startedAfterWait(splash.get()).getComponent().getClassName());
    }

    @Test
    public void skipOpensWelcomeOnce() throws Exception {
        SplashScreen splash = startSplash();
        splash.findViewById(R.id.skip_button).performClick();

        assertTrue(splash.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), startedAfterWait(splash).getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitClosesWithoutWelcome() throws Exception {
        SplashScreen splash = startSplash();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertNull(startedAfterWait(splash));
    }

    @Test
    public void updateButtonOpensTheAppLink() {
        SplashScreen splash = startSplash();
        splash.findViewById(R.id.update_now_button).performClick();

        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://share.example/app", link.getDataString());
    }

    @Test
    public void startSetsTheAdCountAndClearsOnlyTheAnswerNo() {
        // Two starts cover both branches: "No" is removed and ad_count becomes "1", while a stored
        // "Yes" survives a later start.
        prefs().edit().putString("rate_or_not", "No").commit();
        startSplash();
        assertNull(prefs().getString("rate_or_not", null));
        assertEquals("1", prefs().getString("ad_count", null));

        prefs().edit().putString("rate_or_not", "Yes").commit();
        startSplash();
        assertEquals("Yes", prefs().getString("rate_or_not", null));
    }
}
