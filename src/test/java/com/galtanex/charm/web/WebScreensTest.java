/*
 * Starts each WebView screen and checks the URL it loaded for the stored language and filters,
 * that every page receives the same JavaScript bridge, and that the cart header follows the
 * language. assertPages builds a new activity for each row, so storeLanguage must run before the
 * rows that depend on it. The bridge is fetched from the WebView shadow under its registered name
 * and called directly, as page script would call it.
 */
package com.galtanex.charm.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.ecommerce.activity.CartActivity;
import com.galtanex.charm.offers.activity.ShowOfferActivity;
import com.galtanex.charm.posts.activity.DrinkWaterActivity;
import com.galtanex.charm.posts.activity.RoutineActivity;
import com.galtanex.charm.posts.activity.VideoGalleryActivity;
import com.galtanex.charm.profile.activity.FeedbackActivity;
import com.galtanex.charm.reachus.activity.WriteToUsActivity;
import com.galtanex.charm.webview.WebAppInterface;
import com.galtanex.charm.welcome.activity.GreetingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebScreensTest extends AppTest {

    private static final String PAGES = "https://pages.example/";
    private static final String SKIN = "https://skincare-pages.example/";

    private static WebView webView(Class<? extends Activity> screen, int id) {
        // Only the WebView is kept; the activity has been built through setup, so its page has
        // already been requested.
        return Robolectric.buildActivity(screen).setup().get().findViewById(id);
    }

    /** Each row: screen, its WebView id, the page it loads. */
    private static void assertPages(Object[][] rows) {
        for (Object[] row : rows) {
            @SuppressWarnings("unchecked")
            WebView page = webView((Class<? extends Activity>) row[0], (Integer) row[1]);
            // getLastLoadedUrl reports the last URL passed to loadUrl.
            assertEquals(row[2], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void screensLoadTheirEnglishPages() {
        storeLanguage("EN");
        // The two form pages and the greetings page carry no language suffix; the other four end
        // in EN.
        assertPages(new Object[][] {
                {WriteToUsActivity.class, R.id.webview_write_to_us,
                        "https://docs.google.com/forms/d/e/EXAMPLE_FORM_ID/viewform?usp=sf_link"},
                {FeedbackActivity.class, R.id.webview_feedback,
                        "https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID/viewform?usp=sf_link"},
                {ShowOfferActivity.class, R.id.webview_show_offers, PAGES + "OffersEN"},
                {DrinkWaterActivity.class, R.id.webview_drink_water, PAGES + "DrinkWaterEN"},
                {RoutineActivity.class, R.id.webview_daily_routine, SKIN + "DailyRoutineEN"},
                {VideoGalleryActivity.class, R.id.webview_video_gallery, SKIN + "videosEN"},
                {GreetingsActivity.class, R.id.webview_greetings, "https://offers.example"},
        });
    }

    @Test
    public void languageAndOtherLanguageFilterChooseThePage() {
        storeLanguage("HN");
        // Under HN the four language pages switch suffix; the fixed pages are not checked again.
        assertPages(new Object[][] {
                {ShowOfferActivity.class, R.id.webview_show_offers, PAGES + "OffersHN"},
                {DrinkWaterActivity.class, R.id.webview_drink_water, PAGES + "DrinkWaterHN"},
                {RoutineActivity.class, R.id.webview_daily_routine, SKIN + "DailyRoutineHN"},
                {VideoGalleryActivity.class, R.id.webview_video_gallery, SKIN + "videosHN"},
        });
        // When the other language is also selected, the video page takes the combined suffix ENHN
        // in the same order whichever language is primary, as the next case shows.
        storeLanguage("HN", "lang_english");
        assertPages(new Object[][] {{VideoGalleryActivity.class, R.id.webview_video_gallery, SKIN + "videosENHN"}});
        storeLanguage("EN", "lang_hindi");
        assertPages(new Object[][] {{VideoGalleryActivity.class, R.id.webview_video_gallery, SKIN + "videosENHN"}});
    }

    @Test
    public void pagesGetTheToastBridge() {
        storeLanguage("EN");
        Object[][] screens = {
                {WriteToUsActivity.class, R.id.webview_write_to_us},
                {FeedbackActivity.class, R.id.webview_feedback},
                {ShowOfferActivity.class, R.id.webview_show_offers},
                {DrinkWaterActivity.class, R.id.webview_drink_water},
                {RoutineActivity.class, R.id.webview_daily_routine},
                {VideoGalleryActivity.class, R.id.webview_video_gallery},
                {GreetingsActivity.class, R.id.webview_greetings},
        };
        // Kept after the loop, so the later checks use the bridge of the last screen, the
        // greetings page.
        WebAppInterface bridge = null;
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            WebView page = webView((Class<? extends Activity>) s[0], (Integer) s[1]);
            // The bridge is looked up by the name it was registered under; any other object there
            // would fail the cast.
            bridge = (WebAppInterface) shadowOf(page).getJavascriptInterface("appJavaScriptInterface");
            // s[0] is a Class, so the text reads "Hi class " plus the full name, which makes each
            // toast differ from the previous screen's.
            bridge.makeToast("Hi " + s[0], true);
            assertEquals("Hi " + s[0], ShadowToast.getTextOfLatestToast());
            // true asks for a long toast; the false call after the loop checks the short one.
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
        bridge.makeToast("Short", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The offers page in GreetingsActivity calls refreshAd through the same bridge.
        bridge.refreshAd();
    }

    @Test
    public void cartShowsItsHeaderByLanguage() {
        String[][] cases = {{"EN", "Shopping Cart"}, {"HN", "शॉपिंग कार्ट"}};
        for (String[] c : cases) {
            storeLanguage(c[0]);
            // A new screen is built after each storeLanguage, so the header is set from that
            // case's language.
            TextView header = Robolectric.buildActivity(CartActivity.class).setup().get().findViewById(R.id.header_text);
            assertEquals(c[1], header.getText().toString());
        }
    }
}
