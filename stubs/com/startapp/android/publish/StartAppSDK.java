// Stand-in for the StartApp SDK (ad services are not rebuilt): initialising it does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    /**
     * Does nothing, unlike StartApp's init.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {}
}
