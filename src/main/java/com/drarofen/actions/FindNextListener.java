/*
 * On click, moves the tab's find highlight to the next match; findNext(true) steps forward through
 * the current results.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class FindNextListener extends BrowserListenerBase {

	public FindNextListener(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void onClick(View v) {
		tab.webView.findNext(true);
	}
}
