/*
 * Moves the tab's web view back one history entry when the shared action click logic calls
 * perform().
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class GoBackAction extends BrowserActionBase {

	public GoBackAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		tab.webView.goBack();
	}
}
