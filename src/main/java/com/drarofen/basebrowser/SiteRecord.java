/*
 * A SiteItem tagged with its news region, whose name SiteVisibilityAdapter puts in preference
 * keys.
 */
package com.drarofen.basebrowser;

public class SiteRecord extends SiteItem {

    CustomActivity.NewsRegion siteType;

    public SiteRecord(CustomActivity.NewsRegion siteType, String name, String url, int iconRes, long siteId) {
        super(name, url, iconRes, siteId);
        this.siteType = siteType;
    }

}
