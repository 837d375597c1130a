/*
 * Records through AdStatus.isLoaded whether an InMobi banner last reported a successful load or a
 * failure; the other banner callbacks are empty. AdsHelper.setAdListener attaches one per banner,
 * while AdsHelper.loadAd loads InMobi banners without reading this flag.
 */
package com.drarofen.basebrowser;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiListener implements InMobiBanner.BannerAdListener, AdStatus {
    /**
     * False until the first success and again after any failure.
     */
    boolean loaded = false;
    String tag;

    InMobiListener(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }


    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        loaded = true;
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        loaded = false;
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }
}
