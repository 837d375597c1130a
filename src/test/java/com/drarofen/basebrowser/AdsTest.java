/*
 * Checks that the start page's ad view uses an AdMobListener, and that pausing and resuming the
 * activity asks for a new ad only while no ad has loaded. The counting listener records every
 * failed answer, and a tab opened from a site gets an AdMobListener as well.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    /** The app's own listener, counting what the ad network answers. */
    static class CountingListener extends AdMobListener {
        /**
         * Raised on every failure, whether the ad view reports it or the test calls the method
         * directly.
         */
        int answers = 0;

        CountingListener() {
            super("test");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            answers++;
            super.onAdFailedToLoad(errorCode);
        }
    }

    @Test
    public void eachPagesAdIsLoadedThroughItsListenerUntilOneLoads() {
        launch(false);
        AdView startAd = (AdView) startPage().adView;
        assertTrue(startAd.getAdListener() instanceof AdMobListener);

        CountingListener listener = new CountingListener();
        startAd.setAdListener(listener);
        controller.pause().resume();
        assertEquals(1, listener.answers);
        assertFalse(listener.isLoaded());

        listener.onAdLoaded();
        controller.pause().resume();
        assertEquals(1, listener.answers);
        assertTrue(listener.isLoaded());

        // The direct call counts as one answer and clears the loaded state. The resume below
        // therefore requests again, and that failure brings the count from two to three.
        listener.onAdFailedToLoad(0);
        controller.pause().resume();
        assertEquals(3, listener.answers);

        BrowserFragment tab = tapSite("AM730");
        assertTrue(((AdView) tab.adView).getAdListener() instanceof AdMobListener);
    }
}
