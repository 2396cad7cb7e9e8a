/*
 * Checks PostDatabase queries on fourteen seeded posts. It covers how a language list is written
 * and what null defaults to, category matching on any part of a comma list, five related posts
 * that leave out the given one, the ten newest by id, favourite toggling and the saved check.
 * Language arguments are quoted code lists, and null stands for EN.
 */
package com.galtanex.charm.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.model.entity.Post;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Seeds ids 1-14 out of order: 13 and 14 HN, the rest EN; even ids "products,makeup", odd "diet". */
public class PostDatabaseTest extends AppTest {

    private PostDatabase db;

    @Before
    public void seed() {
        db = PostDatabase.getInstance(app);
        for (int id : new int[] {7, 3, 12, 1, 14, 9, 5, 11, 2, 13, 8, 4, 10, 6}) {
            // By this rule ids 13 and 14 are HN, so EN has twelve posts, six even and six odd.
            db.insertPost(post(id, id > 12 ? "HN" : "EN", id % 2 == 0 ? "products,makeup" : "diet"));
        }
    }

    private static List<Integer> ids(List<Post> posts) {
        return posts.stream().map(Post::getPostId).collect(Collectors.toList());
    }

    private static Set<Integer> set(List<Post> posts) {
        return new TreeSet<>(ids(posts));
    }

    private static Set<Integer> range(int from, int to, int step) {
        // Inclusive at both ends: range(2, 12, 2) is {2, 4, 6, 8, 10, 12}. It is a TreeSet, so it
        // compares equal to set() whatever order the query returned.
        return IntStream.iterate(from, i -> i <= to, i -> i + step).boxed().collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    public void languageListsTakeQuotedCodesAndNullMeansEnglish() {
        assertEquals(range(1, 14, 1), set(db.getRandomPosts("'EN','HN'")));
        assertEquals(range(1, 12, 1), set(db.getRandomPosts(null)));
        // Double quotes and surrounding spaces are accepted like single quotes.
        assertEquals(Set.of(13, 14), set(db.getRandomPosts(" \"HN\" ")));
        assertEquals(range(2, 12, 2), set(db.getRandomPostsByCategory("makeup", null)));
        // Null means EN, so the ten highest EN ids, 12 down to 3, come back.
        assertEquals(range(3, 12, 1), set(db.getLatestPosts(null)));
        assertTrue(set(db.getRelatedPosts(null, "1")).stream().allMatch(id -> id <= 12));
    }

    @Test
    public void categoryMatchesAnyPartOfTheCategory() {
        assertEquals(range(2, 14, 2), set(db.getRandomPostsByCategory("products", "'EN','HN'")));
        // Post 14 is the only HN post with an even id, so it alone matches makeup in HN.
        assertEquals(Set.of(14), set(db.getRandomPostsByCategory("makeup", "'HN'")));
        assertEquals(range(1, 11, 2), set(db.getRandomPostsByCategory("diet", "'EN'")));
    }

    @Test
    public void relatedPostsAreFiveOthersInTheLanguages() {
        for (int i = 0; i < 10; i++) {
            // Repeated because the selection may differ between calls; every draw must keep all
            // three rules.
            List<Integer> related = ids(db.getRelatedPosts("'EN'", "3"));
            assertEquals(5, related.size());
            assertFalse(related.contains(3));
            assertTrue(related.stream().allMatch(id -> id <= 12));
        }
        // Only one other HN post exists, so fewer than five posts are returned.
        assertEquals(List.of(14), ids(db.getRelatedPosts("'HN'", "13")));
    }

    @Test
    public void latestPostsAreTheTenHighestIds() {
        assertEquals(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids(db.getLatestPosts("'EN'")));
    }

    @Test
    public void favouritesAreSetAndCleared() {
        db.addFavourite(3);
        db.addFavourite(13);
        assertEquals(List.of(13, 3), ids(db.getFavourites()));
        db.removeFavourite(13);
        assertEquals(List.of(3), ids(db.getFavourites()));
    }

    @Test
    public void aPostIsSavedOnce() {
        // isPostSaved takes the id as a string.
        assertTrue(db.isPostSaved("5"));
        assertFalse(db.isPostSaved("15"));
        db.insertPost(post(15, "EN", "diet"));
        assertTrue(db.isPostSaved("15"));
    }
}
