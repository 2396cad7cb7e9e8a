/*
 * Checks the first-run language choice. Clicking a language button on WelcomeActivity must store
 * its code under user_language, leave post_filters as they were, start MainActivity and finish. A
 * language that is already stored must send the user straight to MainActivity. The change-language
 * button in ProfileSettings must clear the code and return to WelcomeActivity. All results are
 * read back through prefs and nextStarted.
 */
package com.galtanex.charm.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.profile.activity.ProfileSettings;
import com.galtanex.charm.welcome.activity.MainActivity;
import com.galtanex.charm.welcome.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class WelcomeActivityTest extends AppTest {

    /**
     * filters is compared with equals, so a missing key and an empty set differ: passing
     * Collections.emptySet() requires that an empty set is actually stored, not null.
     */
    private void choose(int button, String language, Object filters) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(button).performClick();

        assertEquals(language, prefs().getString("user_language", null));
        assertEquals(filters, prefs().getStringSet("post_filters", null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void choiceStoresLanguageAndKeepsStoredFiltersThenOpensMain() {
        choose(R.id.english_button, "EN", Collections.emptySet());

        // user_language is removed so that the second WelcomeActivity shows its buttons instead of
        // forwarding at once, which storedLanguageOpensMainAtOnce shows it would otherwise do.
        prefs().edit().remove("user_language").putStringSet("post_filters", Collections.singleton("lang_english")).commit();
        choose(R.id.hindi_button, "HN", Collections.singleton("lang_english"));
    }

    @Test
    public void storedLanguageOpensMainAtOnce() {
        storeLanguage("HN");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void settingsChangeLanguageClearsItAndReturnsToWelcome() {
        storeLanguage("EN");
        ProfileSettings settings = Robolectric.buildActivity(ProfileSettings.class).setup().get();
        settings.findViewById(R.id.change_language_go).performClick();

        assertNull(prefs().getString("user_language", null));
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
