/*
 * Shows a contact form inside a WebView under a custom action bar. onCreate sets a Hindi or
 * English title from the stored user language and wires the back arrow to close the screen and the
 * favourites button to open FavouritesActivity. It then logs a screen event, configures the
 * WebView and loads a Google Forms page. onClick reacts only to those two ids.
 */
package com.galtanex.charm.reachus.activity;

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
import com.galtanex.charm.posts.activity.FavouritesActivity;

public class WriteToUsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText;
    private ImageView backArrow;
    private ImageView favouritesBackButton;
    private FirebaseAnalytics analytics;
    private AppPreferences prefs;
    private String language;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            finish();
        }
        if (v.getId() == R.id.favourites_action_back) {
            Intent favouritesIntent = new Intent(this, FavouritesActivity.class);
            startActivity(favouritesIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_to_us);

        // The returned database instance is not stored; only the call is made.
        PostDatabase.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        // Only read here: "HN" picks the Hindi title, and any other value, including null, the
        // English one.
        language = prefs.getUserLanguage();
        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        favouritesBackButton = findViewById(R.id.favourites_action_back);
        if (language != null && language.equals("HN")) {
            headerText.setText("हमें ईमेल लिखें");
        } else {
            headerText.setText("Write email to us");
        }
        backArrow.setOnClickListener(this);
        favouritesBackButton.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        String id = "write_to_us_activity";
        String name = "write_to_us_activity";
        // The same id string is the Firebase event name and the EventLogger screen and event name.
        analytics.logEvent(id, null);
        EventLogger.setCurrentScreen(id);
        EventLogger.logScreenEvent(name);

        WebView myWebView = findViewById(R.id.webview_write_to_us);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // JavaScript is enabled before the interface is added, so script in the form page can run
        // and reach the WebAppInterface instance under the name appJavaScriptInterface.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(this), "appJavaScriptInterface");
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Together with the next setting this lets page script ask for new windows.
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setGeolocationEnabled(true);
        // DOM storage lets the page use localStorage and sessionStorage.
        myWebView.getSettings().setDomStorageEnabled(true);
        // Called after every setting above, so the first load already uses them.
        myWebView.loadUrl("https://docs.google.com/forms/d/e/EXAMPLE_FORM_ID/viewform?usp=sf_link");
    }
}
