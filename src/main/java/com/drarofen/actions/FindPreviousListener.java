/*
 * On click, moves the tab's find highlight to the previous match; findNext(false) steps backward
 * through the current results.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class FindPreviousListener extends BrowserListenerBase {

	public FindPreviousListener(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void onClick(View v) {
		tab.webView.findNext(false);
	}
}
