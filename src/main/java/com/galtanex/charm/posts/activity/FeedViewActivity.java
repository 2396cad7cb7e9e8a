/*
 * Shows one post from the launching intent, with its image in a collapsing toolbar and its title
 * and description rendered as HTML, followed by a list of related posts read from PostDatabase.
 * onCreate reads the post, wires the header buttons to onClick, builds a language filter from the
 * stored user language and post filters, and fills MainFeedAdapter with the related posts. The
 * adapter calls back into onItemClick, onShareClick and getLanguage, and the positions it reports
 * index relatedPosts. Tapping a related post starts another instance of this same activity for
 * that post.
 */
package com.galtanex.charm.posts.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.feed.MainFeedAdapter;
import com.galtanex.charm.model.entity.Post;

import tracking.events.api.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedViewActivity extends AppCompatActivity implements View.OnClickListener, MainFeedAdapter.MainFeedAdapterCallback, RequestListener {
    private CollapsingToolbarLayout collapsingToolbar;
    private Post currentPost;
    private ImageView toolbarImage;
    private TextView textLarge;
    private ImageView backArrow;
    private TextView headerText;
    private RecyclerView recyclerView;
    private String language;
    private String languageFilter;
    private TextView relatedPostsLabel;
    private MainFeedAdapter feedAdapter;
    private AppPreferences prefs;
    FirebaseAnalytics analytics;
    private PostDatabase postDatabase;
    private ImageView favouriteButton;
    private ImageView shareButton;
    private ImageView fullscreenButton;
    /**
     * Starts empty so the adapter has a list at construction; onCreate swaps in the query result
     * when it is non-empty, and both adapter callbacks index into whichever list this field holds.
     */
    private List<Post> relatedPosts= new ArrayList<>();


    @Override
    public void onItemClick(int position) {

        // The related post is sent whole as a Serializable extra under the key "position", which
        // is the key onCreate reads back when the new instance starts.
        Intent intent = new Intent(this, FeedViewActivity.class);
        intent.putExtra("position",relatedPosts.get(position));
        Bundle bundle = new Bundle();
        bundle.putString("post_id",relatedPosts.get(position).getPostId().toString());
        // The tap is logged under "related_post" with the post id in both Firebase Analytics and
        // EventLogger before the new screen opens.
        analytics.logEvent("related_post",bundle);
        Map<String, String> attribute = new HashMap<>();
        attribute.put("post_id", relatedPosts.get(position).getPostId().toString());
        EventLogger.logEvent("related_post", attribute, true);
        startActivity(intent);

    }

    @Override
    public String getLanguage() {
        // Returns the language that onCreate read from AppPreferences; it is null until onCreate
        // runs or if no language is stored.
        return language;
    }

    @Override
    public void onShareClick(int position) {

        // The share text is the formatted title, a colon and a blank line, the formatted
        // description, and then a fixed read-more trailer.
        String preMessage = TextFormatter.format(relatedPosts.get(position).getTitle()) + " :\n\n";
        String postMessage = "\n\n...read more https://share-link.example/app";

        String message;
        // The description is capped at 300 characters: a 450-character description keeps its first
        // 300, while one of exactly 300 is kept whole because the test is strictly greater than.
        if (TextFormatter.format(relatedPosts.get(position).getDescription()).length() > 300) {
            String shortDescription = TextFormatter.format(relatedPosts.get(position).getDescription()).substring(0, 300);
            message = preMessage + shortDescription + postMessage;
        } else {
            message = preMessage + TextFormatter.format(relatedPosts.get(position).getDescription()) + postMessage;
        }

        // The intent comes from DialogHelper with the title "Share now". The share is logged under
        // "share_post" in both trackers before the intent starts.
        Intent intent = DialogHelper.createShareIntent(message, "Share now");
        Bundle bundle = new Bundle();
        bundle.putString("post_id",relatedPosts.get(position).getPostId().toString());
        analytics.logEvent("share_post",bundle);
        Map<String, String> attribute = new HashMap<>();
        attribute.put("post_id", relatedPosts.get(position).getPostId().toString());
        EventLogger.logEvent("share_post", attribute, true);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {

        // These are separate ifs rather than else-if, but each view has a single id, so at most
        // one branch runs per click.
        if (v.getId() == R.id.back_arrow) {

            finish();

        }

        // Stores the displayed post's id as a favourite in PostDatabase, right after the
        // confirmation toast is shown.
        if(v.getId() == R.id.fab){
            Toast.makeText(this, "Added to Favourites", Toast.LENGTH_SHORT).show();
            postDatabase.addFavourite(currentPost.getPostId());
        }

        if (v.getId() == R.id.share_me_now) {
            // Builds the same 300-character-capped share text as onShareClick, here from
            // currentPost instead of a list item.
            String preMessage = TextFormatter.format(currentPost.getTitle()) + " :\n\n";
            String postMessage = "\n\n...read more https://share-link.example/app";

            String message;
            if (TextFormatter.format(currentPost.getDescription()).length() > 300) {
                String shortDescription = TextFormatter.format(currentPost.getDescription()).substring(0, 300);
                message = preMessage + shortDescription + postMessage;
            } else {
                message = preMessage + TextFormatter.format(currentPost.getDescription()) + postMessage;
            }

            Intent intent = DialogHelper.createShareIntent(message, "Share now");
            startActivity(intent);
        }

        if(v.getId() == R.id.fullscreen){
            // Passes the post on under the same "position" key that FullScreenReaderActivity
            // reads.
            Intent intent = new Intent(this, FullScreenReaderActivity.class);
            intent.putExtra("position", currentPost);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_view);

        postDatabase = PostDatabase.getInstance(this);

        // The launching intent must carry a Post under "position". Its id is dereferenced a few
        // lines below, and its image, title and description fill the views.
        currentPost = (Post) getIntent().getSerializableExtra("position");

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("feed_view_activity",null);
        Map<String, String> attribute = new HashMap<>();
        attribute.put("post_id", currentPost.getPostId().toString());
        EventLogger.logEvent("feed_view_activity", attribute, true);
        EventLogger.logScreenEvent("feed_view_activity");

        collapsingToolbar = findViewById(R.id.collapsingToolbar);

        toolbarImage = findViewById(R.id.toolbarImage);

        textLarge = findViewById(R.id.text_large);

        ActionBar actionBar = getSupportActionBar();
        // Only DISPLAY_SHOW_CUSTOM is set, so the action bar shows just this inflated layout.
        // header_text and back_arrow are looked up after the custom view is in place.
        actionBar.setCustomView(R.layout.layout_feed_view_back_arrow_with_text);
        actionBar.setElevation(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        headerText = findViewById(R.id.header_text);
        headerText.setText("");

        backArrow = findViewById(R.id.back_arrow);

        favouriteButton = findViewById(R.id.fab);

        shareButton = findViewById(R.id.share_me_now);

        recyclerView = findViewById(R.id.feedview_recycler_view);

        relatedPostsLabel = findViewById(R.id.related_posts);

        fullscreenButton = findViewById(R.id.fullscreen);

        backArrow.setOnClickListener(this);

        favouriteButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        fullscreenButton.setOnClickListener(this);

        // The fullscreen control is hidden from the start. Its branch in onClick opens
        // FullScreenReaderActivity with the same post.
        fullscreenButton.setVisibility(View.GONE);

        collapsingToolbar.setTitle("");

        ImageLoader.load(this, currentPost.getImageName(), toolbarImage);

        // Title and description are joined with a single space and parsed as HTML, so markup in
        // either field is rendered rather than shown as text.
        String postHtml = currentPost.getTitle() + " " + currentPost.getDescription();

        // On API 24 and above the overload that takes a mode is used with legacy mode; older
        // versions only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textLarge.setText(Html.fromHtml(postHtml, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textLarge.setText(Html.fromHtml(postHtml));
        }

        prefs = new AppPreferences(this);

        // If no language is stored, this is null, and the check below then falls into the non-HN
        // branch.
        language = prefs.getUserLanguage();

        // The adapter receives the still-empty list here. The related posts reach it later through
        // setItems.
        feedAdapter = new MainFeedAdapter(this, relatedPosts, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(feedAdapter);

        // With language "HN" and "lang_english" in the filters, the filter becomes "'HN','EN'".
        // With any other or null language and no "lang_hindi", it becomes "'EN'". The user's own
        // language is always listed first.
        Set<String> filters = prefs.getPostFilters();

        // Language settings
        if (language != null && language.equals("HN")) {
            relatedPostsLabel.setText("चर्चित संग्रह");
            if (filters.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            } else {
                languageFilter = "'HN'";
            }
        } else {
            relatedPostsLabel.setText("Related Posts");
            if (filters.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            } else {
                languageFilter = "'EN'";
            }
        }

        // The same query runs once for the size test and again for the list. When it returns
        // nothing, relatedPosts stays the empty list from construction and the adapter keeps
        // showing it.
        if (postDatabase.getRelatedPosts(languageFilter, currentPost.getPostId().toString()).size() > 0) {
            relatedPosts = postDatabase.getRelatedPosts(languageFilter, currentPost.getPostId().toString());
            feedAdapter.setItems(relatedPosts);
        }

    }

    /**
     * The RequestListener callbacks are empty, so nothing happens on this screen when they fire.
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
