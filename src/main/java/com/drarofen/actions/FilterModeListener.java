/*
 * Each click moves the list filter mode to the next of 0, 1 and 2 and saves it under "filter mode"
 * in the activity's private preferences. It then sets the button's icon for the new mode, reloads
 * the content and shows a toast naming the filter.
 */
package com.drarofen.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.newsbrowser.R;

public class FilterModeListener extends BrowserButtonListener {

	public FilterModeListener(BrowserActivity browser) {
		super(browser);
	}

	@Override
	public void onClick(View v) {
		// The count wraps around: mode 2 plus one gives 3, and 3 % 3 is 0. The modulus has to
		// match the number of labels in filterLabel.
		int mode = (browser.getFilterMode() + 1) % 3;
		// update preferences
		SharedPreferences settings = browser
				.getSharedPreferences(BrowserActivity.prefsName,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putInt("filter mode", mode);
		// commit() has stored the new mode before the reload and the toast run.
		settingsEditor.commit();
		((ImageButton) v)
				.setImageResource(browser.getFilterIcon(mode));
		browser.reloadContent();
		String filterName = filterLabel(mode);
		Toast.makeText(browser,
				browser.getString(R.string.filter_by) + ": "
						+ filterName, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Maps a mode to its label: 0 is none, 1 is not marked, 2 is marked. Any other value falls
	 * back to the label for 0.
	 */
	private String filterLabel(int mode) {
		String filterName = null;
		switch (mode) {
		case 0:
			filterName = browser.getString(R.string.none);
			break;
		case 1:
			filterName = browser.getString(R.string.not_marked);
			break;
		case 2:
			filterName = browser.getString(R.string.marked);
			break;
		default:
			filterName = browser.getString(R.string.none);
			break;
		}
		return filterName;
	}
}
