/*
 * Opens the post detail for post 1 and checks its text, its image, the related list, the favourite
 * button and sharing. It also follows the fullscreen button into the reader.
 */
package com.galtanex.charm.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.galtanex.charm.R;
import com.galtanex.charm.posts.activity.FeedViewActivity;
import com.galtanex.charm.posts.activity.FullScreenReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The post detail (started with post 1) and the fullscreen reader. */
public class FeedViewActivityTest extends PostsTest {

    @Test
    public void showsThePostItsImageAndFiveRelatedPostsAndKeepsOrSharesIt() {
        FeedViewActivity view = start(FeedViewActivity.class);
        // The expected text is the title and the full LONG text joined by one space, with the
        // markup removed.
        assertEquals("Title 1 " + LONG, text(view.findViewById(R.id.text_large)));
        ImageView image = view.findViewById(R.id.toolbarImage);
        // The image arrives asynchronously from the image server, so the test waits for a
        // drawable.
        waitFor(() -> image.getDrawable() != null);
        List<Integer> related = ids(view, R.id.feedview_recycler_view);
        assertEquals(5, related.size());
        assertFalse(related.contains(1));
        // The expected related posts are five rows that exclude the open post and all have ids of
        // 10 or below.
        assertTrue(related.stream().allMatch(id -> id <= 10));

        view.findViewById(R.id.fab).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), favourites());

        view.findViewById(R.id.share_me_now).performClick();
        // The chooser wraps the send intent, so the message is read from its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title 1 :\n\n" + LONG.substring(0, 300) + "\n\n...read more https://share-link.example/app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullscreenButtonOpensTheReaderWithTitleTextAndAuthor() {
        start(FeedViewActivity.class).findViewById(R.id.fullscreen).performClick();
        Intent reader = nextStarted();
        assertEquals(FullScreenReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Robolectric only records the started intent, so the reader is built from it here.
        FullScreenReaderActivity activity = Robolectric.buildActivity(FullScreenReaderActivity.class, reader).setup().get();
        assertEquals("Title 1 " + LONG + "\nAuthor\nAuthor 1", text(activity.findViewById(R.id.full_screen_text)));
    }
}
