/*
 * Shows a cart screen whose only behaviour here is a header titled in the user's language and a
 * back arrow that closes the screen. onCreate installs a shared custom action bar layout, hides
 * its favourites icon, picks Hindi or English text from the stored language, and records one
 * screen-view event with each of two analytics services.
 */
package com.galtanex.charm.ecommerce.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import tracking.events.api.EventLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText;
    private ImageView backArrow;
    private String language;
    private AppPreferences prefs;
    private FirebaseAnalytics analytics;

    private ImageView favouritesActionBack;

    @Override
    public void onClick(View view) {
        // The back arrow from the custom action bar view supplies this id; clicks on any other
        // view are ignored.
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        PostDatabase.getInstance(this);

        ActionBar supportActionBar = getSupportActionBar();
        // The header text, back arrow and favourites icon looked up below come from this custom
        // layout, so it must be installed before those findViewById calls or they return null.
        supportActionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        supportActionBar.setElevation(0.0f);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();
        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        favouritesActionBack = findViewById(R.id.favourites_action_back);
        favouritesActionBack.setVisibility(View.GONE);


        // A null language, or any value other than "HN", falls back to the English title.
        if (language != null && language.equals("HN")) {

            headerText.setText("शॉपिंग कार्ट");
        } else {
            headerText.setText("Shopping Cart");
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("cart_activity", null);
        EventLogger.setCurrentScreen("cart_activity");
        EventLogger.logScreenEvent("cart_activity");

    }
}
