/*
 * Opens a saved bookmark: the click closes the drawer, updates the bookmark's visit time, wraps
 * its URL in a new site entry marked as bookmarked and switches the activity to a web view
 * fragment for it. The page is then loaded only once, guarded by that fragment's homePageLoaded
 * flag.
 */
package com.drarofen.actions;

import android.util.Log;
import android.view.View;

import com.drarofen.basebrowser.BookmarkDb;
import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserActivity.PageType;
import com.drarofen.basebrowser.BrowserFragment;
import com.drarofen.basebrowser.SiteItem;
import com.drarofen.basebrowser.dao.Bookmark;

public class BookmarkOpenListener extends BrowserButtonListener {
	
	private Bookmark bookmark;

	public BookmarkOpenListener(BrowserActivity browser, Bookmark bookmark) {
		super(browser);
		this.bookmark = bookmark;
	}

	@Override
	public void onClick(View v) {
		// close the drawer
		browser.closeDrawer();
		
		// update the bookmark's visit time
		if (!BookmarkDb.touchBookmark(browser, bookmark.getId().longValue())) {
			// A failed visit-time update is only logged, and the bookmark still opens.
			Log.i("BookmarkOpenListener", "Cannot update bookmark visit time");
		}
		
		// process opening
		SiteItem siteEntry = new SiteItem(bookmark.getUrl(),
				bookmark.getUrl(), -1, -1L);
		siteEntry.setBookmarked(true);
		BrowserFragment newFragment = BrowserFragment.newInstance(siteEntry);
		
		browser.switchFragment(newFragment, PageType.WEBVIEW);
		// The load runs only if, after the switch, the current fragment is a web view fragment
		// that has not loaded its page yet. Setting the flag afterwards stops a later pass from
		// loading it again.
		if (browser.currentFragment != null && browser.currentFragment instanceof BrowserFragment) {
			BrowserFragment webviewFragment = (BrowserFragment) browser.currentFragment;
			if (!webviewFragment.homePageLoaded) {
				webviewFragment.webView.loadUrl(webviewFragment.site.url);
				webviewFragment.homePageLoaded = true;
			}
		}
	}
}
