/*
 * Presents the profile menu: a set of localized text rows, a rating bar fixed at five, and the
 * bottom navigation bar with the profile tab selected. onCreate logs the screen, finds each row,
 * routes all their clicks to onClick and sets Hindi or English labels from the stored language.
 * onClick maps each row id to one action. These actions are opening preferences, settings,
 * favourites or the follow-us screen, sharing an app link, composing an email through sendEmail,
 * or viewing the app link for rating.
 */
package com.galtanex.charm.profile.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.posts.activity.VideoGalleryActivity;
import com.galtanex.charm.reachus.activity.FollowUsActivity;
import com.galtanex.charm.welcome.activity.FilterPostsActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import tracking.events.api.EventLogger;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener
{

    private FirebaseAnalytics analytics;
    private TextView myPreferencesText;
    private TextView inviteFriendsText;
    private TextView appSettingsText;
    private TextView favouritesText;
    private TextView nameLabelText;
    private TextView needHelpText;
    private RatingBar ratingBar;
    private TextView socialMediaText;
    private String language;

    /**
     * This matches the handler in NotificationActivity with the roles swapped. Here the profile
     * tab is the no-op, and notifications starts NotificationActivity. Every case that starts a
     * screen returns true immediately.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.navigation_home:
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    return true;
                case R.id.navigation_favourites:
                    Intent favouritesIntent = new Intent(getApplicationContext(), FavouritesActivity.class);
                    startActivity(favouritesIntent);
                    return true;
                case R.id.navigation_notifications:
                    Intent notificationsIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                    startActivity(notificationsIntent);
                    return true;
                case R.id.navigation_profile:
                    break;

                case R.id.navigation_video:
                    Intent watchVideo = new Intent(getApplicationContext(), VideoGalleryActivity.class);
                    startActivity(watchVideo);
                    return true;
                default:
                    return false;
            }
            return true;
        }
    };

    @Override protected void onResume()
    {
        // As in the other tab screens, re-selecting the profile tab here starts nothing: the
        // listener is either not yet attached, or its profile case does nothing.
        BottomNavigationView bottomNav = findViewById(R.id.navigation);
        bottomNav.setSelectedItemId(R.id.navigation_profile);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        super.onResume();
    }


    @Override
    protected void onStart() {
        overridePendingTransition(0,0);
        super.onStart();
    }

    /**
     * Builds an ACTION_SEND plain-text intent addressed to the contact address, with empty CC,
     * subject and body, and offers it through a chooser. If no app can take it,
     * ActivityNotFoundException is caught, a toast is shown and the profile screen stays open.
     */
    protected void sendEmail() {
        String[] TO = {"contact@mail.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // finish is reached only when startActivity returned without throwing, so the profile
            // screen closes only once the chooser has been launched.
            finish();
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(ProfileActivity.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each branch is a separate if keyed on view id, and a view has one id, so one action runs per
     * tap. The rating bar has no listener and never reaches this method.
     */
    @Override public void onClick(View v)
    {
        if(v.getId() == R.id.my_prefrences)
        {
            Intent myPreferencesIntent = new Intent(getApplicationContext(), FilterPostsActivity.class);
            startActivity(myPreferencesIntent);
        }
        if(v.getId() == R.id.invite_friends) {

            String playStoreUrl = "https://app-link.example/share";
            String subject = "Share now";

            // DialogHelper builds the share intent from the link and subject. The share is logged
            // to Firebase and set as the EventLogger screen, but logScreenEvent is not called
            // here.
            Intent shareIntent = DialogHelper.createShareIntent(playStoreUrl, subject);

            analytics.logEvent("share_app", null);

            EventLogger.setCurrentScreen("share_app");

            startActivity(shareIntent);

        }
        if(v.getId() == R.id.app_settings) {

            Intent profileSettings = new Intent(getApplicationContext(), ProfileSettings.class);
            startActivity(profileSettings);

        }

        if(v.getId() == R.id.favourites_text)
        {
            Intent showFavourites = new Intent(getApplicationContext(), FavouritesActivity.class);
            startActivity(showFavourites);
        }
        if(v.getId() == R.id.need_help)
        {
           sendEmail();
        }
        if(v.getId()==R.id.social_media)
        {
            Intent followUsSocialMedia = new Intent(getApplicationContext(), FollowUsActivity.class);
            startActivity(followUsSocialMedia);
        }
        // The row labelled as a rating request hands the app link to whatever app handles
        // ACTION_VIEW for that URI.
        if(v.getId() == R.id.name_label_profile)
        {
            Intent callApp = new Intent(Intent.ACTION_VIEW);
            callApp.setData(Uri.parse("https://app-link.example/share"));
            startActivity(callApp);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("profile_screen", null);

        EventLogger.setCurrentScreen("profile_screen");
        EventLogger.logScreenEvent("profile_screen");

        inviteFriendsText = findViewById( R.id.invite_friends );

        appSettingsText = findViewById( R.id.app_settings);

        myPreferencesText = findViewById( R.id.my_prefrences );

        favouritesText = findViewById( R.id.favourites_text);

        needHelpText = findViewById( R.id.need_help );

        ratingBar = findViewById( R.id.rating );

        nameLabelText = findViewById(R.id.name_label_profile);

        socialMediaText = findViewById( R.id.social_media);

        myPreferencesText.setOnClickListener(this);
        inviteFriendsText.setOnClickListener(this);
        appSettingsText.setOnClickListener(this);
        favouritesText.setOnClickListener(this);
        needHelpText.setOnClickListener(this);
        socialMediaText.setOnClickListener(this);
        // The rating is only displayed as five; no listener reads or changes it.
        ratingBar.setRating(5);
        nameLabelText.setOnClickListener(this);

        // The AppPreferences instance is created just to read the language and is not kept.
        language = (new AppPreferences(this)).getUserLanguage();
        // Only the exact value "HN" selects Hindi. Both branches set all seven row texts, so no
        // row keeps its layout text in either language.
        if(language != null && language.equals("HN"))
        {
            myPreferencesText.setText("\u0935\u0930\u0940\u092f\u0924\u093e\u090f\u0901 \u0915\u094d\u092f\u093e \u092a\u0922\u093c\u0928\u093e \u0939\u0948");
            favouritesText.setText("पसंदीदा दिखाएँ");
            inviteFriendsText.setText("दोस्तों को आमंत्रित करें");
            appSettingsText.setText("ऐप सेटिंग्स");
            needHelpText.setText("हमें ईमेल लिखें");
            nameLabelText.setText("हमें रेटिंग दें");
            socialMediaText.setText("\u0939\u092e\u0947\u0902 \u0938\u094b\u0936\u0932 \u092e\u0940\u0921\u093f\u092f\u093e \u092a\u0930 \u092b\u093c\u0949\u0932\u094b \u0915\u0930\u0947\u0902");
        }
        else
        {
            myPreferencesText.setText("My Preferences");
            favouritesText.setText("Show Favourites");
            inviteFriendsText.setText("Invite friends");
            appSettingsText.setText("App Settings");
            needHelpText.setText("Write email to us");
            nameLabelText.setText("Give us Rating");
            socialMediaText.setText("Follow us on Social Media");
        }

    }
}
