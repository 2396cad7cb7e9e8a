/*
 * Shows a screen of social-media links. onCreate inflates the layout and sets a custom action bar.
 * It picks a Hindi or English title from the stored user language and registers the activity as
 * click listener on the back arrow, the favourites button and four link rows. It then logs a
 * screen event to Firebase Analytics and EventLogger. onClick dispatches on the clicked view's id:
 * Facebook goes through openFacebook, which asks getFacebookUrl for either an app deep link or the
 * web page, while the other three services open fixed web URLs with ACTION_VIEW.
 */
package com.galtanex.charm.reachus.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import tracking.events.api.EventLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.posts.activity.FavouritesActivity;

public class FollowUsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText;
    private ImageView backArrow;
    private ImageView favouritesBackButton;
    private FirebaseAnalytics analytics;
    private RelativeLayout facebookLikeLayout;
    private RelativeLayout twitterFollowLayout;
    private RelativeLayout youtubeSubscribeLayout;
    private RelativeLayout instaLikeLayout;
    private AppPreferences prefs;
    /**
     * Read once in onCreate; "HN" selects the Hindi header text, and any other value, including
     * null, selects English.
     */
    private String language;

    // Prefers the Facebook app's page link when a recent enough app is installed
    private String getFacebookUrl() {
        String FACEBOOK_URL = "https://www.facebook.com/Example-Page-100000000000001";
        String FACEBOOK_PAGE_ID = "100000000000001";

        // Starts at the web URL, so every path that does not reach the deep-link branch returns
        // the web page.
        String facebookUrl = FACEBOOK_URL;
        try {
            PackageManager packageManager = this.getPackageManager();
            if (packageManager != null) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launch activity, and the web URL is then kept.
                if (packageManager.getLaunchIntentForPackage("com.facebook.katana") != null) {
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
                    } else { //older versions of fb app
                        facebookUrl = FACEBOOK_URL;
                    }
                }
            }
        } catch (Exception e) {
            facebookUrl = FACEBOOK_URL;
        }
        return facebookUrl;

    }

    private void openFacebook() {
        try {
            String facebookUrl = getFacebookUrl();
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The ids are compared independently, and since they differ at most one branch runs per
        // click; finish() only schedules closing and does not return from this method.
        if (v.getId() == R.id.back_arrow) {
            finish();
        }

        if (v.getId() == R.id.facebook_like_id) {
            openFacebook();
        }
        // These links go straight to ACTION_VIEW with a fixed URL, without the installed-app check
        // or try/catch used for Facebook.
        if (v.getId() == R.id.twitter_follow_id) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/ExampleHandle"));
            startActivity(browserIntent);
        }
        if (v.getId() == R.id.youtube_subscribe_id) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
            startActivity(browserIntent);
        }
        // Opens FavouritesActivity on top, leaving this screen on the back stack.
        if (v.getId() == R.id.favourites_action_back) {
            Intent favouritesIntent = new Intent(this, FavouritesActivity.class);
            startActivity(favouritesIntent);
        }
        if (v.getId() == R.id.insta_like_id) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplehandle"));
            startActivity(browserIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow_us);

        // The returned database instance is not stored; only the call is made.
        PostDatabase.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0);
        // DISPLAY_SHOW_CUSTOM as the sole option replaces the default title and home views with
        // the custom layout set above.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();
        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        favouritesBackButton = findViewById(R.id.favourites_action_back);

        facebookLikeLayout = findViewById(R.id.facebook_like_id);
        twitterFollowLayout = findViewById(R.id.twitter_follow_id);
        youtubeSubscribeLayout = findViewById(R.id.youtube_subscribe_id);
        instaLikeLayout = findViewById(R.id.insta_like_id);
        if (language != null && language.equals("HN")) {
            headerText.setText("हमें सोशल मीडिया पर फ़ॉलो करें");
        } else {
            headerText.setText("Follow us on Social Media");
        }

        backArrow.setOnClickListener(this);
        favouritesBackButton.setOnClickListener(this);
        facebookLikeLayout.setOnClickListener(this);
        twitterFollowLayout.setOnClickListener(this);
        youtubeSubscribeLayout.setOnClickListener(this);
        instaLikeLayout.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        String id = "follow_us_activity";
        String name = "follow_us_activity";
        // Both trackers receive the same string, and logEvent gets no parameter bundle.
        analytics.logEvent(id, null);
        EventLogger.setCurrentScreen(id);
        EventLogger.logScreenEvent(name);
    }
}
