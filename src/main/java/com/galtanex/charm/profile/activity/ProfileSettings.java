/*
 * Shows the app settings screen: a localized header, the app version, and rows for the privacy
 * policy, feedback form and language change. onCreate sets up the same custom action bar as the
 * other profile screens. It wires every row, the version text and both header icons to onClick,
 * then logs the screen. onClick dispatches by view id. The language row clears the stored
 * language, restarts at WelcomeActivity and closes this screen.
 */
package com.galtanex.charm.profile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.CharmApp;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.welcome.activity.WelcomeActivity;

import tracking.events.api.EventLogger;

public class ProfileSettings extends AppCompatActivity implements View.OnClickListener
{
    private FirebaseAnalytics analytics;
    private TextView readPrivacyPolicyGo;
    private ImageView backArrow;
    private ImageView favouritesBackArrow;
    private TextView headerText;
    private TextView changeLanguageGo;
    private TextView feedbackText;
    private AppPreferences languageHelper;
    private String language;
    private TextView versionText;

    @Override protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.activity_profile_settings);

        PostDatabase.getInstance(this);

        ActionBar actionBar = getSupportActionBar();

        // This layout supplies header_text and the two header icons, which are looked up by id
        // below.
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0.0f);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        languageHelper = new AppPreferences(this);
        language = languageHelper.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);
        favouritesBackArrow = findViewById(R.id.favourites_action_back);
        readPrivacyPolicyGo = findViewById( R.id.read_privacy_policy_go );
        changeLanguageGo = findViewById(R.id.change_language_go);
        feedbackText = findViewById(R.id.feedback);
        versionText = findViewById(R.id.version);

        // Only the exact value "HN" gives the Hindi header. Null or any other value gives English.
        if(language != null && language.equals("HN"))
        {
            headerText.setText("ऐप सेटिंग्स");
        }
        else
        {
            headerText.setText("App Settings");
        }

        CharmApp charmApp = CharmApp.getInstance();
        // The version string comes from the CharmApp singleton. The version text doubles as a
        // button that opens the app link in onClick.
        String versionString = charmApp.getAppVersion();

        versionText.setText(versionString);
        versionText.setOnClickListener(this);

        backArrow.setOnClickListener(this);

        favouritesBackArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        readPrivacyPolicyGo.setOnClickListener(this);

        changeLanguageGo.setOnClickListener(this);

        feedbackText.setOnClickListener(this);

        analytics.logEvent("settings_activity",null);

        EventLogger.setCurrentScreen("settings_activity");
        EventLogger.logScreenEvent("settings_activity");

        initialize();
    }

    private void initialize()
    {

    }

    @Override public void onClick(View v)
    {

        // The ifs are independent, but a view has one id, so only one branch runs per tap.
        if(v.getId() == R.id.back_arrow)
        {
            finish();
        }

        if(v.getId() == R.id.read_privacy_policy_go)
        {
            // The privacy policy opens in whatever app handles ACTION_VIEW for that web address,
            // not inside this app.
            Intent callApp = new Intent(Intent.ACTION_VIEW);
            callApp.setData(Uri.parse("https://privacy.example/privacy_policy.html"));
            startActivity(callApp);
        }

        if(v.getId() == R.id.favourites_action_back)
        {
            Intent backtoFav = new Intent(this, FavouritesActivity.class);
            startActivity(backtoFav);
        }

        if(v.getId() == R.id.feedback)
        {
            // FeedbackActivity opens on top of settings, and its back arrow finishes back to this
            // screen.
            Intent startFeedback = new Intent(this, FeedbackActivity.class);
            startActivity(startFeedback);
        }

        if(v.getId() == R.id.change_language_go)
        {
            // The stored language is cleared before WelcomeActivity starts, so it is already empty
            // when that screen is created. finish then drops settings from the back stack, so Back
            // cannot return to a header drawn in the old language.
            Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
            languageHelper.clearUserLanguage();
            startActivity(welcomeIntent);
            finish();
        }

        if(v.getId() == R.id.version)
        {
            Intent callApp = new Intent(Intent.ACTION_VIEW);
            callApp.setData(Uri.parse("https://app-link.example/share"));
            startActivity(callApp);
        }

    }
}
