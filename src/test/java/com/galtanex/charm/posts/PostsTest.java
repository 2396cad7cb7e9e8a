/*
 * Shared base for the post-screen tests. Before each test it fills PostDatabase with fifteen posts
 * over five categories and stores EN as the language. It then offers helpers that start a screen,
 * lay out a RecyclerView, read post ids back from row titles, list saved favourites and click
 * popup menu items. Subclasses use them in that order: seed runs first, a screen is started, then
 * its rows or menus are inspected through the db field and the helpers.
 */
package com.galtanex.charm.posts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.storage.PostDatabase;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Seeds ids 1-15: per category k, EN 2k+1 (400-character HTML text), EN 2k+2, HN 11+k. */
abstract class PostsTest extends AppTest {

    /**
     * Ten letters repeated 40 times gives 400 characters; longPost wraps them in italic tags, so
     * the stored description is 407 characters of markup.
     */
    static final String LONG = "abcdefghij".repeat(40);
    PostDatabase db;

    @Before
    public void seed() {
        db = PostDatabase.getInstance(app);
        String[] categories = {"products", "makeup", "diet", "homeremedy", "surgery"};
        // Category k gets three posts; for k = 2 (diet) these are ids 5 (long EN), 6 (EN) and 13
        // (HN).
        for (int k = 0; k < 5; k++) {
            db.insertPost(longPost(2 * k + 1, categories[k]));
            db.insertPost(post(2 * k + 2, "EN", categories[k]));
            db.insertPost(post(11 + k, "HN", categories[k]));
        }
        // Stored after seeding so every subclass starts with EN; a test may store another language
        // before it starts its screen.
        storeLanguage("EN");
    }

    static Post longPost(int id, String category) {
        Post post = post(id, "EN", category);
        post.setDescription("<i>" + LONG + "</i>");
        return post;
    }

    <T extends Activity> T start(Class<T> type) {
        // The extra "position" carries a fresh copy of post 1 with the long description, matching
        // what seed stored under id 1; setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("position", longPost(1, "products"))).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows of a list, laid out on a tall screen. */
    static List<View> rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // A 60000-pixel height lets every row be laid out; a row left off screen would have no
        // view holder, and the loop below would then throw a NullPointerException.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 60000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            rows.add(view.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The post id of a row, read from its title "Title N". */
    static int id(View row) {
        // substring(6) drops "Title ", so "Title 12" gives 12; any other title format throws
        // NumberFormatException.
        return Integer.parseInt(text(row.findViewById(R.id.feed_text)).substring(6));
    }

    static List<Integer> ids(Activity activity, int list) {
        List<Integer> ids = new ArrayList<>();
        rows(activity, list).forEach(row -> ids.add(id(row)));
        return ids;
    }

    List<Integer> favourites() {
        List<Integer> ids = new ArrayList<>();
        db.getFavourites().forEach(post -> ids.add(post.getPostId()));
        return ids;
    }

    /** Picks an item of the popup menu shown last. */
    void pick(int itemId) {
        ListView list = list(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no menu item");
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when there is
     * none; a view that is not a ViewGroup ends the loop at once.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
