/*
 * Starts each category list and the latest-posts list under different stored language and filter
 * settings, then compares the post ids shown. The activity start, id reading and post data come
 * from PostsTest. The assertions expect that category k has English posts 2k+1 and 2k+2 and Hindi
 * post 11+k.
 */
package com.galtanex.charm.posts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.DietActivity;
import com.galtanex.charm.posts.activity.HomeRemedyActivity;
import com.galtanex.charm.posts.activity.LatestPostsActivity;
import com.galtanex.charm.posts.activity.MakeUpActivity;
import com.galtanex.charm.posts.activity.ProductsActivity;
import com.galtanex.charm.posts.activity.SurgeryActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The category lists and the latest posts, in the stored language filter. */
public class CategoryListsTest extends PostsTest {

    /**
     * A set is returned so that only which posts are shown is compared, not their order.
     */
    private Set<Integer> shown(Class<? extends Activity> list, int view) {
        return new HashSet<>(ids(start(list), view));
    }

    @Test
    public void categoryListsShowTheirCategoryInTheLanguageFilter() {
        List<Class<? extends Activity>> lists = List.of(ProductsActivity.class, MakeUpActivity.class,
                DietActivity.class, HomeRemedyActivity.class, SurgeryActivity.class);
        int[] views = {R.id.products_recycler_view, R.id.makeup_recycler_view, R.id.health_recycler_view,
                R.id.skin_care_recycler_view, R.id.surgery_recycler_view};
        for (int k = 0; k < 5; k++) {
            storeLanguage("EN");
            // For k = 2 (DietActivity), the expected sets are {5, 6} with EN alone, {5, 6, 13}
            // once lang_hindi is added, and {13} for HN with lang_hindi.
            assertEquals(Set.of(2 * k + 1, 2 * k + 2), shown(lists.get(k), views[k]));
            storeLanguage("EN", "lang_hindi");
            assertEquals(Set.of(2 * k + 1, 2 * k + 2, 11 + k), shown(lists.get(k), views[k]));
            storeLanguage("HN", "lang_hindi");
            assertEquals(Set.of(11 + k), shown(lists.get(k), views[k]));
        }
    }

    @Test
    public void latestPostsShowsTheTenNewestInTheLanguageFilter() {
        // Nothing is stored yet at this point, and the expected result is ids 10 down to 1, newest
        // first.
        assertEquals(List.of(10, 9, 8, 7, 6, 5, 4, 3, 2, 1), ids(start(LatestPostsActivity.class), R.id.latest_posts_recycler_view));
        storeLanguage("EN", "lang_hindi");
        // With both languages visible, the ten highest ids are expected, so ids 1 to 5 drop out.
        assertEquals(List.of(15, 14, 13, 12, 11, 10, 9, 8, 7, 6), ids(start(LatestPostsActivity.class), R.id.latest_posts_recycler_view));
        storeLanguage("HN", "lang_english");
        assertEquals(List.of(15, 14, 13, 12, 11, 10, 9, 8, 7, 6), ids(start(LatestPostsActivity.class), R.id.latest_posts_recycler_view));
    }
}
