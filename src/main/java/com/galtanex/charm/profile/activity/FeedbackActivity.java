/*
 * Shows a feedback web form inside a WebView, under a custom action-bar header whose title follows
 * the stored user language. onCreate builds the bar and sets the title. It wires the two header
 * icons to onClick and logs the screen to both analytics sinks. It then configures the WebView
 * with JavaScript, a bridge object and DOM storage before loading the form. onClick either closes
 * the screen or opens favourites, depending on which icon was tapped.
 */
package com.galtanex.charm.profile.activity;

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
import com.galtanex.charm.posts.activity.FavouritesActivity;

import tracking.events.api.EventLogger;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener
{
    private FirebaseAnalytics analytics;
    private AppPreferences languageHelper;
    private String language;
    private ImageView backArrow;
    private ImageView favouritesBackArrow;
    private TextView headerText;

    @Override
    public void onClick(View v)
    {
        // These are two separate ifs rather than else-if, but a view has one id, so at most one
        // branch runs per tap.
        if(v.getId() == R.id.back_arrow)
        {
            finish();
        }

        if(v.getId() == R.id.favourites_action_back)
        {
            // Favourites is started on top of this screen without calling finish, so feedback
            // stays on the back stack beneath it.
            Intent backtoFav = new Intent(this, FavouritesActivity.class);
            startActivity(backtoFav);
        }

    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);


        // The database instance is obtained with this context, but the returned value is not kept.
        PostDatabase.getInstance(this);

        ActionBar actionBar = getSupportActionBar();

        // This custom layout supplies header_text, back_arrow and favourites_action_back, which
        // are looked up by id further down.
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0.0f);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        languageHelper = new AppPreferences(this);
        language = languageHelper.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);
        favouritesBackArrow = findViewById(R.id.favourites_action_back);

        // Only the exact value "HN" selects the Hindi title. A null or any other stored language
        // falls through to English.
        if(language != null && language.equals("HN"))
        {
            headerText.setText("एप्प सम्बन्धी सुझाव हमें लिखे");
        }
        else
        {
            headerText.setText("Give us Feedback");
        }

        backArrow.setOnClickListener(this);

        favouritesBackArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("give_us_feedback_activity",null);

        EventLogger.setCurrentScreen("give_us_feedback_activity");
        EventLogger.logScreenEvent("give_us_feedback_activity");

        WebView myWebView = findViewById(R.id.webview_feedback);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript must be on both for the form page and for page scripts to call the bridge
        // object added below.
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach the WebAppInterface instance through the global name
        // appJavaScriptInterface.
        myWebView.addJavascriptInterface(new WebAppInterface(this), "appJavaScriptInterface");

        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setGeolocationEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);

        // The load comes after every setting above, so the first page is rendered with all of them
        // applied.
        myWebView.loadUrl("https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID/viewform?usp=sf_link");
    }
}
