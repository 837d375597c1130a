/*
 * Bound to the bookmarks buttons of the start page and of each tab, so that every click flips the
 * activity's drawer between open and closed.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;

public class DrawerToggleListener extends BrowserButtonListener {

	public DrawerToggleListener(BrowserActivity browser) {
		super(browser);
	}

	@Override
	public void onClick(View v) {
		// Toggles the drawer: closes it when the menu is visible and opens it otherwise.
		if (browser.isMenuVisible())
			browser.closeDrawer();
		else
			browser.openDrawer();
	}
}
