/*
 * Moves the tab's web view forward one history entry when the shared action click logic calls
 * perform().
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class GoForwardAction extends BrowserActionBase {

	public GoForwardAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		tab.webView.goForward();
	}
}
