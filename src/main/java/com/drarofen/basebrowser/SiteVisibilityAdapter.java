/*
 * Shows a site unless its preference, keyed "is show site" plus region name plus site name, is
 * false; items must be SiteRecords.
 */
package com.drarofen.basebrowser;

import android.content.Context;

public class SiteVisibilityAdapter extends SiteListAdapter {

    public SiteVisibilityAdapter(Context ctx, BrowserActivity activity) {
        super(ctx, activity);
    }

    @Override
    public boolean isShown(SiteItem siteItem) {
        SiteRecord siteRecord = (SiteRecord)siteItem;
        return prefs.getBoolean("is show site" + siteRecord.siteType.name() + siteRecord.name, true);
    }
}
