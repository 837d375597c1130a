/*
 * Base for click listeners bound to the activity and to one tab. Both are package-visible fields
 * that subclasses read directly.
 */
package com.drarofen.actions;

import android.view.View;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

public abstract class BrowserListenerBase implements View.OnClickListener {

	BrowserActivity browser;
	BrowserFragment tab;

	public BrowserListenerBase(BrowserActivity browser, BrowserFragment tab) {
		this.browser = browser;
		this.tab = tab;
	}
}
