/*
 * Records through AdStatus.isLoaded whether a MoPub banner last loaded or failed, which
 * AdsHelper.loadAd reads to skip a load while one is shown; the click, expand and collapse
 * callbacks are empty.
 */
package com.drarofen.basebrowser;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubListener implements MoPubView.BannerAdListener, AdStatus {

    boolean loaded = false;
    String tag;

    MoPubListener(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        loaded = true;
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        loaded = false;
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
