/*
 * Shows the skin care routine as a web page inside a WebView, under a custom action bar with a
 * header and back arrow. onCreate reads the user's language and post filters, records the screen
 * with Firebase Analytics and EventLogger, configures the WebView and then picks the header and
 * page by language. onClick handles the back arrow and favourites button.
 */
package com.galtanex.charm.posts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.webview.WebAppInterface;

import tracking.events.api.EventLogger;

import java.util.Set;

public class RoutineActivity extends AppCompatActivity implements View.OnClickListener {

    private String language;

    private TextView headerText;
    private ImageView backArrow;

    private ImageView favouritesButton;

    private AppPreferences settings;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);
        PostDatabase.getInstance(RoutineActivity.this);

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
        // GONE hides the favourites button and frees its space, though its click listener stays
        // attached.
        favouritesButton.setVisibility(View.GONE);

        Set<String> languages = settings.getPostFilters();

        analytics = FirebaseAnalytics.getInstance(RoutineActivity.this);

        analytics.logEvent("daily_routine_activity", null);

        EventLogger.setCurrentScreen("daily_routine_activity");
        EventLogger.logScreenEvent("daily_routine_activity");

        WebView myWebView = findViewById(R.id.webview_daily_routine);
        // Wide viewport together with overview mode lays the page out at its own declared width
        // and then zooms out so that whole width fits the screen.
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // JavaScript has to be on for page scripts to reach the WebAppInterface, which they see as
        // the global object named appJavaScriptInterface.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(RoutineActivity.this), "appJavaScriptInterface");
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        // The page may ask for location and use DOM storage, while the app cache is turned off.
        myWebView.getSettings().setGeolocationEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAppCacheEnabled(false);

        // Only the exact code "HN" selects the Hindi header and page; a null or any other language
        // falls through to the English ones.
        if (this.language != null && this.language.equals("HN")) {
            headerText.setText("स्किन केयर रूटीन");

            if (languages.contains("lang_english")) {
                myWebView.loadUrl("https://skincare-pages.example/DailyRoutineHN");
            } else {
                myWebView.loadUrl("https://skincare-pages.example/DailyRoutineHN");
            }

        } else {
            headerText.setText("Skin Care Routine");

            if (languages.contains("lang_hindi")) {
                myWebView.loadUrl("https://skincare-pages.example/DailyRoutineEN");
            } else {
                myWebView.loadUrl("https://skincare-pages.example/DailyRoutineEN");
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each id is tested separately; finish() returns to whichever screen launched this one.
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
        if (view.getId() == R.id.favourites_action_back) {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);
        }

    }

}
