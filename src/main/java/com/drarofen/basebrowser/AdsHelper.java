/*
 * Static helpers that check a banner view's concrete class to configure, load, resume and destroy
 * ads from AdMob, MoPub, InMobi or StartApp. setAdListener has to run before loadAd for AdMob and
 * MoPub views, because loadAd casts their listener to AdStatus and asks whether an ad is already
 * loaded. A view of a class that a method does not check for is left alone.
 */
package com.drarofen.basebrowser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.mopub.mobileads.MoPubView;
import com.drarofen.newsbrowser.R;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class AdsHelper {

    public static void initStartApp(Activity activity) {
        if (activity != null) {
            String startAppId = activity.getString(R.string.sappid);
            // A missing, empty or "none" id leaves the StartApp SDK uninitialised.
            if (startAppId != null && !startAppId.isEmpty() && !startAppId.equals("none")) {
                StartAppSDK.init(activity, startAppId, false);
            }
        }
    }

    /**
     * Attaches a fresh listener carrying tag; that listener's loaded flag is what loadAd later
     * reads.
     */
    public static void setAdListener(View ad, String tag) {
        if (ad != null) {
            if (ad instanceof AdView) {
                ((AdView)ad).setAdListener(new AdMobListener(tag));
            }
            else if (ad instanceof MoPubView) {
                ((MoPubView)ad).setBannerAdListener(new MoPubListener(tag));
            }
            else if (ad instanceof InMobiBanner) {
                ((InMobiBanner)ad).setListener(new InMobiListener(tag));
            }
        }
    }

    public static void setAdUnitId(Context context, View ad) {
        if (ad != null) {
            // Only MoPub banners take their unit id from code here, read from the adunitid string
            // resource.
            if (ad instanceof MoPubView) {
                ((MoPubView)ad).setAdUnitId(context.getString(R.string.adunitid));
            }
        }
    }

    /**
     * Each call builds a new request that carries the three test-device ids listed below.
     */
    private static AdRequest buildAdRequest(AdView adView) {
        return new AdRequest.Builder()
                .addTestDevice("259D4448E031459800FA8CD60FF54E62")
                .addTestDevice("93CF3C7B11DDD5F9919C1A0A968D2381")
                .addTestDevice("D6A75AB3D82437E3B4BFF301CD7BDB1F")
                .build();
    }

    public static void loadAd(View ad) {
        if (ad != null) {
            if (ad instanceof AdView) {
                AdView adView = (AdView)ad;
                // Requests a new ad only while the listener reports none loaded; this relies on
                // setAdListener having attached an AdStatus listener.
                if (!((AdStatus)adView.getAdListener()).isLoaded()) {
                    adView.loadAd(buildAdRequest(adView));
                    Log.i("AdsView", "admob - Resume and load");
                }
            }
            else if (ad instanceof MoPubView) {
                MoPubView moPubView = (MoPubView)ad;
                if (!((AdStatus)moPubView.getBannerAdListener()).isLoaded()) {
                    moPubView.loadAd();
                    Log.i("AdsView", "mopub - Resume and load");
                }
            }
            else if (ad instanceof InMobiBanner) {
                InMobiBanner inMobiBanner = (InMobiBanner)ad;
                // InMobi banners have no loaded check here, so each call issues a new load.
                inMobiBanner.load();
                Log.i("AdsView", "inmobi - Resume and load");
            }
            else if (ad instanceof Banner) {
                Banner startAppBanner = (Banner)ad;
                // StartApp banners are shown rather than loaded.
                startAppBanner.showBanner();
                Log.i("AdsView", "mopub - Resume and load");
            }
        }
    }

    public static void resumeAd(View ad) {
        if (ad != null) {
            // Only AdMob views get a resume call.
            if (ad instanceof AdView) {
                AdView adView = (AdView)ad;
                adView.resume();
            }
        }
    }

    public static void destroyAd(View ad) {
        if (ad != null) {
            // InMobi and StartApp banners fall through without a destroy call.
            if (ad instanceof AdView) {
                AdView adView = (AdView)ad;
                adView.destroy();
            } else if (ad instanceof MoPubView) {
                MoPubView moPubView = (MoPubView)ad;
                moPubView.destroy();
            }
        }
    }

}
