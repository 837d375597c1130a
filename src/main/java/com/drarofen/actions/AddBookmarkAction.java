package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class AddBookmarkAction extends BrowserActionBase {

	public AddBookmarkAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		// Bookmarks the tab's current site item URL through its bookmark manager.
		tab.bookmarkManager.addBookmark(tab.siteItem.url);
	}

}
