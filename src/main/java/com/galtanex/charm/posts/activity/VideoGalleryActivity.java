/*
 * Shows the video gallery as a web page inside a WebView and ties the screen into the app's bottom
 * navigation bar. onCreate reads the user's language and post filters, logs the screen with both
 * analytics tools, configures the WebView and loads a page that matches the allowed languages.
 * onResume marks the video tab as selected and attaches the listener that starts the other tabs'
 * activities. onStart turns off the transition animation so moving between tabs does not animate.
 */
package com.galtanex.charm.posts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.webview.WebAppInterface;
import com.galtanex.charm.profile.activity.NotificationActivity;
import com.galtanex.charm.profile.activity.ProfileActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import tracking.events.api.EventLogger;

import java.util.Set;

public class VideoGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    private String language;

    private TextView headerText;
    private ImageView backArrow;

    private ImageView favouritesButton;

    private AppPreferences settings;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        PostDatabase.getInstance(VideoGalleryActivity.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);

        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        settings = new AppPreferences(this);
        this.language = settings.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);

        favouritesButton = findViewById(R.id.favourites_action_back);
        favouritesButton.setOnClickListener(this);
        // The favourites button is hidden and takes no space, but keeps its listener.
        favouritesButton.setVisibility(View.GONE);

        Set<String> languages = settings.getPostFilters();

        analytics = FirebaseAnalytics.getInstance(VideoGalleryActivity.this);

        analytics.logEvent("video_gallery_activity", null);

        EventLogger.setCurrentScreen("video_gallery_activity");
        EventLogger.logScreenEvent("video_gallery_activity");

        WebView myWebView = findViewById(R.id.webview_video_gallery);
        // Overview mode with a wide viewport fits the page's full declared width on screen by
        // zooming out.
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call into WebAppInterface through the global name appJavaScriptInterface,
        // which works only because JavaScript was enabled on the previous line.
        myWebView.addJavascriptInterface(new WebAppInterface(VideoGalleryActivity.this), "appJavaScriptInterface");
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setGeolocationEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAppCacheEnabled(false);

        // Three pages are possible: a Hindi user who also allows English, or an English user who
        // also allows Hindi, gets the combined page; otherwise the user's own language page loads.
        // Only the exact code "HN" counts as Hindi, so null means English.
        if (this.language != null && this.language.equals("HN")) {
            headerText.setText("वीडियो");

            if (languages.contains("lang_english")) {
                myWebView.loadUrl("https://skincare-pages.example/videosENHN");
            } else {
                myWebView.loadUrl("https://skincare-pages.example/videosHN");
            }

        } else {
            headerText.setText("Videos");

            if (languages.contains("lang_hindi")) {
                myWebView.loadUrl("https://skincare-pages.example/videosENHN");
            } else {
                myWebView.loadUrl("https://skincare-pages.example/videosEN");
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            // The two id checks are independent; at most one matches a given view.
            finish();
        }
        if (view.getId() == R.id.favourites_action_back) {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Kept as a field so each onResume attaches the same listener instance.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each tab other than video starts its own activity through the application context;
            // true marks the tapped item as selected.
            switch (item.getItemId()) {
                case R.id.navigation_favourites:
                    Intent favouritesIntent = new Intent(getApplicationContext(), FavouritesActivity.class);
                    startActivity(favouritesIntent);
                    return true;
                case R.id.navigation_home:
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    return true;
                // The video tab is this screen, so selecting it starts nothing but still returns
                // true to keep it highlighted.
                case R.id.navigation_video:
                    return true;
                case R.id.navigation_profile:
                    Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                    startActivity(profileIntent);
                    return true;
                case R.id.navigation_notifications:
                    Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                    startActivity(notificationIntent);
                    return true;
            }

            // Any unlisted id returns false, so the bar leaves that item unselected.
            return false;
        }
    };

    @Override
    protected void onResume() {

        //Initialize Bottom navigation bar
        BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);
        // On a later resume the listener from the earlier one is already attached, so this
        // selection reaches it as navigation_video, which starts nothing.
        bottomNavigationView.setSelectedItemId(R.id.navigation_video);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        super.onResume();
    }

    @Override
    protected void onStart() {
        //Remove transition animation from activity
        overridePendingTransition(0, 0);
        // The animation override is placed before super.onStart() so it applies to the transition
        // into this screen.
        super.onStart();

    }
}
