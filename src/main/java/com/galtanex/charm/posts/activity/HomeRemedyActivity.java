/*
 * Lists posts of the "homeremedy" category drawn at random from PostDatabase, filtered by the same
 * language rule the other post screens use. onCreate sets a custom action bar with a back arrow
 * and a favourites button, builds the language filter from AppPreferences, and hands the query
 * result to HomeFeedAdapter. The adapter calls back for item taps, which open FeedViewActivity
 * with the tapped post, for shares, which build a capped share text and log it, and for the user
 * language. Positions from the adapter index the posts field.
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
import com.galtanex.charm.feed.HomeFeedAdapter;
import com.galtanex.charm.model.entity.Post;

import tracking.events.api.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeRemedyActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HomeFeedAdapter.HomeFeedCallback{

    private ImageView backArrow;

    private TextView headerText;

    private String language;

    private HomeFeedAdapter adapter;

    private RecyclerView recyclerView;

    private AppPreferences prefs;

    private String languageFilter;

    /**
     * Starts empty for the adapter constructor. It is replaced by the query result when that
     * result is non-empty, and both adapter callbacks index into it.
     */
    private List<Post> posts = new ArrayList<>();

    private PostDatabase postDatabase;

    private FirebaseAnalytics analytics;

    private ImageView favouriteButton;

    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(this, FeedViewActivity.class);
        // The post is sent whole under "position", the key FeedViewActivity reads in its onCreate.
        intent.putExtra("position",posts.get(position));
        startActivity(intent);

    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void onShare(int position) {
        // The share text is the title, a colon, the description cut to 300 characters, and a
        // read-more trailer. For example, a 301-character description loses only its last
        // character.
        String preMessage = TextFormatter.format(posts.get(position).getTitle()) + " :\n\n";
        String postMessage = "\n\n...read more https://share-link.example/app";

        String message;
        if (TextFormatter.format(posts.get(position).getDescription()).length() > 300) {
            String shortDescription = TextFormatter.format(posts.get(position).getDescription()).substring(0, 300);
            message = preMessage + shortDescription + postMessage;
        } else {
            message = preMessage + TextFormatter.format(posts.get(position).getDescription()) + postMessage;
        }

        // The share is logged under "share_post" with the post id in both Firebase Analytics and
        // EventLogger before the share intent starts.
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
    public void onClick(View v) {

        // These are separate ifs, but a view has one id, so a single click takes at most one
        // branch.
        if (v.getId() == R.id.back_arrow) {

            finish();

        }

        // The favourites button in the action bar opens FavouritesActivity on top of this screen.
        if(v.getId() == R.id.favourites_action_back)
        {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_remedy);

        postDatabase = PostDatabase.getInstance(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        prefs = new AppPreferences(this);

        // A null language means no stored choice. It takes the non-HN branch below and gets the
        // English header.
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);

        recyclerView = findViewById(R.id.skin_care_recycler_view);

        favouriteButton = findViewById(R.id.favourites_action_back);

        favouriteButton.setOnClickListener(this);

        // With "HN", the filter is "'HN','EN'" if "lang_english" is set and "'HN'" otherwise. Any
        // other language gives "'EN','HN'" if "lang_hindi" is set and "'EN'" otherwise.
        Set<String> filters = prefs.getPostFilters();

        // Language settings
        if (language != null && language.equals("HN")) {
            headerText.setText("घरेलू उपचार");
            if (filters.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            } else {
                languageFilter = "'HN'";
            }
        } else {
            headerText.setText("Home Remedies");
            if (filters.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            } else {
                languageFilter = "'EN'";
            }
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("home_remedies_activity",null);
        // The screen name is recorded with EventLogger as both the current screen and a screen
        // event.
        EventLogger.setCurrentScreen("home_remedies_activity");
        EventLogger.logScreenEvent("home_remedies_activity");

        // The adapter starts on the empty list and is refilled through setItems once the query
        // returns rows.
        adapter = new HomeFeedAdapter(this, posts, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        // The random query runs once for the size test and again for the list, so the posts shown
        // come from the second call. An empty result leaves the empty list in place.
        if (postDatabase.getRandomPostsByCategory("homeremedy", languageFilter).size() > 0) {
            posts = postDatabase.getRandomPostsByCategory("homeremedy", languageFilter);
            adapter.setItems(posts);
        }

    }

    /**
     * These are empty implementations; the list is filled from PostDatabase in onCreate.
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
