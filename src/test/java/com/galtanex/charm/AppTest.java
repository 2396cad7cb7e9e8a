/*
 * Test base class. Before each test it makes sure a content server is running and its URL is
 * published in system properties, and it resets the static instance fields of PostDatabase and
 * NotificationHelper. It then takes the Robolectric application. Subclasses seed preferences with
 * storeLanguage, drive the main looper through waitFor while network replies come in, and pop
 * started intents with nextStarted. The post factory builds posts whose fields all derive from the
 * id.
 */
package com.galtanex.charm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galtanex.charm.common.firebase.NotificationHelper;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.storage.PostDatabase;

import content.server.ContentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the content stand-in serves ApiClient and ImageLoader, the app's
 * singletons start afresh for each test's application, and helpers wait for the main looper and
 * read started activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startApp() throws Exception {
        // The property check means only the first test in a JVM starts a server. Later tests reuse
        // its URL, and this class never stops it.
        if (System.getProperty("charm.content.url") == null) {
            String url = ContentServer.start(ContentServer.defaultFolder()).url();
            System.setProperty("charm.content.url", url);
            System.setProperty("charm.images.url", url + "/images/");
        }
        // Each test gets a new Application, so these singletons are cleared to make them bind to
        // it. Each class must declare a static field named exactly "instance", or getDeclaredField
        // throws.
        for (Class<?> singleton : new Class<?>[] {PostDatabase.class, NotificationHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** The default preferences, where AppPreferences keeps the app's settings. */
    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Stores what WelcomeActivity and FilterPostsActivity store: the language and the filters. */
    protected void storeLanguage(String language, String... filters) {
        // Uses commit rather than apply so the values are written before the next activity reads
        // them. Calling it with no filters stores an empty set, not null.
        prefs().edit()
                .putString("user_language", language)
                .putStringSet("post_filters", new HashSet<>(Arrays.asList(filters)))
                .commit();
    }

    /** Runs the main looper until the condition holds, as replies from the content server arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each check first idles the main looper so posted callbacks run, then polls every 20 ms.
        // The whole wait is limited to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Intent nextStarted() {
        // Removes the intent from the shadow's queue, so each started activity is returned once.
        // The method returns null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The title carries markup so tests can check that it is stripped. For example, post(3, "EN",
     * "diet") gets the title "<b>Title 3</b>" and the image "post3.jpg".
     */
    protected static Post post(int id, String lang, String category) {
        Post post = new Post();
        post.setPostId(id);
        post.setTitle("<b>Title " + id + "</b>");
        post.setDescription("Text of post " + id);
        post.setImageName("post" + id + ".jpg");
        post.setAuthor("Author " + id);
        post.setCategory(category);
        post.setLang(lang);
        return post;
    }
}
