package com.drarofen.basebrowser;

/**
 * A SiteItem tagged with its news region; SiteVisibilityAdapter builds its preference keys from
 * it.
 */
public class SiteRecord extends SiteItem {

    CustomActivity.NewsRegion siteType;

    public SiteRecord(CustomActivity.NewsRegion siteType, String title, String url, int order, long modified) {
        super(title, url, order, modified);
        this.siteType = siteType;
    }

}
