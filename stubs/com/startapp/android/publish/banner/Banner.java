// Stand-in for the StartApp SDK (ad services are not rebuilt): a banner view that shows nothing.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty, unlike StartApp's, so no banner shows.
     */
    public void showBanner() {}
}
