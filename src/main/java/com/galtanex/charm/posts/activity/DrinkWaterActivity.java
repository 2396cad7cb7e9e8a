/*
 * Shows a drink-water page in a WebView, with a header in Hindi when the stored language is "HN"
 * and in English otherwise. onCreate sets up the custom action bar, wires the back arrow and
 * favourites icon to onClick, hides the icon, logs a screen view to two analytics services, then
 * configures the WebView and loads the matching page.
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

import tracking.events.api.EventLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.webview.WebAppInterface;

import java.util.Set;

public class DrinkWaterActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText;
    private ImageView backArrow;
    private String language;
    private AppPreferences prefs;
    private FirebaseAnalytics analytics;
    private ImageView favouritesActionBack;


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
        // This branch is reached only if the icon is made visible again, since onCreate hides it.
        if (view.getId() == R.id.favourites_action_back) {
            startActivity(new Intent(this, FavouritesActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_water);

        PostDatabase.getInstance(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        supportActionBar.setElevation(0.0f);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        // These views come from the custom action bar layout, which must be installed first or the
        // lookups return null.
        backArrow.setOnClickListener(this);
        favouritesActionBack = findViewById(R.id.favourites_action_back);
        favouritesActionBack.setOnClickListener(this);
        favouritesActionBack.setVisibility(View.GONE);
        Set<String> filters = prefs.getPostFilters();

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("drink_water_activity", null);
        EventLogger.setCurrentScreen("drink_water_activity");
        EventLogger.logScreenEvent("drink_water_activity");

        WebView webView = findViewById(R.id.webview_drink_water);
        // With the wide viewport on, the page's viewport meta tag sets its width, and overview
        // mode starts it zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call into a WebAppInterface for this activity through the global name
        // appJavaScriptInterface.
        webView.addJavascriptInterface(new WebAppInterface(this), "appJavaScriptInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(true);
        // Enables localStorage and sessionStorage for the page.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);

        // A null language, or any value other than "HN", picks the English header and page.
        if (language != null && language.equals("HN")) {
            headerText.setText("सुंदर त्वचा के लिए पानी पिएं");
            filters.contains("lang_english");

            webView.loadUrl("https://pages.example/DrinkWaterHN");
        } else {
            headerText.setText("For Beautiful Skin Drink water");
            filters.contains("lang_hindi");

            webView.loadUrl("https://pages.example/DrinkWaterEN");
        }
    }
}
