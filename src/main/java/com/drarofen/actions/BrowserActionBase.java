package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

/**
 * Base for toolbar actions. Each click reschedules the web view's auto-hide and closes the menu.
 * In full screen it always runs perform(). Otherwise it runs perform() only when neither
 * auto-scroll nor the menu is active, and stops auto-scroll instead.
 */
public abstract class BrowserActionBase extends BrowserListenerBase {

	public BrowserActionBase(BrowserActivity browser, BrowserFragment tab) {
		super(browser, tab);
	}

	public abstract void perform();

	@Override
	public void onClick(View v) {
		boolean autoScrolling = false;
		if (browser.isAutoScrolling() || browser.menuShown)
			autoScrolling = true;

		tab.webView.scheduleAutoHide();
		if (!browser.fullScreen) {
			if (autoScrolling)
				browser.stopAutoScroll();
			else
				perform();
		} else
			perform();
		browser.closeMenu();
	}
}
