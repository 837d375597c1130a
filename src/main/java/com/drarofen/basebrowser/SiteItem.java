/*
 * Plain value object: adapters and fragments read its public fields directly, SiteListAdapter
 * reports siteId as the item id, and iconRes is the drawable resource shown beside the name.
 */
package com.drarofen.basebrowser;

/**
 * One site of the start page, or a bookmark opened as a page. Its name keys the page's fragment
 * and its DATA_ preference array.
 */
public class SiteItem {

    public String name;
    public String url;
    public int iconRes;
    public long siteId;
    boolean bookmarked = false;

    public SiteItem(String name, String url, int iconRes, long siteId) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
        this.siteId = siteId;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
