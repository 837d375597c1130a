/*
 * Returns to the start page by switching the activity to its start fragment with the START page
 * type, once the shared action click logic calls perform().
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserActivity.PageType;
import com.drarofen.basebrowser.BrowserFragment;

public class HomeAction extends BrowserActionBase {

	public HomeAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {
		browser.switchFragment(browser.getStartFragment(), PageType.START);
	}

}
