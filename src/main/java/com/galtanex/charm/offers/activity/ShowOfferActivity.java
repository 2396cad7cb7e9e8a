/*
 * Shows an offers page inside a WebView, choosing a Hindi or English page and header from the
 * stored user language. onCreate sets up the shared custom action bar, logs a screen view to two
 * analytics services, configures the WebView with JavaScript and a bridge object, then loads the
 * page. Only the back arrow does anything, by closing the screen.
 */
package com.galtanex.charm.offers.activity;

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
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.webview.WebAppInterface;

import java.util.Set;

public class ShowOfferActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText;
    private ImageView backArrow;
    private String language;
    private AppPreferences prefs;
    FirebaseAnalytics analytics;
    private ImageView favouritesActionBack;



    @Override
    public void onClick(View view) {
        // The favourites icon is also routed here but matches no branch, so its clicks do nothing.
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_offer);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        supportActionBar.setElevation(0.0f);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        favouritesActionBack = findViewById(R.id.favourites_action_back);
        backArrow.setOnClickListener(this);
        favouritesActionBack.setOnClickListener(this);
        favouritesActionBack.setVisibility(View.GONE);
        Set<String> filters = prefs.getPostFilters();

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("show_offers_activity", null);
        EventLogger.setCurrentScreen("show_offers_activity");
        EventLogger.logScreenEvent("show_offers_activity");

        WebView webView = findViewById(R.id.webview_show_offers);
        // Together with the wide viewport setting below, this lets the page's viewport meta tag
        // set its width and start it zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach a WebAppInterface bound to this activity under the global name
        // appJavaScriptInterface, so the page must use exactly that name.
        webView.addJavascriptInterface(new WebAppInterface(this), "appJavaScriptInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(true);
        // Lets the page use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);

        // A null language, or any value other than "HN", selects the English header and page.
        if (language != null && language.equals("HN")) {
            headerText.setText("ऑफर");
            filters.contains("lang_english");

            webView.loadUrl("https://pages.example/OffersHN");
        } else {
            headerText.setText("Offers");
            filters.contains("lang_hindi");

            webView.loadUrl("https://pages.example/OffersEN");
        }
    }
}
