/*
 * Reloads the tab's current page in its web view when the shared action click logic calls
 * perform().
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class ReloadAction extends BrowserActionBase {

	public ReloadAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		tab.webView.reload();
	}
}
