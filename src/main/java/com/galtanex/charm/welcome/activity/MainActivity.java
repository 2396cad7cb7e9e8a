/*
 * Builds the home screen: category shortcuts that open other activities, an auto-advancing product
 * slider, a greetings banner and a feed of posts. onCreate wires the views and picks Hindi or
 * English labels and a language filter from stored preferences. It shows posts already in the
 * local database, then requests three JSON lists whose replies all arrive in onSuccess and are
 * told apart by URL. Feed replies are merged into PostDatabase and the shown feed is reread from
 * it; slider replies go to ImagePagerAdapter, which a Timer advances through a main-thread
 * Handler. Taps on posts, slider pages and shortcuts reach the listener callbacks implemented
 * here, which mostly start other activities and log share and slider taps to both Firebase
 * Analytics and EventLogger.
 */
package com.galtanex.charm.welcome.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.model.ImageLink;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.net.request.PageRequester;
import com.galtanex.charm.util.AppPreferences;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.main.ui.ImagePagerAdapter;
import com.galtanex.charm.main.ui.MainFeedAdapter;
import com.galtanex.charm.model.entity.AdBanner;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.offers.activity.ShowOfferActivity;
import com.galtanex.charm.posts.activity.DietActivity;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.posts.activity.FeedViewActivity;
import com.galtanex.charm.posts.activity.HomeRemedyActivity;
import com.galtanex.charm.posts.activity.LatestPostsActivity;
import com.galtanex.charm.posts.activity.MakeUpActivity;
import com.galtanex.charm.posts.activity.ProductsActivity;
import com.galtanex.charm.posts.activity.SurgeryActivity;
import com.galtanex.charm.posts.activity.VideoGalleryActivity;
import com.galtanex.charm.profile.activity.NotificationActivity;
import com.galtanex.charm.profile.activity.ProfileActivity;
import com.galtanex.charm.reachus.activity.WriteToUsActivity;

import tracking.events.api.EventLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen with the category shortcuts, the product slider and the post feed
 *
 */
public class MainActivity extends AppCompatActivity  implements View.OnClickListener,
        MainFeedAdapter.MainFeedListener, RequestListener,
        ImagePagerAdapter.ImagePagerListener {

    /**
     * Local post store; onCreate sets it before any request is sent, because onSuccess writes
     * fetched posts into it and reads the shown feed back from it.
     */
    private PostDatabase database;

    /**
     * Always replaced as a whole by a Gson result or a database read, never edited in place; each
     * replacement is handed to feedAdapter.updateItems, and onItemClick and onShare index into it
     * by adapter position, so it must match what the adapter shows.
     */
    private List<Post> feedPosts = new ArrayList<>();
    /**
     * Indexed by viewPager.getCurrentItem() in onSliderClick, so it must stay in step with what
     * sliderAdapter holds.
     */
    private List<AdBanner> sliderItems = new ArrayList<>();
    /**
     * Only the first entry is ever displayed.
     */
    private List<ImageLink> greetings = new ArrayList<>();

    private RecyclerView feedRecyclerView;

    private MainFeedAdapter feedAdapter;

    /**
     * Raw stored language; only "HN" selects Hindi, and anything else, including null, gives
     * English labels.
     */
    private String languageCode;
    /**
     * Quoted, comma-separated language codes handed to getRandomPosts, such as "'EN'" or
     * "'EN','HN'"; set once in onCreate from languageCode and the stored post filters.
     */
    private String languageFilter;

    private AppPreferences preferences;

    private NestedScrollView mainScroller;

    private RelativeLayout writeToUsLayout;
    private RelativeLayout latestPostsLayout;
    private RelativeLayout adviewHeader;
    private RelativeLayout hiddenTopBar;
    private RelativeLayout greetingsHeader;
    private RelativeLayout menuOptionLayoutFour;

    private TextView homeRemediesText;
    private TextView changeLanguageText;
    private TextView latestPostsText;
    private TextView productsText;
    private TextView dietText;
    private TextView surgeryText;
    private TextView makeUpText;
    private TextView premiumProductsText;
    private TextView forYouText;
    private TextView personaliseText;
    private TextView hiddenForYouText;
    private TextView hiddenPersonaliseText;
    private HorizontalScrollView mainHeader;

    private ImageView greetingsImage;

    private LinearLayout productsLayout;
    private LinearLayout makeUpLayout;
    private LinearLayout homeRemediesLayout;
    private LinearLayout dietLayout;
    private LinearLayout surgeryLayout;

    ViewPager viewPager;
    ImagePagerAdapter sliderAdapter;

    /**
     * Next page the slider tick will show.
     */
    int sliderPosition = 0;
    /**
     * Number of slider items plus one, so sliderCount-1 equals the item count; it starts at 1 for
     * an empty slider and is reset in onSuccess.
     */
    int sliderCount = 1;

    private FirebaseAnalytics analytics;

    /**
     * The first tick fires 500 ms after onCreate, then one every 5000 ms, until onDestroy.
     */
    Timer sliderTimer;

    /**
     * Subscribes to four messaging topics on every onCreate; each call only starts the
     * subscription, and its result is not observed here.
     */
    private void subscribeTopics(){
        FirebaseMessaging.getInstance().subscribeToTopic("Notifications");
        FirebaseMessaging.getInstance().subscribeToTopic("Updates");
        FirebaseMessaging.getInstance().subscribeToTopic("Offers");
        FirebaseMessaging.getInstance().subscribeToTopic("Feeds");

    }

    /**
     * A failed or rejected request changes nothing on screen, so the feed keeps whatever onCreate
     * read from the database.
     */
    @Override
    public void onBadRequest(String message) {

    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Notification channels exist only from API 26 (Android O), so older versions skip this;
     * notifications must name the channel id "Default" to use these settings, and creating a
     * channel whose id already exists does not reset its importance, lights or vibration.
     */
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel("Default", "Default", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("This is for sending default notifications");

            notificationChannel.enableLights(true);

            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);

            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first 200 ms buzz.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);




        }
    }

    // scroll listener on home page to handle the hidden top header
    public void setupScrollListener(){


        // One Rect is reused on every scroll callback; getLocalVisibleRect overwrites it each
        // time, so the hit rect written just below is only a starting value.
        final Rect visibleRect = new Rect();

        mainScroller.getHitRect(visibleRect);

        mainScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // hide the top bar only while the fourth menu option is fully visible
                if(menuOptionLayoutFour.getLocalVisibleRect(visibleRect)
                        && visibleRect.height() == menuOptionLayoutFour.getHeight()){
                    // getLocalVisibleRect returns true when any part of the view is on screen and
                    // fills the rect with that part in the view's own coordinates, so an equal
                    // height means no row is clipped; a 120 px option scrolled half off gives a 60
                    // px rect and shows the bar.
                    hiddenTopBar.setVisibility(View.GONE);

                }else{
                    hiddenTopBar.setVisibility(View.VISIBLE);
                    // Raises the bar above its siblings in the parent so the scrolled content is
                    // not drawn over it.
                    hiddenTopBar.bringToFront();
                }
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // The whole Post is passed as an extra under the key "position", not an index, so
        // FeedViewActivity receives the post itself.
        Intent i = new Intent(this, FeedViewActivity.class);
        i.putExtra("position", feedPosts.get(position));
        startActivity(i);
    }

    @Override
    public String getLanguage() {
        // Given to the feed adapter through MainFeedListener; it is the raw stored code and may be
        // null.
        return languageCode;
    }

    @Override
    public void onShare(int position) {
        String sharingTitle = "Share now";
        String message;

        // Descriptions longer than 300 formatted characters are cut to their first 300; a
        // 450-character description keeps characters 0 to 299 before the read-more suffix, while
        // one of exactly 300 is sent whole by the else branch.
        if(TextFormatter.format(feedPosts.get(position).getDescription()).length() > 300){
            message = TextFormatter.format(feedPosts.get(position).getTitle())
                    +" :\n\n"
                    +TextFormatter.format(feedPosts.get(position).getDescription())
                    .substring(0,300)+"\n\n...read more https://share.example/app";
        }else{
            message = TextFormatter.format(feedPosts.get(position).getTitle())
                    +" :\n\n"
                    +TextFormatter.format(feedPosts.get(position).getDescription())+"\n\n...read more https://share.example/app";
        }

        // The share chooser is started only after both analytics events are logged with the post's
        // id.
        Intent shareIntent = DialogHelper.createShareIntent(message, sharingTitle);
        // log analytics data
        Bundle params = new Bundle();
        // getPostId() is turned into text with toString(), so the same id string goes to Firebase
        // and to EventLogger.
        params.putString("post_id", feedPosts.get(position).getPostId().toString());
        analytics.logEvent("share_post", params);

        Map<String, String> properties = new HashMap<String, String>();
        // Add key/value pairs.
        properties.put("post_id", feedPosts.get(position).getPostId().toString());
        EventLogger.logEvent("share_post", properties, true);
        startActivity(shareIntent);
    }

    // for handling json responses from server
    @Override
    public void onSuccess(String message, String url) {
        // Routes each reply by a substring of the request URL; a reply whose URL matches none of
        // the three paths is ignored.
        Gson gson = new Gson();

        if(url.contains("/feeds_add.json")) {

            Type feedListType = new TypeToken<List<Post>>() {
            }.getType();
            // The parsed list is used only to insert posts whose id is not yet stored, so posts
            // already saved are not written twice.
            feedPosts = gson.fromJson(message, feedListType);

            for(Post post:feedPosts) {
                if (!database.isPostSaved(post.getPostId().toString())) {
                    database.insertPost(post);
                }
            }
            // The shown feed is then reread from the database with the language filter, so it can
            // include older stored posts and leave out fetched posts in other languages, in
            // whatever order getRandomPosts returns.
            feedPosts = database.getRandomPosts(languageFilter);
            feedAdapter.updateItems(feedPosts);
        }else if(url.contains("/greetings_fixed.json")){
            Type feedListType = new TypeToken<List<ImageLink>>() {
            }.getType();
            greetings = gson.fromJson(message, feedListType);
            // Only the first greeting's image is loaded; an empty list hides the header.
            if(greetings.size()>0){

                ImageLoader.load(getApplicationContext(), greetings.get(0).getImageUrl(), greetingsImage);
                greetingsHeader.setVisibility(View.VISIBLE);
            }else{
                greetingsHeader.setVisibility(View.GONE);
            }

        }else if(url.contains("/productsRevisedOne.json")) {

            Type feedListType = new TypeToken<List<AdBanner>>() {
            }.getType();
            sliderItems = gson.fromJson(message, feedListType);
            // With three banners sliderCount is 4, so the timer in onCreate shows pages 0, 1 and
            // 2, then sees sliderPosition 3 equal to sliderCount-1 and starts again from 0.
            sliderCount = sliderItems.size()+1;
            sliderAdapter.updateItems(sliderItems);
        }
    }

    // listener for slider
    @Override
    public void onSliderClick() {
        Bundle params = new Bundle();
        // Every value is read from the banner on the pager's current page at tap time, so the
        // banner logged is the same one that is opened.
        params.putString("vendor", sliderItems.get(viewPager.getCurrentItem()).getVendor().toString());
        params.putString("text", sliderItems.get(viewPager.getCurrentItem()).getName().toString());
        analytics.logEvent("slider_click", params);

        Map<String, String> properties = new HashMap<String, String>();
        // Add key/value pairs.
        properties.put("vendor", sliderItems.get(viewPager.getCurrentItem()).getVendor().toString());
        properties.put("text", sliderItems.get(viewPager.getCurrentItem()).getName().toString());
        EventLogger.logEvent("slider_click", properties, true);


        Intent intent = null;
        // An external link opens only when link is non-empty and the intent field is exactly "0".
        // Otherwise the intent field must be a fully qualified activity class name loaded by
        // Class.forName; a name that is not found opens nothing.
        if(!sliderItems.get(viewPager.getCurrentItem()).getLink().toString().equals("") && sliderItems.get(viewPager.getCurrentItem()).getIntent().toString().equals("0")){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sliderItems.get(viewPager.getCurrentItem()).getLink().toString()));
        }else{
            String internalIntent = sliderItems.get(viewPager.getCurrentItem()).getIntent().toString();

            try {
                intent = new Intent(this, Class.forName(internalIntent));
                // When the banner's data field is not empty, it is parsed as one Post JSON object
                // and passed under "position", the same key onItemClick uses for FeedViewActivity.
                String post = sliderItems.get(viewPager.getCurrentItem()).getData();
                if(!post.equals("")) {

                    Gson gson = new Gson();
                    Type feedListType = new TypeToken<Post>() {
                    }.getType();
                    Post feedPost = gson.fromJson(post, feedListType);
                    intent.putExtra("position", feedPost);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // Returning here skips startActivity, which would otherwise receive a null intent.
                return;
            }
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // listener for button clicks
    @Override
    public void onClick(View v) {

        // Each id is tested on its own rather than in an else chain; resource ids are distinct, so
        // at most one branch starts an activity per tap.
        if(v.getId() == R.id.products_go){
            Intent i = new Intent(this, ProductsActivity.class);
            startActivity(i);
        }

        if(v.getId() == R.id.makeup_go){
            Intent i = new Intent(this, MakeUpActivity.class);
            startActivity(i);
        }

        if(v.getId() == R.id.diet_go){
            Intent i = new Intent(this, DietActivity.class);
            startActivity(i);
        }

        if(v.getId() == R.id.homeremedies_go){
            Intent i = new Intent(this, HomeRemedyActivity.class);
            startActivity(i);
        }

        if(v.getId() == R.id.second_header_for_adview){
            Intent i = new Intent(this, ShowOfferActivity.class);
            startActivity(i);
        }

        if(v.getId() == R.id.surgery_go){
            Intent i = new Intent(this, SurgeryActivity.class);
            startActivity(i);
        }
        if(v.getId() == R.id.menu_option_layout){
            Intent i = new Intent(this, WriteToUsActivity.class);
            startActivity(i);
        }
        if(v.getId() == R.id.menu_option_layout_second){
            Intent i = new Intent(this, LatestPostsActivity.class);
            startActivity(i);
        }

        // The greetings banner opens the same latest-posts list as the second menu option.
        if(v.getId() == R.id.header_for_greetings){
            Intent i = new Intent(this, LatestPostsActivity.class);
            startActivity(i);
        }

        // The visible and the hidden Personalise labels lead to the same screen, so filtering is
        // reachable whichever top bar is showing.
        if(v.getId() == R.id.personalise || v.getId() == R.id.personalise_hidden){
            Intent i = new Intent(this, FilterPostsActivity.class);
            startActivity(i);

        }
    }

    // create activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before the requests below, since onSuccess inserts into it.
        database = PostDatabase.getInstance(this);

        createNotificationChannel();
        subscribeTopics();

        // get user language
        preferences = new AppPreferences(this);
        // Read once, so a language change made elsewhere takes effect only when this activity is
        // created again.
        languageCode = preferences.getUserLanguage();

        viewPager = findViewById(R.id.view_pager);

        // Built on the still empty sliderItems list; onSuccess later hands it the fetched banners.
        sliderAdapter = new ImagePagerAdapter(this, sliderItems, this);
        viewPager.setAdapter(sliderAdapter);

        // A Handler made with no argument is bound to the looper of the thread running onCreate,
        // the main thread, so refresh touches the ViewPager there.
        final Handler handler = new Handler();
        final Runnable refresh = new Runnable() {
            public void run() {
                // Wraps to the first page once sliderPosition reaches the banner count; the
                // post-increment shows the current value and leaves the next one for the following
                // tick.
                if (sliderPosition == sliderCount-1) {
                    sliderPosition = 0;
                }
                viewPager.setCurrentItem(sliderPosition++, true);
            }
        };

        sliderTimer = new Timer();
        // Ticks run on the Timer's own background thread and only post refresh, so no view is
        // touched off the main thread.
        sliderTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(refresh);

            }
        },500,5000);

        productsLayout = this.findViewById(R.id.products_go); // goto productsactivity
        makeUpLayout = this.findViewById(R.id.makeup_go); // goto makeupactivity
        homeRemediesLayout = this.findViewById(R.id.homeremedies_go); // goto homereamedies
        dietLayout = this.findViewById(R.id.diet_go); // goto diet
        surgeryLayout = this.findViewById(R.id.surgery_go); // goto surgery
        writeToUsLayout = this.findViewById(R.id.menu_option_layout); // goto write to us
        changeLanguageText = this.findViewById(R.id.change_language_text);
        latestPostsLayout = this.findViewById(R.id.menu_option_layout_second);
        latestPostsText = this.findViewById(R.id.change_language_text_second);
        premiumProductsText = this.findViewById(R.id.premium_products);
        productsText = this.findViewById(R.id.products_go_text);
        makeUpText = this.findViewById(R.id.makeup_go_text);
        homeRemediesText = this.findViewById(R.id.homeremedies_go_text);
        dietText = this.findViewById(R.id.diet_go_text);
        surgeryText = this.findViewById(R.id.surgery_go_text);
        forYouText = this.findViewById(R.id.for_you);
        personaliseText = this.findViewById(R.id.personalise);
        personaliseText.setOnClickListener(this);
        hiddenForYouText = this.findViewById(R.id.for_you_hidden);
        hiddenPersonaliseText = this.findViewById(R.id.personalise_hidden);
        hiddenPersonaliseText.setOnClickListener(this);
        hiddenTopBar = this.findViewById(R.id.hidden_top_bar);
        mainScroller = this.findViewById(R.id.main_scroller);
        menuOptionLayoutFour = this.findViewById(R.id.menu_option_layout_four);

        greetingsHeader = this.findViewById(R.id.header_for_greetings);
        greetingsImage = this.findViewById(R.id.image_for_greetings);

        // Read once, to decide whether posts in the other language are also shown.
        Set<String> filters = preferences.getPostFilters();
        // set language for main page
        if(languageCode!=null && languageCode.equals("HN")){

            productsText.setText("प्रोडक्ट्स");
            makeUpText.setText("मेकअप");
            homeRemediesText.setText("घरेलू उपचार");
            dietText.setText("आहार");
            surgeryText.setText("स्किन सर्जरी");

            changeLanguageText.setText("पहला डॉक्टरों का परामर्श 100% फ्री आपकी स्किन के लिए");
            latestPostsText.setText("हमारा नवीनतम संग्रह देखें");

            forYouText.setText("आपके लिए");
            personaliseText.setText("फिल्टर");

            hiddenForYouText.setText("आपके लिए");
            hiddenPersonaliseText.setText("फिल्टर");

            premiumProductsText.setText("विशिष्ट देखभाल");

            // A Hindi user whose filters include "lang_english" gets "'HN','EN'", so
            // getRandomPosts is asked for both; without it, only Hindi posts.
            if(filters.contains("lang_english")) {
                languageFilter = "'HN','EN'";
            }else{
                languageFilter = "'HN'";
            }


        }
        else{
            productsText.setText("Products");
            makeUpText.setText("Make Up");
            homeRemediesText.setText("Home Remedies");
            dietText.setText("Skin Diet");
            surgeryText.setText("Surgeries");

            changeLanguageText.setText("Claim your first 100% free skin consultation");
            latestPostsText.setText("See our Latest Collection");

            forYouText.setText("For you");
            personaliseText.setText("Personalise");

            hiddenForYouText.setText("For you");
            hiddenPersonaliseText.setText("Personalise");

            premiumProductsText.setText("Exclusive Care");

            // Mirrors the Hindi branch: "lang_hindi" adds Hindi posts for an English user.
            if(filters.contains("lang_hindi")) {
                languageFilter = "'EN','HN'";
            }else{
                languageFilter = "'EN'";
            }

        }

        // initiate views
        adviewHeader = this.findViewById(R.id.second_header_for_adview);
        feedRecyclerView = this.findViewById(R.id.main_feed_recycler_view);
        mainHeader = this.findViewById(R.id.main_header);

        // The offer header starts hidden, so its click listener below only matters once it is
        // shown; the main header is forced visible.
        adviewHeader.setVisibility(View.GONE);
        mainHeader.setVisibility(View.VISIBLE);

        // add click listeners
        productsLayout.setOnClickListener(this);
        makeUpLayout.setOnClickListener(this);
        dietLayout.setOnClickListener(this);
        homeRemediesLayout.setOnClickListener(this);
        surgeryLayout.setOnClickListener(this);
        adviewHeader.setOnClickListener(this);
        writeToUsLayout.setOnClickListener(this);
        latestPostsLayout.setOnClickListener(this);
        greetingsHeader.setOnClickListener(this);
        // log analytics data
        analytics = FirebaseAnalytics.getInstance(this);
        String className = "main_activity";

        // Screen visits are logged to both Firebase Analytics and EventLogger under the same name.
        analytics.logEvent("main_activity", null);
        EventLogger.setCurrentScreen(className);
        EventLogger.logScreenEvent(className);

        // initiate recyclerview adapter
        feedAdapter = new MainFeedAdapter(this, feedPosts, this);

        // request slider items, posts and greetings from server
        HashMap<String,String> params = new HashMap<>();

        // The three requests share one empty parameter map; both adapters and the greetings views
        // already exist here, because onSuccess updates them.
        PageRequester.getInstance().request("/productsRevisedOne.json",params, this);
        PageRequester.getInstance().request("/feeds_add.json",params, this);
        PageRequester.getInstance().request("/greetings_fixed.json",params, this);

        // Cached posts are shown before any reply is handled; when the database has none for this
        // filter, the feed keeps its initial empty list until onSuccess fills it.
        if(database.getRandomPosts(languageFilter).size()>0){
            feedPosts = database.getRandomPosts(languageFilter);
            feedAdapter.updateItems(feedPosts);
        }
        // The adapter is attached only after it may have received cached posts, so the first
        // layout already shows them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        feedRecyclerView.setLayoutManager(linearLayoutManager);
        feedRecyclerView.setAdapter(feedAdapter);

        // Needs mainScroller, menuOptionLayoutFour and hiddenTopBar, so it runs after they are
        // looked up.
        this.setupScrollListener();
    }


    /**
     * Home does nothing and returns true, keeping it selected; every other known item opens its
     * screen, and an unknown id returns false, so that item is not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    break;
                case R.id.navigation_notifications:
                    Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
                    startActivity(i);
                    return true;
                case R.id.navigation_video:
                    Intent j = new Intent(getApplicationContext(), VideoGalleryActivity.class);
                    startActivity(j);
                    return true;
                case R.id.navigation_profile:
                    Intent h = new Intent(getApplicationContext(), ProfileActivity.class);
                    startActivity(h);
                    return true;
                case R.id.navigation_favourites:
                    Intent k = new Intent(getApplicationContext(), FavouritesActivity.class);
                    startActivity(k);
                    return true;
                default:
                    return false;
            }
            return true;
        }
    };

    @Override
    protected void onResume() {
        BottomNavigationView navView = findViewById(R.id.navigation);
        // The home item is selected before the listener is set, and the listener's home case does
        // nothing anyway, so this never starts an activity.
        navView.setSelectedItemId(R.id.navigation_home);
        navView.setOnNavigationItemSelectedListener(navigationListener);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Zero animation ids turn off the transition animation when entering this screen.
        overridePendingTransition(0,0);
        super.onStart();
    }


    @Override
    public void onStop() {

        // The dialog shows on every stop while no answer is stored; SplashScreen clears a stored
        // "No" back to null, so those users are asked again in a later session.
        if(preferences.getRateOrNot()==null){
            DialogHelper.showRatingDialog(this, languageCode);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider ticks, so no more refreshes are posted for this destroyed activity.
        sliderTimer.cancel();
        super.onDestroy();
    }
}
