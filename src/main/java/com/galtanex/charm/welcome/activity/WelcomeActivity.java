/*
 * First screen of the app. A user with a stored language is sent straight on to MainActivity.
 * Otherwise the two buttons store English or Hindi, set an empty filter set if none exists, and
 * then open MainActivity. The welcome screen finishes itself in both cases.
 */
package com.galtanex.charm.welcome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.galtanex.charm.R;
import com.galtanex.charm.model.type.Language;
import com.galtanex.charm.util.AppPreferences;

import java.util.HashSet;

/**
 * Language choice. With a language already stored it goes straight to MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    private AppPreferences preferences;

    private Button englishButton;
    private Button hindiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new AppPreferences(this);
        // The check runs before setContentView, so a returning user never inflates this layout.
        // The return is needed because finish does not stop the rest of onCreate.
        if (preferences.getUserLanguage() != null) {
            openMain();
            return;
        }

        setContentView(R.layout.activity_welcome);

        englishButton = findViewById(R.id.english_button);
        hindiButton = findViewById(R.id.hindi_button);
        englishButton.setOnClickListener(this);
        hindiButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The two checks are independent. A click matches at most one id, and a click on any other
        // view stores nothing.
        if (v.getId() == R.id.english_button) {
            chooseLanguage(Language.EN);
        }

        if (v.getId() == R.id.hindi_button) {
            chooseLanguage(Language.HN);
        }
    }

    private void chooseLanguage(Language language) {
        preferences.setUserLanguage(language);
        // Only a missing set is replaced, so filters stored earlier survive a change of language.
        if (preferences.getPostFilters() == null) {
            preferences.setPostFilters(new HashSet<String>());
        }
        openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
