/*
 * Checks the bottom navigation bar of five screens: on each one, selecting every tab in turn must
 * start the screen paired with that tab, while the screen's own tab must start nothing. TABS and
 * SCREENS are parallel arrays, so index i pairs a menu item id with the activity it opens, and
 * reordering one without the other breaks every check. Robolectric fully sets up each screen
 * before its bar is driven, and each selection is matched against one nextStarted call before the
 * next tab is chosen.
 */
package com.galtanex.charm.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.posts.activity.VideoGalleryActivity;
import com.galtanex.charm.profile.activity.NotificationActivity;
import com.galtanex.charm.profile.activity.ProfileActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AppTest {

    private static final int[] TABS = {R.id.navigation_home, R.id.navigation_notifications,
            R.id.navigation_video, R.id.navigation_profile, R.id.navigation_favourites};
    private static final Class<?>[] SCREENS = {MainActivity.class, NotificationActivity.class,
            VideoGalleryActivity.class, ProfileActivity.class, FavouritesActivity.class};

    /** Selects each tab on the screen's own bar: every other tab opens its screen, its own tab none. */
    private void tabsOpenTheirScreens(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        BottomNavigationView navView = activity.findViewById(R.id.navigation);
        for (int i = 0; i < TABS.length; i++) {
            navView.setSelectedItemId(TABS[i]);
            Intent started = nextStarted();
            // For example, on NotificationActivity the second tab, navigation_notifications, pairs
            // with the screen itself, so started must be null.
            if (SCREENS[i] == screen) {
                assertNull(screen.getSimpleName(), started);
            } else {
                // started must be non-null here; if no intent was started, this line fails with a
                // NullPointerException instead of the assertion message.
                assertEquals(screen.getSimpleName(), SCREENS[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void homeTabsOpenTheirScreens() {
        storeLanguage("EN");
        tabsOpenTheirScreens(MainActivity.class);
    }

    @Test
    public void otherTabScreensNavigate() {
        storeLanguage("EN");
        tabsOpenTheirScreens(NotificationActivity.class);
        tabsOpenTheirScreens(VideoGalleryActivity.class);
        tabsOpenTheirScreens(ProfileActivity.class);
        tabsOpenTheirScreens(FavouritesActivity.class);
    }
}
