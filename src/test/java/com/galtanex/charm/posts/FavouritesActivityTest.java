/*
 * Checks FavouritesActivity against the favourites held in db. With none, it shows the empty panel
 * and a button to MainActivity. With some, it lists them and lets the more menu remove them. It
 * also checks how a post with no language is labelled.
 */
package com.galtanex.charm.posts;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.FavouritesActivity;
import com.galtanex.charm.welcome.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The favourites list, its empty panel, and removing from it. */
public class FavouritesActivityTest extends PostsTest {

    @Test
    public void emptyPanelShowsAndItsButtonOpensHome() {
        FavouritesActivity favourites = start(FavouritesActivity.class);
        // This panel is the empty state; it is shown only when the list has nothing in it.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.first_header_adview_favourites).getVisibility());
        assertEquals("No favourites yet!", text(favourites.findViewById(R.id.text_no_favourite_t)));
        favourites.findViewById(R.id.button_go_to_home_t).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void removeFromFavouritesRefreshesTheList() {
        db.addFavourite(1);
        db.addFavourite(4);
        FavouritesActivity favourites = start(FavouritesActivity.class);
        View empty = favourites.findViewById(R.id.first_header_adview_favourites);
        assertEquals(View.GONE, empty.getVisibility());
        // Post 1 was added before post 4, and the expected order has the later addition first.
        assertEquals(List.of(4, 1), ids(favourites, R.id.favourites_recycler_view));

        // Each pass removes the first row. Post 4 goes first, leaving [1], then post 1, leaving an
        // empty list. After each removal the stored favourites and the rows shown must match.
        for (List<Integer> left : List.of(List.of(1), List.<Integer>of())) {
            rows(favourites, R.id.favourites_recycler_view).get(0).findViewById(R.id.feed_more_vert).performClick();
            pick(R.id.remove_by_favourites);
            assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
            assertEquals(left, favourites());
            assertEquals(left, ids(favourites, R.id.favourites_recycler_view));
        }
        // The same view object becomes visible again after the last favourite is removed.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void favouriteWithoutALanguageShowsAsEnglish() {
        // The post is stored with a null lang, and the row label must still fall back to English.
        db.insertPost(post(20, null, "products"));
        db.addFavourite(20);
        View row = rows(start(FavouritesActivity.class), R.id.favourites_recycler_view).get(0);
        assertEquals("English", text(row.findViewById(R.id.date_feed)));
    }
}
