package com.drarofen.actions;

import com.drarofen.basebrowser.BookmarkDb;
import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class AddBookmarkAction extends BrowserActionBase {

	public AddBookmarkAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		// Bookmarks the tab's site, with its siteId as the category.
		BookmarkDb.addBookmark(browser, tab.site.name, tab.site.url, String.valueOf(tab.site.siteId), "");
	}

}
