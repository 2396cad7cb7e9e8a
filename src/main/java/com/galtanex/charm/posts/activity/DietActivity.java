/*
 * Lists diet posts drawn at random from the local post database, filtered by the user's language
 * and, when enabled in preferences, by the other language too. onCreate computes that filter,
 * wires the RecyclerView to a FeedAdapter over the posts field, and replaces the list only when
 * the query returns rows. The adapter calls back on a tap, which opens the post in
 * FeedViewActivity, and on a share, which builds trimmed text, logs the event to two analytics
 * services and starts the intent built by DialogHelper. The network listener methods are empty.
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

import tracking.events.api.EventLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.feed.FeedAdapter;
import com.galtanex.charm.model.entity.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DietActivity extends AppCompatActivity implements View.OnClickListener,
        FeedAdapter.FeedCallback, RequestListener {
    private TextView headerText;
    private ImageView backArrow;
    private String language;
    /**
     * Comma-separated, quoted language codes passed to the database query, for example 'HN','EN'.
     */
    private String languageFilter;
    private AppPreferences prefs;
    private PostDatabase dbHelper;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter; the item callbacks index into this list, so it must hold the items
     * the adapter shows and is always replaced together with a call to adapter.setItems.
     */
    private List<Post> posts = new ArrayList<>();
    private FeedAdapter adapter;
    private FirebaseAnalytics analytics;

    private ImageView favouritesActionBack;

    @Override
    public void onItemClick(int itemPosition) {
        Intent intent = new Intent(this, FeedViewActivity.class);
        // Sends the whole Post as a Serializable extra under the key "position", not an index.
        intent.putExtra("position", posts.get(itemPosition));
        startActivity(intent);
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void onSuccess(String response, String url) {

    }

    @Override
    public void onBadRequest(String errorMessage) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onShare(int itemPosition) {
        String shareTitle = "Share now";
        String shareMessage;
        // A formatted description longer than 300 characters is cut to its first 300. A
        // 450-character description is sent as characters 0 to 299 followed by the read-more line,
        // while a 300-character one is kept whole.
        if (TextFormatter.format(posts.get(itemPosition).getDescription()).length() > 300) {
            shareMessage = TextFormatter.format(posts.get(itemPosition).getTitle()) + " :\n\n"
                    + TextFormatter.format(posts.get(itemPosition).getDescription()).substring(0, 300) + "\n\n...read more https://goo.gl/R9z51K";
        } else {
            shareMessage = TextFormatter.format(posts.get(itemPosition).getTitle()) + " :\n\n"
                    + TextFormatter.format(posts.get(itemPosition).getDescription()) + "\n\n...read more https://goo.gl/R9z51K";
        }
        Intent shareIntent = DialogHelper.createShareIntent(shareMessage, shareTitle);

        Bundle bundle = new Bundle();
        // Needs a non-null post id, because toString is called on it for both analytics events.
        bundle.putString("post_id", posts.get(itemPosition).getPostId().toString());
        analytics.logEvent("share_post", bundle);

        Map<String, String> map = new HashMap<String, String>();
        //set key and value pair
        map.put("post_id", posts.get(itemPosition).getPostId().toString());
        EventLogger.logEvent("share_post", map, true);

        startActivity(shareIntent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
        // This is not an else branch, but the two ids differ, so at most one action runs.
        if (view.getId() == R.id.favourites_action_back) {
            startActivity(new Intent(this, FavouritesActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diet);
        dbHelper = PostDatabase.getInstance(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        supportActionBar.setElevation(0.0f);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        recyclerView = findViewById(R.id.health_recycler_view);
        // Unlike on the web-page screens, the favourites icon stays visible here, and clicking it
        // opens FavouritesActivity.
        favouritesActionBack = findViewById(R.id.favourites_action_back);
        favouritesActionBack.setOnClickListener(this);
        Set<String> filters = prefs.getPostFilters();

        // With "HN", the query takes Hindi posts, plus English ones when lang_english is set. Any
        // other language, null included, takes English posts, plus Hindi ones when lang_hindi is
        // set.
        if (language != null && language.equals("HN")) {
            headerText.setText("आहार");
            if (filters.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            } else {
                languageFilter = "'HN'";
            }
        } else {
            headerText.setText("Skin Diet");
            if (filters.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            } else {
                languageFilter = "'EN'";
            }
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("diet_activity", null);
        EventLogger.setCurrentScreen("diet_activity");
        EventLogger.logScreenEvent("diet_activity");

        adapter = new FeedAdapter(this, posts, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // When no posts match, the adapter keeps the initial empty list.
        if(dbHelper.getRandomPostsByCategory("diet", languageFilter).size()>0) {
            posts = dbHelper.getRandomPostsByCategory("diet", languageFilter);
            adapter.setItems(posts);
        }
    }
}
