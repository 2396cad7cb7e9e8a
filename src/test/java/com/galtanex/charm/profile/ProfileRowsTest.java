/*
 * Checks where the rows of the profile, settings and follow-us screens lead, by clicking each row
 * and reading the next started intent. assertRows reduces that intent to one string: the target
 * class for an explicit intent, the inner send intent's action, text and recipients for a chooser,
 * and otherwise the action and data. The last test registers a package with a launcher activity to
 * show the first follow-us row switching from a web address to an app link.
 */
package com.galtanex.charm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.profile.activity.FeedbackActivity;
import com.galtanex.charm.profile.activity.ProfileActivity;
import com.galtanex.charm.profile.activity.ProfileSettings;
import com.galtanex.charm.reachus.activity.FollowUsActivity;
import com.galtanex.charm.welcome.activity.FilterPostsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

public class ProfileRowsTest extends AppTest {

    /**
     * Prefix for expected view targets; the trailing space matches the separator that assertRows
     * puts between action and data.
     */
    private static final String VIEW = Intent.ACTION_VIEW + " ";
    private static final String SHARE_LINK = "https://app-link.example/share";

    /** Clicks each view id and checks what it starts: a class name, an action and data, or a chooser's inner intent. */
    private void assertRows(Activity activity, Object[][] rows) {
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent started = nextStarted();
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            // For the invite row the inner intent has no email list, and Arrays.toString(null)
            // yields "null", hence the expected " null" ending.
            String target = started.getComponent() != null ? started.getComponent().getClassName()
                    : inner != null ? inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) + " "
                            + Arrays.toString(inner.getStringArrayExtra(Intent.EXTRA_EMAIL))
                    : started.getAction() + " " + started.getDataString();
            assertEquals(row[1], target);
        }
    }

    @Test
    public void profileRowsOpenTheirTargets() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertRows(profile, new Object[][] {
                {R.id.my_prefrences, FilterPostsActivity.class.getName()},
                {R.id.app_settings, ProfileSettings.class.getName()},
                {R.id.favourites_text, FavouritesActivity.class.getName()},
                {R.id.social_media, FollowUsActivity.class.getName()},
                {R.id.name_label_profile, VIEW + SHARE_LINK},
                {R.id.invite_friends, Intent.ACTION_SEND + " " + SHARE_LINK + " null"},
                {R.id.need_help, Intent.ACTION_SEND + "  [contact@mail.example]"},
        });
        // The profile screen is expected to be finishing once all these rows have been clicked.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirTargetsAndShowTheVersion() {
        ProfileSettings settings = Robolectric.buildActivity(ProfileSettings.class).setup().get();
        // The version row shows 1.0 and, when clicked, opens the same share link as the profile
        // name row.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        assertRows(settings, new Object[][] {
                {R.id.read_privacy_policy_go, VIEW + "https://privacy.example/privacy_policy.html"},
                {R.id.feedback, FeedbackActivity.class.getName()},
                {R.id.favourites_action_back, FavouritesActivity.class.getName()},
                {R.id.version, VIEW + SHARE_LINK},
        });
    }

    @Test
    public void followUsLinksOpenTheirPages() {
        // With no app for these pages installed, each row opens its web address.
        assertRows(Robolectric.buildActivity(FollowUsActivity.class).setup().get(), new Object[][] {
                {R.id.facebook_like_id, VIEW + "https://www.facebook.com/Example-Page-100000000000001"},
                {R.id.twitter_follow_id, VIEW + "http://twitter.com/ExampleHandle"},
                {R.id.youtube_subscribe_id, VIEW + "https://www.youtube.com/channel/UC0000000000000000000000"},
                {R.id.insta_like_id, VIEW + "https://www.instagram.com/examplehandle"},
        });
    }

    @Test
    public void facebookLinkOpensTheRecentAppsPage() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Installing the package and giving it a main launcher activity lets the screen's package
        // lookups find it.
        pm.installPackage(facebook);
        ComponentName main = new ComponentName(facebook.packageName, "Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // With the package present, the first row opens the page through the app scheme instead of
        // the web address.
        assertRows(Robolectric.buildActivity(FollowUsActivity.class).setup().get(),
                new Object[][] {{R.id.facebook_like_id, VIEW + "fb://page/100000000000001"}});
    }
}
