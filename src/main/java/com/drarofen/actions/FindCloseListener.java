/*
 * Attached to the find bar's close button in each tab. It passes the tab on to its base class, but
 * the click uses only the activity.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

/**
 * Click handler whose only effect is closing the search in the activity.
 */
public class FindCloseListener extends BrowserListenerBase {

	public FindCloseListener(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void onClick(View v) {
		browser.closeSearch();
	}
}
