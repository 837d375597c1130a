/*
 * Tracks whether the AdMob banner it is attached to holds a loaded ad, so AdsHelper.loadAd can
 * skip a request while one is shown. onAdLoaded sets the flag and onAdFailedToLoad clears it; each
 * callback logs its tag and then defers to the base listener.
 */
package com.drarofen.basebrowser;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class AdMobListener extends AdListener implements AdStatus {

    /**
     * Starts false, so the first loadAd call on the banner requests an ad.
     */
    boolean loaded = false;
    String tag;

    AdMobListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onAdClosed() {
        Log.i("AdListener", "onAdClosed " + tag);
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("AdListener", "onAdFailedToLoad " + tag);
        loaded = false;
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("AdListener", "onAdLeftApplication " + tag);
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        Log.i("AdListener", "onAdLoaded " + tag);
        loaded = true;
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        Log.i("AdListener", "onAdOpened " + tag);
        super.onAdOpened();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
