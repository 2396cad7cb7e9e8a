/*
 * Lists the user's favourite posts from the local database and shows an empty-state panel with a
 * home button when there are none. onCreate sets the header and empty-state texts in Hindi or
 * English, connects a FavouritesAdapter to the posts field and fills it. Through the
 * FavouritesCallback methods, the adapter can ask for a reload, open a post or share one. The
 * bottom navigation bar is bound in onResume with the favourites tab selected, and its listener
 * starts the other top-level screens.
 */
package com.galtanex.charm.posts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracking.events.api.EventLogger;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.feed.FavouritesAdapter;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.profile.activity.NotificationActivity;
import com.galtanex.charm.profile.activity.ProfileActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouritesActivity extends AppCompatActivity implements View.OnClickListener,
        FavouritesAdapter.FavouritesCallback, RequestListener {
    private TextView headerText;
    private ImageView backArrow;
    private String language;
    private AppPreferences prefs;
    private PostDatabase dbHelper;
    private RecyclerView recyclerView;
    private TextView noFavouriteText;
    private TextView noFavouriteSubText;
    private Button startButton;

    /**
     * Empty-state panel, visible exactly when the database held no favourites at the last load.
     */
    private RelativeLayout emptyView;
    /**
     * Must match the adapter's items, because onItemClick and onShare index into it; each reload
     * replaces this list and passes the new one to adapter.setItems.
     */
    private List<Post> posts = new ArrayList<>();
    private FavouritesAdapter adapter;
    private FirebaseAnalytics analytics;
    private ImageView favouritesActionBack;


    @Override
    public void onItemClick(int itemPosition) {
        Intent intent = new Intent(this, FeedViewActivity.class);
        // Puts the whole Post, which is Serializable, under the key "position".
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
        // Cuts the formatted description to its first 300 characters when it is longer. A
        // 301-character text loses its last character, a 300-character one is kept whole, and the
        // read-more line follows either way.
        if (TextFormatter.format(posts.get(itemPosition).getDescription()).length() > 300) {
            shareMessage = TextFormatter.format(posts.get(itemPosition).getTitle()) + " :\n\n"
                    + TextFormatter.format(posts.get(itemPosition).getDescription()).substring(0, 300) + "\n\n...read more https://goo.gl/R9z51K";
        } else {
            shareMessage = TextFormatter.format(posts.get(itemPosition).getTitle()) + " :\n\n"
                    + TextFormatter.format(posts.get(itemPosition).getDescription()) + "\n\n...read more https://goo.gl/R9z51K";
        }
        Intent shareIntent = DialogHelper.createShareIntent(shareMessage, shareTitle);

        Bundle bundle = new Bundle();
        // Assumes the post id is set, since toString is called on it.
        bundle.putString("post_id", posts.get(itemPosition).getPostId().toString());
        analytics.logEvent("share_post", bundle);

        Map<String, String> map = new HashMap<String, String>();
        //set key and value pair
        map.put("post_id", posts.get(itemPosition).getPostId().toString());
        EventLogger.logEvent("share_post", map, true);

        startActivity(shareIntent);
    }

    @Override
    public void onFavouritesChanged() {
        // Re-queries the database so the list reflects favourites that were added or removed. When
        // none remain, the panel is shown and the adapter gets a fresh empty list, so no stale
        // rows are left to click.
        if (dbHelper.getFavourites().size() > 0) {
            posts = dbHelper.getFavourites();
            emptyView.setVisibility(View.GONE);
            adapter.setItems(posts);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            posts = new ArrayList<>();
            adapter.setItems(posts);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
        // The empty-state button leads to MainActivity; the back arrow and this button are the
        // only views wired to this handler.
        if (view.getId() == R.id.button_go_to_home_t) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        dbHelper = PostDatabase.getInstance(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        supportActionBar.setElevation(0.0f);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        prefs = new AppPreferences(this);
        language = prefs.getUserLanguage();

        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        recyclerView = findViewById(R.id.favourites_recycler_view);
        favouritesActionBack = findViewById(R.id.favourites_action_back);
        favouritesActionBack.setVisibility(View.GONE);

        // These empty-state views come from the activity layout, not from the action bar.
        emptyView = findViewById(R.id.first_header_adview_favourites);
        noFavouriteText = findViewById(R.id.text_no_favourite_t);
        noFavouriteSubText = findViewById(R.id.text_no_two_favourite_t);
        startButton = findViewById(R.id.button_go_to_home_t);

        if (language != null && language.equals("HN")) {
            headerText.setText("पसंदीदा");
            noFavouriteText.setText("अभी तक कोई पसंदीदा नहीं!");
            noFavouriteSubText.setText("अपनी स्किनकेयर रेसिपी को पसंदीदा बनाएं। उन्हें यहाँ अपने पसंदीदा में सहेजें।");
            startButton.setText("खोज शुरू करो");
        } else {
            headerText.setText("Favourites");
            noFavouriteText.setText("No favourites yet!");
            noFavouriteSubText.setText("Favourite your skincare recipe? Save them here to your favourites.");
            startButton.setText("START EXPLORING");
        }

        backArrow.setOnClickListener(this);
        startButton.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("favourites_activity", null);
        EventLogger.setCurrentScreen("favourites_activity");
        EventLogger.logScreenEvent("favourites_activity");

        adapter = new FavouritesAdapter(this, posts, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // With no favourites, the list stays the initial empty one and only the panel is shown.
        if (dbHelper.getFavourites().size() > 0) {
            posts = dbHelper.getFavourites();
            emptyView.setVisibility(View.GONE);
            adapter.setItems(posts);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // The navigation view belongs to the activity layout, so it already exists when onResume
        // runs after onCreate.
        BottomNavigationView bottomView = findViewById(R.id.navigation);
        // Selecting the tab before attaching the listener means the first resume does not trigger
        // it. On later resumes, the listener from the previous resume is still attached and lands
        // on the favourites case, which does nothing.
        bottomView.setSelectedItemId(R.id.navigation_favourites);
        bottomView.setOnNavigationItemSelectedListener(navigationListener);
        super.onResume();
    }
    @Override
    protected void onStart() {
        // Passing zero for both animations suppresses the transition when this screen is reached,
        // for example from a bottom navigation tab.
        overridePendingTransition(0, 0);
        super.onStart();
    }
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Each tab starts its activity without finishing this one, so Back can return
                    // here.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:
                    intent = new Intent(getApplicationContext(), NotificationActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_profile:
                    intent = new Intent(getApplicationContext(), ProfileActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_video:
                    intent = new Intent(getApplicationContext(), VideoGalleryActivity.class);
                    startActivity(intent);
                    return true;
                // This screen is already showing, so the item is only marked as selected.
                case R.id.navigation_favourites:

                    return true;

            }
            // Returning false for any other id leaves that item unselected.
            return false;
        }
    };
}
