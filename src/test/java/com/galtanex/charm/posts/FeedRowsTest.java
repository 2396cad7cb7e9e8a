/*
 * Runs the same row checks against each of the nine screens that host a post list. Each check
 * reaches rows through the host activity, clicks a view, and inspects the intent that was started,
 * the toast shown, or the stored favourites.
 */
package com.galtanex.charm.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galtanex.charm.R;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.posts.activity.DietActivity;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.posts.activity.FeedViewActivity;
import com.galtanex.charm.posts.activity.HomeRemedyActivity;
import com.galtanex.charm.posts.activity.LatestPostsActivity;
import com.galtanex.charm.posts.activity.MakeUpActivity;
import com.galtanex.charm.posts.activity.ProductsActivity;
import com.galtanex.charm.posts.activity.SurgeryActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Pattern;

/** The rows of every list adapter, driven through the activity that hosts it. */
public class FeedRowsTest extends PostsTest {

    /**
     * HOSTS and LISTS are parallel: the list at index i belongs to the activity at index i, and
     * both must have the same length.
     */
    private static final List<Class<? extends Activity>> HOSTS = List.of(DietActivity.class,
            LatestPostsActivity.class, MakeUpActivity.class, ProductsActivity.class, HomeRemedyActivity.class,
            SurgeryActivity.class, FavouritesActivity.class, FeedViewActivity.class, MainActivity.class);
    private static final int[] LISTS = {R.id.health_recycler_view, R.id.latest_posts_recycler_view,
            R.id.makeup_recycler_view, R.id.products_recycler_view, R.id.skin_care_recycler_view,
            R.id.surgery_recycler_view, R.id.favourites_recycler_view, R.id.feedview_recycler_view,
            R.id.main_feed_recycler_view};

    private List<View> rowsOf(int host) {
        // Posts 1 and 4 are made favourites so that FavouritesActivity also has rows. Adding them
        // again on later calls is left to db.
        db.addFavourite(1);
        db.addFavourite(4);
        List<View> rows = rows(start(HOSTS.get(host)), LISTS[host]);
        assertFalse(HOSTS.get(host).getName(), rows.isEmpty());
        // Empties the started-intent queue after startup, so the next nextStarted returns only
        // what a click started.
        while (nextStarted() != null) {
        }
        return rows;
    }

    @Test
    public void tapOnImageOrTitleOpensThePost() {
        for (int host = 0; host < HOSTS.size(); host++) {
            for (View row : rowsOf(host)) {
                row.findViewById(R.id.feed_image).performClick();
                row.findViewById(R.id.feed_text).performClick();
                // Two clicks start two intents, and both must open this row's post.
                for (int n = 0; n < 2; n++) {
                    Intent open = nextStarted();
                    assertEquals(FeedViewActivity.class.getName(), open.getComponent().getClassName());
                    // The Post passed under "position" keeps its raw title, markup included.
                    assertEquals("<b>Title " + id(row) + "</b>", ((Post) open.getSerializableExtra("position")).getTitle());
                }
            }
        }
    }

    /** Also the 300-character cut: odd ids up to 9 have 400 characters of text inside HTML tags. */
    @Test
    public void shareSendsTitleAtMost300CharactersOfTextAndTheLink() {
        for (int host = 0; host < HOSTS.size(); host++) {
            for (View row : rowsOf(host)) {
                row.findViewById(R.id.share_me).performClick();
                Intent chooser = nextStarted();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                int id = id(row);
                // Odd ids below 10 are expected to carry LONG cut to 300 characters; the rest
                // carry their short text. For example, id 3 gives LONG.substring(0, 300), and id 4
                // gives "Text of post 4".
                String text = id % 2 == 1 && id < 10 ? LONG.substring(0, 300) : "Text of post " + id;
                String message = send.getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(message, Pattern.matches(Pattern.quote("Title " + id + " :\n\n" + text + "\n\n...read more ")
                        + "https://[^\\s]+", message));
            }
        }
    }

    @Test
    public void moreMenuAddsTheRowToFavourites() {
        for (int host = 0; host < HOSTS.size(); host++) {
            // The favourites screen is skipped because its rows are already favourites; its remove
            // entry is tested in FavouritesActivityTest.
            if (HOSTS.get(host) == FavouritesActivity.class) {
                continue;
            }
            View row = rowsOf(host).get(0);
            // Removing the post first means the add is what puts it into favourites.
            db.removeFavourite(id(row));
            // The toast history is cleared so the latest toast comes from this click.
            ShadowToast.reset();
            row.findViewById(R.id.feed_more_vert).performClick();
            pick(R.id.add_to_favourites);
            assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
            assertTrue(favourites().contains(id(row)));
        }
    }
}
