/*
 * Each click moves the main sort mode to the next of 0 through 3 and saves it under "main sort
 * mode" in the activity's private preferences. It then sets the button's icon for the new mode,
 * reloads the content and shows a toast naming the new order.
 */
package com.drarofen.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.newsbrowser.R;

public class SortModeListener extends BrowserButtonListener {

	public SortModeListener(BrowserActivity browser) {
		super(browser);
	}

	@Override
	public void onClick(View v) {
		// Mode 3 plus one gives 4, and 4 % 4 wraps back to 0. The modulus has to match the number
		// of labels in sortLabel.
		int mainSortMode = (browser.getMainSortMode() + 1) % 4;
		// update preferences
		SharedPreferences settings = browser
				.getSharedPreferences(
						BrowserActivity.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putInt("main sort mode",
				mainSortMode);
		// commit() has stored the new mode before the reload and the toast run.
		settingsEditor.commit();
		((ImageButton) v)
				.setImageResource(browser
						.getSortIcon(mainSortMode));
		browser.reloadContent();
		String sortType = sortLabel(mainSortMode);
		Toast.makeText(browser,
				browser.getString(R.string.sort_by) + ": " + sortType, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Maps a mode to its label: 0 is recent views, 1 is most viewed, 2 is alphabetical and 3 is by
	 * type. Any other value falls back to the label for 0.
	 */
	private String sortLabel(int mainSortMode) {
		String sortType = null;
		switch (mainSortMode) {
		case 0:
			sortType = browser
					.getString(R.string.recent_view);
			break;
		case 1:
			sortType = browser
					.getString(R.string.most_view);
			break;
		case 2:
			sortType = browser
					.getString(R.string.alphabet);
			break;
		case 3:
			sortType = browser.getString(R.string.type);
			break;
		default:
			sortType = browser
					.getString(R.string.recent_view);
			break;
		}
		return sortType;
	}
}
