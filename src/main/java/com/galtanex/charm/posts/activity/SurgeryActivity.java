/*
 * Lists posts of the "surgery" category, taken at random from the local post database and limited
 * to the languages the user allows. onCreate loads preferences, sets the header, builds the
 * language filter, attaches a PostListAdapter and loads its items. The adapter reports taps and
 * share requests through onItemClick and onShare, whose positions index the posts field. From here
 * a post opens in FeedViewActivity, a share opens a chooser, and the action bar leads back or to
 * favourites.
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
import com.galtanex.charm.feed.adapter.PostListAdapter;
import com.galtanex.charm.model.entity.Post;

import tracking.events.api.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SurgeryActivity extends AppCompatActivity implements View.OnClickListener, PostListAdapter.FeedActionListener, RequestListener {

    private PostDatabase database;

    private PostListAdapter adapter;

    private String language;

    /**
     * Set in onCreate to one or two quoted codes joined by a comma, e.g. "'EN'" or "'EN','HN'",
     * and handed to the category query as is.
     */
    private String languageFilter;

    /**
     * Empty until the query returns; reassigning it after the adapter exists keeps click positions
     * in step with the list given to updateItems.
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
        Intent feedViewIntent = new Intent(SurgeryActivity.this, FeedViewActivity.class);
        // The Post object itself travels under the "position" key, which requires Post to be
        // Serializable or Parcelable.
        feedViewIntent.putExtra("position", posts.get(position));
        startActivity(feedViewIntent);
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public String getLanguage() {
        // Returns the language loaded in onCreate, or null before that or when none is saved.
        return language;
    }

    @Override
    public void onSuccess(String response, String url) {

    }

    @Override
    public void onBadRequest(String errorMessage) {

    }

    @Override
    public void onShare(int position) {
        String message;
        // A formatted description longer than 300 characters keeps only its first 300, e.g. 1,000
        // characters become 300; shorter ones, including exactly 300, are kept whole. The title, a
        // colon and a trailing read-more line with a fixed link surround it.
        if(TextFormatter.format(posts.get(position).getDescription()).length() > 300){
            message = TextFormatter.format(posts.get(position).getTitle())+" :\n\n" + TextFormatter.format(posts.get(position).getDescription()).substring(0, 300)+"\n\n...read more https://goo.gl/R9z51K";
        } else{
            message = TextFormatter.format(posts.get(position).getTitle())+" :\n\n" + TextFormatter.format(posts.get(position).getDescription())+"\n\n...read more https://goo.gl/R9z51K";
        }
        Intent shareIntent = DialogHelper.createShareIntent(message, "Share now");

        // Both analytics tools receive a "share_post" event carrying the post id as a string
        // before the chooser is started.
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
        // Separate tests, not else-if; only the one matching the clicked view's id acts.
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
        setContentView(R.layout.activity_surgery);
        database = PostDatabase.getInstance(SurgeryActivity.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);

        actionBar.setElevation(0);
        // With only DISPLAY_SHOW_CUSTOM set, the bar shows the custom layout and no default title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        settings = new AppPreferences(this);
        this.language = settings.getUserLanguage();

        headerText = findViewById(R.id.header_text);

        backArrow = findViewById(R.id.back_arrow);

        recyclerView = findViewById(R.id.surgery_recycler_view);

        favouritesButton = findViewById(R.id.favourites_action_back);

        favouritesButton.setOnClickListener(this);

        Set<String> languages = settings.getPostFilters();

        // "HN" is the sole trigger for the Hindi header; a null or other language gives the
        // English one. A Hindi user whose filters include "lang_english" gets "'HN','EN'",
        // otherwise "'HN'".
        if (this.language != null && this.language.equals("HN")) {
            headerText.setText("स्किन सर्जरी");
            if(languages.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            }else {
                languageFilter = "'HN'";
            }
        }else {
            headerText.setText("Surgeries");
            if(languages.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            }else {
                languageFilter = "'EN'";
            }
        }

        backArrow.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(SurgeryActivity.this);

        analytics.logEvent("surgery_activity", null);

        EventLogger.setCurrentScreen("surgery_activity");
        EventLogger.logScreenEvent("surgery_activity");

        // The adapter starts on the still-empty posts list and gets this activity as its action
        // listener.
        adapter = new PostListAdapter(this, posts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The query is issued twice, first to check that it returns anything and then to supply
        // the list; with no results the screen stays empty.
        if(database.getRandomPostsByCategory("surgery", languageFilter).size() > 0){
            posts = database.getRandomPostsByCategory("surgery", languageFilter);
            adapter.updateItems(posts);
        }
    }
}
