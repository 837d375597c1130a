/*
 * Base for click listeners that need only the browser activity, held in a field that subclasses in
 * this package read.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;

public abstract class BrowserButtonListener implements View.OnClickListener {

	BrowserActivity browser;
	public BrowserButtonListener(BrowserActivity browser) {
		this.browser = browser;
	}
}
