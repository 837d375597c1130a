/*
 * Its perform() does nothing, so a click only runs the shared steps: scheduling auto-hide,
 * stopping auto-scroll and closing the menu.
 */
package com.drarofen.actions;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public class NoOpAction extends BrowserActionBase {

	public NoOpAction(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	@Override
	public void perform() {}
}
