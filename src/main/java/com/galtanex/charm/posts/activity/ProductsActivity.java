/*
 * Shows a list of posts in the "products" category, drawn at random from the local post database
 * and filtered by language. onCreate reads the user's language and post filters from preferences,
 * picks the header text, builds the language filter and fills the adapter. The adapter then calls
 * back into onItemClick and onShareClick with row positions that index the posts field. Opening a
 * post, sharing it, going back and opening favourites each leave this screen through an Intent or
 * finish().
 */
package com.galtanex.charm.posts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.feed.FeedMenuAdapter;
import com.galtanex.charm.model.entity.Post;

import tracking.events.api.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductsActivity extends AppCompatActivity implements View.OnClickListener, FeedMenuAdapter.FeedMenuAdapterCallback, RequestListener {

    private PostDatabase database;

    private FeedMenuAdapter adapter;

    private String language;

    /**
     * Comma-separated quoted language codes passed to the database query, built once in onCreate;
     * for example "'HN','EN'" for a Hindi user who also allows English posts.
     */
    private String languageFilter;

    /**
     * Starts empty so the adapter can be built before the query runs; onCreate then replaces it
     * with the query result, and click positions from the adapter index into whatever list it
     * holds at that moment.
     */
    private List<Post> posts = new ArrayList<>();

    private TextView headerText;
    private ImageView backArrow;

    private RecyclerView recyclerView;
    private ImageView favouritesButton;

    private AppPreferences settings;

    private FirebaseAnalytics analytics;

    @Override
    public void onItemClick(int position) {
        Intent feedViewIntent = new Intent(ProductsActivity.this, FeedViewActivity.class);
        // The extra named "position" carries the whole Post rather than an index, so this putExtra
        // overload only compiles because Post is Serializable or Parcelable.
        feedViewIntent.putExtra("position", posts.get(position));
        startActivity(feedViewIntent);
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public String getLanguage() {
        // Read from preferences in onCreate; null before then or when no language is stored.
        return language;
    }

    @Override
    public void onSuccess(String response, String url) {

    }

    @Override
    public void onBadRequest(String errorMessage) {

    }

    @Override
    public void onShareClick(int position) {
        String message;
        // Descriptions over 300 characters after formatting are cut to their first 300, so a
        // 450-character one is sent as its first 300 characters while a 300-character one goes
        // whole; either way the title and a colon come first and a read-more line with a fixed
        // link comes last.
        if(TextFormatter.format(posts.get(position).getDescription()).length() > 300){
            message = TextFormatter.format(posts.get(position).getTitle())+" :\n\n" + TextFormatter.format(posts.get(position).getDescription()).substring(0, 300)+"\n\n...read more https://goo.gl/R9z51K";
        } else{
            message = TextFormatter.format(posts.get(position).getTitle())+" :\n\n" + TextFormatter.format(posts.get(position).getDescription())+"\n\n...read more https://goo.gl/R9z51K";
        }
        Intent shareIntent = DialogHelper.createShareIntent(message, "Share now");

        // The same share is recorded twice, once in Firebase Analytics and once through
        // EventLogger, each keyed by the post id as text.
        Bundle bundle = new Bundle();
        bundle.putString("post_id", posts.get(position).getPostId().toString());
        analytics.logEvent("share_post", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("post_id", posts.get(position).getPostId().toString());
        EventLogger.logEvent("share_post", params, true);
        startActivity(shareIntent);
    }

    @Override
    public void onClick(View view) {
        // The two ids are tested independently; a view has one id, so at most one branch runs.
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
        if (view.getId() == R.id.favourites_action_back) {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        database = PostDatabase.getInstance(ProductsActivity.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);

        actionBar.setElevation(0);
        // Showing only the custom view hides the default title and home button.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        settings = new AppPreferences(this);
        this.language = settings.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);

        recyclerView = findViewById(R.id.products_recycler_view);

        favouritesButton = findViewById(R.id.favourites_action_back);

        favouritesButton.setOnClickListener(this);

        Set<String> languages = settings.getPostFilters();

        // Only the exact code "HN" takes the Hindi path; null or any other value falls to English.
        // The other language joins the filter only when the stored post filters hold its key, so
        // an English user with "lang_hindi" gets "'EN','HN'" and otherwise just "'EN'".
        if (this.language != null && this.language.equals("HN")) {
            headerText.setText("प्रोडक्ट्स");
            if(languages.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            }else {
                languageFilter = "'HN'";
            }
        }else {
            headerText.setText("Products");
            if(languages.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            }else {
                languageFilter = "'EN'";
            }
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(ProductsActivity.this);

        analytics.logEvent("products_activity", null);

        EventLogger.setCurrentScreen("products_activity");
        EventLogger.logScreenEvent("products_activity");

        // This activity is passed both as the context and as the callback that receives item
        // clicks and shares.
        adapter = new FeedMenuAdapter(this, posts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The query runs once to test for results and again to fetch them; when the first run
        // returns nothing, the adapter keeps the empty list it was built with.
        if(database.getRandomPostsByCategory("products", languageFilter).size() > 0){
            posts = database.getRandomPostsByCategory("products", languageFilter);
            adapter.setItems(posts);
        }
    }
}
