/*
 * Feeds JSON config responses straight to the splash screen's ConfigResponseListener, then checks
 * what it writes into the static AdState fields and which screen the splash starts next. Each test
 * goes through respond(), which returns the next started intent, and reset() puts the shared
 * statics back afterwards.
 */
package galnorex.photoeditor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.AdState;
import app.ads.ConfigResponseListener;
import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The splash's config parser, handed responses directly (the real address stays hidden). */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * The splash is built but never set up, so it only serves as host and context and its own
     * startup does not run.
     */
    private final SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).get();

    @After
    public void reset() {
        // AdState is static and outlives each test, so the flag and ids are cleared for the next
        // one.
        AdState.adsEnabled = false;
        AdState.nativeAdId = AdState.mediumRectAdId = AdState.bannerAdId = "";
    }

    private Intent respond(String json) {
        new ConfigResponseListener(splash, splash).onResponse(json);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void statusOnFillsIdsAndProceeds() {
        Intent next = respond("{\"ads_status\":\"on\",\"ads_second\":5,\"data\":{\"ads_click\":\"3\","
                + "\"google_banner\":\"b1\",\"google_native\":\"n1\",\"google_mediam_rectengle\":\"\"}}");
        assertTrue(AdState.adsEnabled);
        assertEquals("b1", AdState.bannerAdId);
        assertEquals("n1", AdState.nativeAdId);
        assertEquals("", AdState.mediumRectAdId);
        // With ads_click "3", the listener keeps 3 as the starting count and sets the running
        // count one lower, to 2.
        assertEquals(2, AdState.clickCount);
        assertEquals(3, AdState.initialClickCount);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherStatusBlanksIdsAndProceeds() {
        // Seeding a value here makes the empty result below prove that the listener blanked it.
        AdState.nativeAdId = "old";
        Intent next = respond("{\"ads_status\":\"off\",\"ads_second\":5,\"data\":{\"google_native\":\"n1\"}}");
        assertFalse(AdState.adsEnabled);
        assertEquals("", AdState.nativeAdId);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noStatusGoesOnWithoutAds() {
        Intent next = respond("{\"data\":{}}");
        assertFalse(AdState.adsEnabled);
        assertFalse(AdState.splashEnabled);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void redirectOpensStorePageInsteadOfMainScreen() {
        // A redirect package sends the user to its store page with a toast, and the main screen is
        // not started after it.
        Intent next = respond("{\"ads_status\":\"on\",\"ads_second\":5,\"data\":{\"redirect\":\"com.example.newer\"}}");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer", next.getDataString());
        assertEquals("Please use our updated Application.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void malformedConfigStillProceeds() {
        // A status of "on" with no data or ads_second at all still leads to the main screen.
        Intent next = respond("{\"ads_status\":\"on\"}");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
