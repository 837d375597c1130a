/*
 * Serves the menu buttons and also the tab's web view overlay button, so a tap on the page itself
 * can open or close the menu.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;

public class MenuToggleListener extends BrowserButtonListener {

	public MenuToggleListener(BrowserActivity browser) {
		super(browser);
	}

	@Override
	public void onClick(View v) {
		// While auto-scrolling, a tap only stops the scroll and leaves the menu as it is.
		if (browser.isAutoScrolling())
			browser.stopAutoScroll();
		else
			browser.toggleMenu();
	}
}
