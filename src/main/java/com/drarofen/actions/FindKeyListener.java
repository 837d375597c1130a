/*
 * Runs an in-page search when Enter is pressed in the find field. It first tries the asynchronous
 * search. If that throws, it falls back to the blocking findAll, shows the count as "M: n" and
 * calls setFindIsUp through reflection. Then it hides the keyboard and consumes the key; every
 * other key, and Enter's key-up, passes through.
 */
package com.drarofen.actions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.drarofen.basebrowser.BrowserFragment;

import java.lang.reflect.Method;

public class FindKeyListener implements View.OnKeyListener {

	BrowserFragment tab;

	public FindKeyListener(BrowserFragment tab) {
		this.tab = tab;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("Search", "keyCode: " + keyCode);

		// Only the down event of Enter starts a search, so one press does not search twice.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The view is assumed to be the EditText that holds the search term.
			String target = ((EditText) v).getText().toString();
			Log.i("Search", "Target: " + target);
			try {
				tab.webView.findAllAsync(target);
				Class<?> clazz = WebView.class;
				Method findAllAsync;
				findAllAsync = clazz.getMethod("findAllAsync",
						String.class);
				findAllAsync.invoke(tab.webView, target);

				Log.i("Search", "findAllAsync");
			} catch (Throwable t) {
				// asynchronous search unavailable: fall back to the blocking search
				int matched = tab.webView.findAll(target);
				tab.findResultText.setText("M: " + matched);
				// If the reflective call fails, the failure is only printed, and the match count
				// stays on screen.
				try {
					Method setFindIsUp = WebView.class.getMethod(
									"setFindIsUp", boolean.class);
					setFindIsUp.invoke(tab.webView, true);
					Log.i("Search", "findAll - matched:" + matched);
				} catch (Throwable tt) {
					tt.printStackTrace();
				}
			}

			InputMethodManager imm = (InputMethodManager) tab.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returning true consumes Enter, so the field does not handle it as well.
			return true;
		}
		return false;
	}

}
