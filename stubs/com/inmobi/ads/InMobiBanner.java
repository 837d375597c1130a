// Stand-in for the InMobi SDK (ad services are not rebuilt): a banner view that shows nothing and
// answers every load with "no ad was served".
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner inMobiBanner);
        void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus);
        void onAdDisplayed(InMobiBanner inMobiBanner);
        void onAdDismissed(InMobiBanner inMobiBanner);
        void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map);
        void onUserLeftApplication(InMobiBanner inMobiBanner);
        void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map);
    }

    private BannerAdListener listener;

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once with no fill on every call, unlike InMobi, which requests an ad and reports
     * the result later.
     */
    public void load() {
        if (listener != null)
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
    }
}
