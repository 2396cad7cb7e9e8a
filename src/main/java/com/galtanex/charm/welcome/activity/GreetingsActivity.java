/*
 * Shows an offers page in a WebView under a custom action bar whose title is fixed to the English
 * text "Offers", with no language switch. onCreate wires the back arrow to finish the activity; it
 * is the only view onClick handles. It then logs a screen event to Firebase Analytics and
 * EventLogger and configures and loads the WebView.
 */
package com.galtanex.charm.welcome.activity;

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
import com.galtanex.charm.webview.WebAppInterface;

public class GreetingsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText;
    private ImageView backArrow;
    /**
     * Package-private, unlike the other fields; set in onCreate and used there to log the screen.
     */
    FirebaseAnalytics analytics;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_greetings);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);

        headerText.setText("Offers");

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        String id = "show_greetings_activity";
        String name = "show_greetings_activity";
        // The same id string is the Firebase event name and the EventLogger screen and event name.
        analytics.logEvent(id, null);
        EventLogger.setCurrentScreen(id);
        EventLogger.logScreenEvent(name);

        WebView myWebView = findViewById(R.id.webview_greetings);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // With JavaScript on, script in the loaded page reaches the WebAppInterface instance under
        // the name appJavaScriptInterface, the same name the write-to-us screen uses.
        myWebView.addJavascriptInterface(new WebAppInterface(this), "appJavaScriptInterface");
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setGeolocationEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        // Called after every setting above, so the first load already uses them.
        myWebView.loadUrl("https://offers.example");
    }
}
