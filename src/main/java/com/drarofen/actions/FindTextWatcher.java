/*
 * Searches the page again every time the find field's text changes. It uses the same steps as the
 * Enter handler: asynchronous search first, and on failure the blocking findAll with its count
 * shown as "M: n" plus a reflective setFindIsUp call. The before and during callbacks only log the
 * field's text.
 */
package com.drarofen.actions;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.webkit.WebView;

import com.drarofen.basebrowser.BrowserFragment;

import java.lang.reflect.Method;

public class FindTextWatcher implements TextWatcher {

	BrowserFragment tab;

	public FindTextWatcher(BrowserFragment tab) {
		this.tab = tab;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void afterTextChanged(Editable s) {
		Log.i("Search", "after: " + s.toString());
		
		// The whole content of the field is searched, not just the changed part, so each edit
		// starts a new search.
		String target = s.toString();
		Log.i("Search", "Target: " + target);
		try {
			tab.webView.findAllAsync(target);
			Class<?> clazz = WebView.class;
			Method findAllAsync;
			findAllAsync = clazz.getMethod("findAllAsync",
					String.class);
			findAllAsync.invoke(tab.webView,
					target);

			Log.i("Search", "findAllAsync");
		} catch (Throwable t) {
			// asynchronous search unavailable: fall back to the blocking search
			int matched = tab.webView.findAll(target);
			tab.findResultText.setText("M: " + matched);
			// If the reflective call fails, the failure is only printed, and the count from
			// findAll stays on screen.
			try {
				Method setFindIsUp = WebView.class.getMethod(
								"setFindIsUp", boolean.class);
				setFindIsUp.invoke(tab.webView,
						true);
				Log.i("Search", "findAll - matched:" + matched);
			} catch (Throwable tt) {
				tt.printStackTrace();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This logs tab.findInput rather than the argument s, so it relies on that field being the
		// watched input.
		Log.i("Search", "before: " + tab.findInput.getText().toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("Search", "changing: " + tab.findInput.getText().toString());
	}

}
