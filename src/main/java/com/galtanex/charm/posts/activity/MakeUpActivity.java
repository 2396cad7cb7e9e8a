/*
 * Lists posts of the "makeup" category drawn at random from PostDatabase, using the language
 * filter built from the stored user language and post filters. onCreate sets a custom action bar
 * with a back arrow and a favourites button, then fills FeedItemAdapter with the query result. The
 * adapter calls back for item taps, which open FeedViewActivity with the tapped post, for share
 * taps, which build a capped share text and log it, and for the user language. Positions it
 * reports index the posts field.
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
import com.galtanex.charm.feed.FeedItemAdapter;
import com.galtanex.charm.model.entity.Post;

import tracking.events.api.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MakeUpActivity extends AppCompatActivity implements View.OnClickListener, FeedItemAdapter.FeedItemAdapterCallback, RequestListener {

    private ImageView backArrow;
    private TextView headerText;
    private String language;
    private FeedItemAdapter adapter;
    private RecyclerView recyclerView;
    private AppPreferences prefs;
    private String languageFilter;
    /**
     * Empty at construction so the adapter has a list. It is swapped for the query result when
     * that result has rows, and the callbacks index into it.
     */
    private List<Post> posts = new ArrayList<>();
    private PostDatabase postDatabase;
    private FirebaseAnalytics analytics;
    private ImageView favouriteButton;

    @Override
    public void onClick(View v) {

        // These are independent ifs; since each view has one id, a click matches at most one of
        // them.
        if (v.getId() == R.id.back_arrow) {

            finish();

        }

        // The favourites button sits in the action bar and opens FavouritesActivity.
        if(v.getId() == R.id.favourites_action_back)
        {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);

        }

    }

    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(this, FeedViewActivity.class);
        // The tapped post is passed whole under "position", the extra FeedViewActivity requires.
        intent.putExtra("position",posts.get(position));
        startActivity(intent);

    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void onShareClick(int position) {
        // The share text is the formatted title and a colon, then the description trimmed to 300
        // characters, then a read-more trailer.
        String preMessage = TextFormatter.format(posts.get(position).getTitle()) + " :\n\n";
        String postMessage = "\n\n...read more https://share-link.example/app";

        String message;
        // A 500-character description is shared as its first 300 characters; anything of 300
        // characters or fewer goes out unchanged.
        if (TextFormatter.format(posts.get(position).getDescription()).length() > 300) {
            String shortDescription = TextFormatter.format(posts.get(position).getDescription()).substring(0, 300);
            message = preMessage + shortDescription + postMessage;
        } else {
            message = preMessage + TextFormatter.format(posts.get(position).getDescription()) + postMessage;
        }

        // The share is logged under "share_post" with the post id in both trackers, and only then
        // is the intent started.
        Intent intent = DialogHelper.createShareIntent(message, "Share now");
        Bundle bundle = new Bundle();
        bundle.putString("post_id",posts.get(position).getPostId().toString());
        analytics.logEvent("share_post",bundle);
        Map<String, String> attribute = new HashMap<>();
        attribute.put("post_id", posts.get(position).getPostId().toString());
        EventLogger.logEvent("share_post", attribute, true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_up);

        postDatabase = PostDatabase.getInstance(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        prefs = new AppPreferences(this);

        // A missing stored language gives null here, which the check below treats like any non-HN
        // language.
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);

        recyclerView = findViewById(R.id.makeup_recycler_view);

        favouriteButton = findViewById(R.id.favourites_action_back);

        favouriteButton.setOnClickListener(this);

        // "HN" gives "'HN','EN'" when "lang_english" is set and "'HN'" otherwise. Other languages
        // give "'EN','HN'" when "lang_hindi" is set and "'EN'" otherwise.
        Set<String> filters = prefs.getPostFilters();

        // Language settings
        if (language != null && language.equals("HN")) {
            headerText.setText("मेकअप");
            if (filters.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            } else {
                languageFilter = "'HN'";
            }
        } else {
            headerText.setText("Make Up");
            if (filters.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            } else {
                languageFilter = "'EN'";
            }
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("makeup_activity",null);
        // EventLogger records this screen both as the current screen and as a screen event.
        EventLogger.setCurrentScreen("makeup_activity");
        EventLogger.logScreenEvent("makeup_activity");

        // The adapter is built on the empty list; setItems gives it the loaded posts afterwards.
        adapter = new FeedItemAdapter(this, posts, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        // The random query runs once for the size test and once more for the list, so the second
        // draw is what the adapter shows. An empty result leaves the list empty.
        if (postDatabase.getRandomPostsByCategory("makeup", languageFilter).size() > 0) {
            posts = postDatabase.getRandomPostsByCategory("makeup", languageFilter);
            adapter.setItems(posts);
        }
    }

    /**
     * These are empty implementations; this screen reads its posts from PostDatabase in onCreate.
     */
    @Override
    public void onSuccess(String response, String url) {

    }

    @Override
    public void onBadRequest(String message) {

    }

    @Override
    public void onError(String message) {

    }

}
