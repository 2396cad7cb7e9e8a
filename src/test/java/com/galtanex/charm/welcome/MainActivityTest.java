/*
 * Covers the home screen: the feed and its language labels, how fetched posts are saved in
 * PostDatabase, the greetings header, the banner slider with its click targets and timer, the
 * shortcut rows, and the rating dialog shown on stop. Most tests store a language first, start
 * MainActivity and poll with waitFor until its lists have loaded. Some responses are fed straight
 * into onSuccess with a body and a URL, and the file name in that URL decides which part of the
 * screen the body updates.
 */
package com.galtanex.charm.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.api.ApiClient;
import com.galtanex.charm.main.ui.MainFeedAdapter;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.offers.activity.ShowOfferActivity;
import com.galtanex.charm.posts.activity.DietActivity;
import com.galtanex.charm.posts.activity.FeedViewActivity;
import com.galtanex.charm.posts.activity.HomeRemedyActivity;
import com.galtanex.charm.posts.activity.LatestPostsActivity;
import com.galtanex.charm.posts.activity.MakeUpActivity;
import com.galtanex.charm.posts.activity.ProductsActivity;
import com.galtanex.charm.posts.activity.SurgeryActivity;
import com.galtanex.charm.reachus.activity.WriteToUsActivity;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.DialogHelper;
import com.galtanex.charm.welcome.activity.FilterPostsActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import content.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivityTest extends AppTest {

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The language label of every feed row, in order. */
    private static List<String> rowLanguages(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.main_feed_recycler_view);
        // The width is exact and the height UNSPECIFIED, so the RecyclerView measures itself tall
        // enough for every row; laying out to that height gives each position a view holder.
        feed.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        feed.layout(0, 0, 1080, feed.getMeasuredHeight());
        List<String> languages = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // date_feed holds the row's language label, which is what these tests compare.
            languages.add(text(feed.findViewHolderForAdapterPosition(i).itemView, R.id.date_feed));
        }
        return languages;
    }

    private static int feedCount(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.main_feed_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void feedIsSavedOnceAndShowsTheUserLanguage() throws Exception {
        storeLanguage("EN");
        MainActivity main = startMain();
        assertEquals("Products", text(main.getWindow().getDecorView(), R.id.products_go_text));

        waitFor(() -> feedCount(main) > 0);
        // Under EN only the ten EN rows show, while all fifteen fetched posts, of both languages,
        // are saved.
        assertEquals(Collections.nCopies(10, "English"), rowLanguages(main));
        assertEquals(15, PostDatabase.getInstance(app).getAllPosts().size());

        // The same feed file, read from ContentServer's default folder, is delivered again under
        // the feed URL.
        String feed = new String(Files.readAllBytes(new File(ContentServer.defaultFolder(), "feeds_add.json").toPath()), "UTF-8");
        main.onSuccess(feed, "http://x/feeds_add.json");
        // The count stays at fifteen: posts already saved are not inserted a second time.
        assertEquals(15, PostDatabase.getInstance(app).getAllPosts().size());

        // Post allows a missing language; such a row is labelled English.
        ((MainFeedAdapter) ((RecyclerView) main.findViewById(R.id.main_feed_recycler_view)).getAdapter())
                .updateItems(Collections.singletonList(post(20, null, "products")));
        // updateItems replaced the rows with that single post, so exactly one label is expected.
        assertEquals(Collections.singletonList("English"), rowLanguages(main));
    }

    @Test
    public void hindiLabelsAndTheOtherLanguageFilter() {
        storeLanguage("HN");
        MainActivity hindi = startMain();
        assertEquals("प्रोडक्ट्स", text(hindi.getWindow().getDecorView(), R.id.products_go_text));
        waitFor(() -> feedCount(hindi) > 0);
        // Under HN only its five posts show.
        assertEquals(Collections.nCopies(5, "हिन्दी"), rowLanguages(hindi));

        storeLanguage("EN", "lang_hindi");
        // EN plus the lang_hindi filter shows all fifteen posts, five of them with the HN label.
        List<String> both = rowLanguages(startMain());
        assertEquals(15, both.size());
        assertEquals(5, Collections.frequency(both, "हिन्दी"));
    }

    @Test
    public void cachedPostsShowAtOnceWithoutTheServer() throws Exception {
        storeLanguage("EN");
        PostDatabase.getInstance(app).insertPost(post(99, "EN", "products"));
        // One cached post per language; with EN stored, only post 99 should appear.
        PostDatabase.getInstance(app).insertPost(post(98, "HN", "products"));
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Object served = retrofit.get(null);
        // ApiClient's static retrofit is swapped for one aimed at port 1 on the local host instead
        // of the content server, so the single row has to come from the cached posts.
        retrofit.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            assertEquals(Collections.singletonList("English"), rowLanguages(startMain()));
        } finally {
            // Restored in finally because the static field outlives this test, and later tests
            // need the served client.
            retrofit.set(null, served);
        }
    }

    @Test
    public void greetingsHeaderShowsItsImageOpensLatestPostsAndHidesWhenEmpty() {
        storeLanguage("EN");
        MainActivity main = startMain();
        View header = main.findViewById(R.id.header_for_greetings);
        // The header appears only after the greetings response arrives, and the image later still,
        // so each one is polled.
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        ImageView image = main.findViewById(R.id.image_for_greetings);
        waitFor(() -> image.getDrawable() != null);

        header.performClick();
        assertEquals(LatestPostsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An empty greetings list hides the header again.
        main.onSuccess("[]", "http://x/greetings_fixed.json");
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void sliderShowsBannersAndEachTapOpensItsTarget() throws Exception {
        storeLanguage("EN");
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // Jumping without smooth scroll and then laying out puts page 0 in place and, under
        // ViewPager's default offscreen limit of one, page 1 as well; hence at least two children.
        pager.setCurrentItem(0, false);
        pager.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        List<String> sponsored = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only banners whose sponsored marker is visible are collected, by their image_count
            // text; just the serum banner is expected among the laid-out pages.
            if (page.findViewById(R.id.sponsored).getVisibility() == View.VISIBLE) {
                sponsored.add(text(page, R.id.image_count));
            }
        }
        assertTrue(pager.getChildCount() >= 2);
        assertEquals(Collections.singletonList("Vitamin C serum"), sponsored);

        pager.setCurrentItem(0);
        // onSliderClick acts on the current page: banner 0 has a link, so a view intent for that
        // address is started.
        main.onSliderClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/serum", link.getDataString());

        pager.setCurrentItem(1);
        main.onSliderClick();
        Intent post = nextStarted();
        assertEquals(FeedViewActivity.class.getName(), post.getComponent().getClassName());
        // Banner 1 opens the post screen with post 1 as the position extra.
        assertEquals(Integer.valueOf(1), ((Post) post.getSerializableExtra("position")).getPostId());

        pager.setCurrentItem(2);
        main.onSliderClick();
        Intent latest = nextStarted();
        assertEquals(LatestPostsActivity.class.getName(), latest.getComponent().getClassName());
        // Banner 2 opens the latest list and passes no post.
        assertFalse(latest.hasExtra("position"));

        // A banner naming a screen that does not exist opens nothing.
        main.onSuccess("[{\"name\":\"Old\",\"imageUrl\":\"banner3.jpg\",\"sponsor\":\"0\",\"link\":\"\",\"vendor\":\"Charm\",\"intent\":\"com.galtanex.charm.Gone\",\"data\":\"\"}]",
                "http://x/productsRevisedOne.json");
        // That body replaced all three banners, so item 0 is now the only banner, the one added
        // above.
        pager.setCurrentItem(0);
        main.onSliderClick();
        assertNull(nextStarted());

        // Destroying home cancels the auto-advance timer.
        Field timer = MainActivity.class.getDeclaredField("sliderTimer");
        timer.setAccessible(true);
        home.destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so this shows that destroy cancelled sliderTimer; the task body stays empty because it
        // must never run.
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(main)).schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void everyShortcutOpensItsScreen() {
        storeLanguage("EN");
        MainActivity main = startMain();
        int[] ids = {R.id.products_go, R.id.makeup_go, R.id.diet_go, R.id.homeremedies_go, R.id.surgery_go,
                R.id.menu_option_layout, R.id.menu_option_layout_second, R.id.second_header_for_adview,
                R.id.personalise, R.id.personalise_hidden};
        Class<?>[] screens = {ProductsActivity.class, MakeUpActivity.class, DietActivity.class,
                HomeRemedyActivity.class, SurgeryActivity.class, WriteToUsActivity.class,
                LatestPostsActivity.class, ShowOfferActivity.class, FilterPostsActivity.class,
                FilterPostsActivity.class};
        // ids and screens are parallel arrays: entry i of one must match entry i of the other, and
        // both hold ten.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    private void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so the stored answer and any
        // started intent are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rateAnswer() {
        // Null until an answer has been stored.
        return prefs().getString("rate_or_not", null);
    }

    @Test
    public void stopAsksForRatingUntilAnswered() {
        storeLanguage("EN");
        // Pausing and stopping the home screen is what brings up the rating question.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());

        press(asked, DialogInterface.BUTTON_POSITIVE);
        // The positive button stores Yes and opens the rating page in a view intent.
        assertEquals("Yes", rateAnswer());
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://goo.gl/R9z51K", rate.getDataString());

        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Once the question has been answered, stopping another home screen shows no new dialog;
        // the latest dialog is still the first one.
        assertSame(asked, ShadowDialog.getLatestDialog());

        MainActivity main = startMain();
        // Stop no longer asks, so the dialog is opened directly to test the neutral button, which
        // stores No and starts nothing.
        DialogHelper.showRatingDialog(main, "EN");
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("No", rateAnswer());
        assertNull(nextStarted());
    }
}
