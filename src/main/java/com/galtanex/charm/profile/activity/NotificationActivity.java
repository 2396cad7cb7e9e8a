/*
 * Lists notifications fetched from the server in a RecyclerView, under a localized header and
 * above a bottom navigation bar. onCreate attaches a NotificationAdapter to the initially empty
 * items list. It then asks PageRequester for /notification.json, with this activity as the
 * listener. onSuccess parses the JSON array into NotificationItem objects with Gson and hands them
 * to the adapter. onResume re-selects the notifications tab and installs navListener every time
 * the screen comes back. The bad-request and error callbacks leave the list unchanged.
 */
package com.galtanex.charm.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtanex.charm.R;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.net.request.PageRequester;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.notifications.model.NotificationItem;
import com.galtanex.charm.notifications.ui.NotificationAdapter;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.posts.activity.VideoGalleryActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import tracking.events.api.EventLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, NotificationAdapter.NotificationCallback
{

    /**
     * The constructor sets this to an empty list, so the adapter built in onCreate has a list
     * before any response arrives. onSuccess replaces the whole list rather than appending to it.
     */
    private List<NotificationItem> items;
    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    private FirebaseAnalytics analytics;
    private TextView headerText;
    private ImageView backArrow;
    private ImageView favouritesBackArrow;
    private AppPreferences languageHelper;
    private String language;

    public NotificationActivity()
    {
        items =  new ArrayList<>(  );
    }

    /**
     * Returning true marks the tapped tab as selected, and false rejects unknown ids. Home,
     * favourites and video start their screen and return at once. Notifications is a no-op.
     * Profile starts ProfileActivity and then reaches the final return true through its break.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.navigation_home:
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(mainIntent);
                            return true;
                        case R.id.navigation_favourites:
                            Intent favouritesIntent = new Intent(getApplicationContext(), FavouritesActivity.class);
                            startActivity(favouritesIntent);
                            return true;
                        case R.id.navigation_notifications:
                            break;
                        case R.id.navigation_profile:
                            Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                            startActivity(profileIntent);
                            break;

                        case R.id.navigation_video:
                            Intent watchVideo = new Intent(getApplicationContext(), VideoGalleryActivity.class);
                            startActivity(watchVideo);
                            return true;
                        default:
                            return false;
                    }
                    return true;
                }
            };

    @Override protected void onResume()
    {
        // On the first resume no listener is attached yet when the tab is selected. On later
        // resumes it is, but the notifications case starts nothing. Either way, re-selecting the
        // tab opens no screen.
        BottomNavigationView bottomNav = findViewById(R.id.navigation);
        bottomNav.setSelectedItemId(R.id.navigation_notifications);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Passing 0 for both animations removes the transition, so moving between bottom-bar
        // screens appears instant.
        overridePendingTransition(0,0);
        super.onStart();
    }

    @Override
    public void onBadRequest(String response) {

    }

    @Override public void onSuccess(String response, String endPoint)
    {
        // Only responses for the notifications endpoint are handled. Any other endpoint reaching
        // this listener is ignored.
        if(endPoint.contains("/notification.json"))
        {
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<NotificationItem> type for Gson, which a plain
            // class literal would lose to erasure.
            Type listType = new TypeToken<List<NotificationItem>>(){}.getType();
            items = gson.fromJson( response, listType );
            // The field now points at the freshly parsed list, not at the list first given to the
            // adapter in onCreate.
            adapter.updateItems(items);
        }
    }

    @Override protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.activity_notification);

        languageHelper = new AppPreferences(this);
        language = languageHelper.getUserLanguage();



        PostDatabase.getInstance(this);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setCustomView(R.layout.layout_back_arrow_with_text);
        actionBar.setElevation(0.0f);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        recyclerView = findViewById( R.id.notification_recycler_view );
        headerText = findViewById(R.id.header_text);
        backArrow = findViewById(R.id.back_arrow);
        favouritesBackArrow = findViewById(R.id.favourites_action_back);

        // The icon is hidden with GONE, so it takes no taps here, even though its listener is
        // still registered.
        favouritesBackArrow.setVisibility(View.GONE);
        favouritesBackArrow.setOnClickListener(this);

        backArrow.setOnClickListener(this);

        if(language != null && language.equals("HN"))
        {
            headerText.setText("नोटिफिकेशन");
        }
        else
        {
            headerText.setText("Notifications");
        }

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("notification_activity",null);

        EventLogger.setCurrentScreen("notification_activity");
        EventLogger.logScreenEvent("notification_activity");

        // The adapter is created before the request on the last line is sent, so adapter is
        // already assigned when onSuccess uses it.
        adapter = new NotificationAdapter( this, items, this );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setAdapter( adapter );

        HashMap<String, String> params = new HashMap<>();
        // This activity is passed as the RequestListener. The endpoint string given here is what
        // onSuccess matches against.
        PageRequester.getInstance().request("/notification.json", params, this );
    }

    @Override public void onError(String response)
    {

    }

    @Override public void onClick(View v)
    {
        // The back arrow only finishes this screen, returning to whatever started it.
        if(v.getId() == R.id.back_arrow)
        {
            finish();
        }

        if(v.getId() == R.id.favourites_action_back)
        {
            Intent backtoFav = new Intent(this, FavouritesActivity.class);
            startActivity(backtoFav);
        }
    }

    @Override public void onPointerCaptureChanged(boolean hasCapture)
    {

    }
}
