/*
 * Receives find results from the web view and shows them in the tab's result text as the position
 * of the current match over the total. The text changes only while the tab is in search mode and
 * counting has finished.
 */
package com.drarofen.actions;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.BrowserFragment;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FindResultListener implements WebView.FindListener {

	BrowserActivity browser;
	BrowserFragment tab;

	public FindResultListener(BrowserActivity browser, BrowserFragment tab) {
		this.browser = browser;
		this.tab = tab;
	}

	@Override
	public void onFindResultReceived(int activeMatchOrdinal,
			int numberOfMatches, boolean isDoneCounting) {
		Log.i("onFindResultReceived", "activeMatchOrdinal: "
				+ activeMatchOrdinal + " numberOfMatches: " + numberOfMatches
				+ " isDoneCounting: " + isDoneCounting);
		// The ordinal starts at zero, so the first of five matches shows as 1/5.
		if (tab.searchMode && isDoneCounting)
			tab.findResultText.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
	}
}
