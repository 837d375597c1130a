/*
 * Stops a page load in progress in the tab's web view when the shared action click logic calls
 * perform().
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class StopLoadingAction extends BrowserActionBase {

	public StopLoadingAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		tab.webView.stopLoading();
	}
}
