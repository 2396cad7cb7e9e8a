/*
 * Lets the user pick post filters as chips and stores them in AppPreferences as a set of string
 * keys. onCreate binds the views and calls restoreFilters, which clears every chip and re-checks
 * those whose keys are in the stored set; it then checks the chip for the app's own language.
 * saveFilters reads the chips back into a new set under the same keys, writes it and closes the
 * screen. It runs only from the save button, so the back arrow closes without writing.
 * restoreFilters and saveFilters must use matching keys, or a saved choice will not reappear.
 */
package com.galtanex.charm.welcome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;

import java.util.HashSet;
import java.util.Set;

public class FilterPostsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText;
    private TextView saveButton;
    private ImageView backArrow;
    private AppPreferences prefs;
    /**
     * Read in onCreate and used again by saveFilters to decide which language chip is stored.
     */
    private String language;
    private TextView postLanguageText;
    private TextView skinTypeText;
    private TextView skinProblemText;
    /**
     * Language chips; which of the two is read on save depends on language.
     */
    private Chip hindiChip;
    private Chip englishChip;

    /**
     * Each chip below maps to one fixed string key shared by restoreFilters and saveFilters; there
     * are sixteen skin chips plus the two language chips.
     */
    private Chip agingSkinChip;
    private Chip combinationSkinChip;
    private Chip drySkinChip;
    private Chip darkSkinChip;
    private Chip oilySkinChip;
    private Chip sensitiveSkinChip;
    private Chip acneChip;
    private Chip blackHeadsChip;
    private Chip darkCirclesChip;
    private Chip frecklesChip;
    private Chip openPoresChip;
    private Chip pigmentationChip;
    private Chip scarsChip;
    private Chip stretchMarksChip;
    private Chip sunDamageChip;
    private Chip wrinklesChip;

    /**
     * Unchecks all eighteen chips before applying the stored set, so a chip ends up checked only
     * if its key is present; keys matching no chip are ignored.
     */
    public void restoreFilters() {
        agingSkinChip.setChecked(false);
        combinationSkinChip.setChecked(false);
        drySkinChip.setChecked(false);
        darkSkinChip.setChecked(false);
        oilySkinChip.setChecked(false);
        sensitiveSkinChip.setChecked(false);
        acneChip.setChecked(false);
        blackHeadsChip.setChecked(false);
        darkCirclesChip.setChecked(false);
        frecklesChip.setChecked(false);
        openPoresChip.setChecked(false);
        pigmentationChip.setChecked(false);
        scarsChip.setChecked(false);
        stretchMarksChip.setChecked(false);
        sunDamageChip.setChecked(false);
        wrinklesChip.setChecked(false);
        hindiChip.setChecked(false);
        englishChip.setChecked(false);

        // Example: a stored set of {"acne", "lang_hindi"} leaves only acneChip and hindiChip
        // checked.
        Set<String> postFilters = prefs.getPostFilters();
        if (postFilters.contains("agingSkin")) {
            agingSkinChip.setChecked(true);
        }
        if (postFilters.contains("combinationSkin")) {
            combinationSkinChip.setChecked(true);
        }
        if (postFilters.contains("drySkin")) {
            drySkinChip.setChecked(true);
        }
        if (postFilters.contains("darkSkin")) {
            darkSkinChip.setChecked(true);
        }
        if (postFilters.contains("oilySkin")) {
            oilySkinChip.setChecked(true);
        }
        if (postFilters.contains("sensitiveSkin")) {
            sensitiveSkinChip.setChecked(true);
        }
        if (postFilters.contains("acne")) {
            acneChip.setChecked(true);
        }
        if (postFilters.contains("blackHeads")) {
            blackHeadsChip.setChecked(true);
        }
        if (postFilters.contains("darkCircles")) {
            darkCirclesChip.setChecked(true);
        }
        if (postFilters.contains("freckles")) {
            frecklesChip.setChecked(true);
        }
        if (postFilters.contains("openPores")) {
            openPoresChip.setChecked(true);
        }
        if (postFilters.contains("pigmentation")) {
            pigmentationChip.setChecked(true);
        }
        if (postFilters.contains("scars")) {
            scarsChip.setChecked(true);
        }
        // The key is spelled strechMarks here and in saveFilters; both spellings must stay
        // identical for this chip to survive a save and reopen.
        if (postFilters.contains("strechMarks")) {
            stretchMarksChip.setChecked(true);
        }
        if (postFilters.contains("sunDamage")) {
            sunDamageChip.setChecked(true);
        }
        if (postFilters.contains("wrinkles")) {
            wrinklesChip.setChecked(true);
        }
        if (postFilters.contains("lang_english")) {
            englishChip.setChecked(true);
        }
        if (postFilters.contains("lang_hindi")) {
            hindiChip.setChecked(true);
        }
    }

    /**
     * Builds the set from scratch, so the stored set is replaced, not merged, and unchecked chips
     * lose their keys. Example: with oily and acne checked, the app language not HN and hindiChip
     * unchecked, the stored set is {"oilySkin", "acne"}.
     */
    public void saveFilters() {
        Set<String> selected = new HashSet<>();
        if (agingSkinChip.isChecked()) {
            selected.add("agingSkin");
        }
        if (combinationSkinChip.isChecked()) {
            selected.add("combinationSkin");
        }
        if (drySkinChip.isChecked()) {
            selected.add("drySkin");
        }
        if (darkSkinChip.isChecked()) {
            selected.add("darkSkin");
        }
        if (oilySkinChip.isChecked()) {
            selected.add("oilySkin");
        }
        if (sensitiveSkinChip.isChecked()) {
            selected.add("sensitiveSkin");
        }
        if (acneChip.isChecked()) {
            selected.add("acne");
        }
        if (blackHeadsChip.isChecked()) {
            selected.add("blackHeads");
        }
        if (darkCirclesChip.isChecked()) {
            selected.add("darkCircles");
        }
        if (frecklesChip.isChecked()) {
            selected.add("freckles");
        }
        if (openPoresChip.isChecked()) {
            selected.add("openPores");
        }
        if (pigmentationChip.isChecked()) {
            selected.add("pigmentation");
        }
        if (scarsChip.isChecked()) {
            selected.add("scars");
        }
        if (stretchMarksChip.isChecked()) {
            selected.add("strechMarks");
        }
        if (sunDamageChip.isChecked()) {
            selected.add("sunDamage");
        }
        if (wrinklesChip.isChecked()) {
            selected.add("wrinkles");
        }
        // Only the language other than the app's own is stored as a filter
        if (language != null && language.equals("HN")) {
            if (englishChip.isChecked()) {
                selected.add("lang_english");
            }
        } else {
            if (hindiChip.isChecked()) {
                selected.add("lang_hindi");
            }

        }
        // finish() follows the write, so the screen closes only after the new set is stored.
        prefs.setPostFilters(selected);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Closes without calling saveFilters, so chip changes made on this visit are dropped.
        if (v.getId() == R.id.back_arrow) {
            finish();
        }
        if (v.getId() == R.id.save_button) {
            saveFilters();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_posts);

        // The returned database instance is not stored; only the call is made.
        PostDatabase.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        // Uses a filters-specific action bar layout; back_arrow, save_button and header_text are
        // then found through the activity's findViewById.
        actionBar.setCustomView(R.layout.layout_filters_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        backArrow = findViewById(R.id.back_arrow);
        saveButton = findViewById(R.id.save_button);
        headerText = findViewById(R.id.header_text);
        backArrow.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        prefs = new AppPreferences(this);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        language = prefs.getUserLanguage();

        postLanguageText = findViewById(R.id.post_language_text);
        skinTypeText = findViewById(R.id.text_skin_type);
        skinProblemText = findViewById(R.id.text_skin_problem);
        ChipGroup chipLanguageGroup = findViewById(R.id.chip_group_language);
        ChipGroup chipSkinTypeGroup = findViewById(R.id.chip_group_skin_type);
        ChipGroup chipSkinProblemsGroup = findViewById(R.id.chip_group_skin_problems);

        agingSkinChip = findViewById(R.id.m_aging_skin);
        combinationSkinChip = findViewById(R.id.m_combination_skin);
        drySkinChip = findViewById(R.id.m_dry_skin);
        darkSkinChip = findViewById(R.id.m_dark_skin);
        oilySkinChip = findViewById(R.id.m_oily_skin);
        sensitiveSkinChip = findViewById(R.id.m_sensitive_skin);
        acneChip = findViewById(R.id.m_acne);
        blackHeadsChip = findViewById(R.id.m_black_heads);
        darkCirclesChip = findViewById(R.id.m_dark_circles);
        frecklesChip = findViewById(R.id.m_freckles);
        openPoresChip = findViewById(R.id.m_open_pores);
        pigmentationChip = findViewById(R.id.m_pigmentation);
        scarsChip = findViewById(R.id.m_scars);
        stretchMarksChip = findViewById(R.id.m_strech_marks);
        sunDamageChip = findViewById(R.id.m_sun_damage);
        wrinklesChip = findViewById(R.id.m_wrinkles);
        hindiChip = findViewById(R.id.m_hindi);
        englishChip = findViewById(R.id.m_english);

        // Must run after every chip lookup above, since it dereferences all eighteen chip fields.
        restoreFilters();

        // Runs after restoreFilters, so the chip of the app's own language is checked on every
        // open whatever the stored set holds; saveFilters never writes the lang_ key for that
        // chip.
        if (language != null && language.equals("HN")) {
            postLanguageText.setText("पोस्ट की भाषा");
            skinTypeText.setText("त्वचा के प्रकार");
            skinProblemText.setText("त्वचा संबंधी समस्याएं");
            saveButton.setText("सेव करे");
            headerText.setText("फिल्टर");
            hindiChip.setChecked(true);
        } else {
            postLanguageText.setText("Post language");
            skinTypeText.setText("Skin Types");
            skinProblemText.setText("Skin Problems");
            saveButton.setText("Save");
            headerText.setText("Personalise");
            englishChip.setChecked(true);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
