/*
 * Checks the filter screen that edits the stored post_filters set. Opening it restores chip states
 * from the set, back leaves the set as it was, and save writes the clicked chips, after which
 * ProductsActivity lists posts in both languages. Each test stores its state first and then opens
 * a new screen.
 */
package com.galtanex.charm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.ProductsActivity;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.welcome.activity.FilterPostsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PersonaliseTest extends AppTest {

    private FilterPostsActivity open() {
        return Robolectric.buildActivity(FilterPostsActivity.class).setup().get();
    }

    private static boolean checked(FilterPostsActivity a, int id) {
        return ((Checkable) a.findViewById(id)).isChecked();
    }

    private Set<String> stored() {
        return prefs().getStringSet("post_filters", null);
    }

    @Test
    public void restoresTheStoredChipsAndBackKeepsThem() {
        storeLanguage("EN", "acne", "strechMarks", "lang_hindi");
        FilterPostsActivity filters = open();
        assertTrue(checked(filters, R.id.m_acne) && checked(filters, R.id.m_strech_marks));
        // m_english is expected to be checked although only lang_hindi is stored, so the chip of
        // the stored language shows as checked.
        assertTrue(checked(filters, R.id.m_hindi) && checked(filters, R.id.m_english));
        assertFalse(checked(filters, R.id.m_dry_skin));

        filters.findViewById(R.id.m_dry_skin).performClick();
        filters.findViewById(R.id.back_arrow).performClick();
        assertTrue(filters.isFinishing());
        // The dry-skin click is not kept: after back the set still holds the three stored keys.
        assertEquals(new HashSet<>(Arrays.asList("acne", "strechMarks", "lang_hindi")), stored());
    }

    /** Save stores the other language's key only; the category lists then show both languages. */
    @Test
    public void saveStoresTheOtherLanguageAndTheListsIncludeIt() {
        PostDatabase db = PostDatabase.getInstance(app);
        db.insertPost(post(1, "EN", "products"));
        db.insertPost(post(2, "HN", "products"));
        // Each case pairs the stored language with the key that clicking the other language's chip
        // should store.
        String[][] cases = {{"EN", "lang_hindi"}, {"HN", "lang_english"}};
        for (String[] c : cases) {
            storeLanguage(c[0]);
            FilterPostsActivity filters = open();
            filters.findViewById(R.id.m_acne).performClick();
            filters.findViewById(c[0].equals("EN") ? R.id.m_hindi : R.id.m_english).performClick();
            filters.findViewById(R.id.save_button).performClick();

            assertTrue(filters.isFinishing());
            // The first argument is the failure message naming the case; the stored language's own
            // key never appears in the set.
            assertEquals(c[0], new HashSet<>(Arrays.asList("acne", c[1])), stored());
            RecyclerView list = Robolectric.buildActivity(ProductsActivity.class).setup().get()
                    .findViewById(R.id.products_recycler_view);
            // Posts 1 and 2 are both products, one per language, so a count of 2 shows that the
            // other language is included.
            assertEquals(c[0], 2, list.getAdapter().getItemCount());
        }
    }
}
