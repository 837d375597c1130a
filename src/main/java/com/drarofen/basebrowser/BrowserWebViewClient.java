/*
 * Handles page-loading events for one fragment's CustomWebView. A page start shows the bars,
 * applies the image preference and shows the stop button and progress bar; a finish, load error or
 * SSL error swaps stop for reload, and a finish also hides the progress bar and updates the
 * activity's navigation buttons. Links with a non-http scheme go to other apps, and
 * loadUrlClearHistory has history wiped when the next page finishes.
 */
package com.drarofen.basebrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class BrowserWebViewClient extends WebViewClient {

    /**
     * Set by loadUrlClearHistory and cleared by the next onPageFinished, so the page it loads has
     * nothing to go back to.
     */
    private boolean clearHistoryPending = false;
    BrowserActivity activity;
    CustomWebView webView;
    BrowserFragment fragment;

    public void setNavVisible(int buttonId, boolean visible) {
        ImageButton ib = null;
        // Any other id leaves ib null and changes nothing.
        switch(buttonId) {
            case 0: // shown while a page loads
                ib = fragment.stopButton;
                break;
            case 1: // shown once loading is over
                ib = fragment.reloadButton;
                break;
        }
        if (ib != null) {
            ib.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i("CustomWebViewClient", "onPageStarted");
        Log.i("AnimationQuickView", "page start");
        webView.animateBars(true);
        activity.closeSearch();
        if (activity.fullScreen) {
            activity.applyFullScreen();
        }

        SharedPreferences sharedPref = activity.getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
        // Images load unless the "image toggle" preference is false; an absent preference counts
        // as true, and it is read again at each page start.
        boolean loadImage = sharedPref.getBoolean("image toggle", true);
        view.getSettings().setLoadsImagesAutomatically(loadImage);

        // show the page loading progress bar
        if (activity.currentFragment == fragment) {
            ProgressBar p = fragment.progressBar;
            if (p != null) {
                p.setVisibility(View.VISIBLE);
                Log.i("Progressbar", "page start and show");
            }
        }

        setNavVisible(0, true);
        setNavVisible(1, false);
    }

    BrowserWebViewClient(BrowserActivity activity, CustomWebView webView, BrowserFragment fragment) {
        this.activity = activity;
        this.webView = webView;
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i("CustomWebViewClient", "onPageFinished");
        Log.i("CustomWebViewClient", "web page title: " + view.getTitle());

        if (clearHistoryPending) {
            view.clearHistory();
            clearHistoryPending = false;
        }

        activity.updateNavButtons();

        // hide the page loading progress bar
        if (activity.currentFragment == fragment) {
            ProgressBar p = fragment.progressBar;
            if (p != null) {
                p.setVisibility(View.INVISIBLE);
                Log.i("Progressbar", "page finish and hide");
            }
        }

        setNavVisible(0, false);
        setNavVisible(1, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https urls, and a null url, keep the default handling; other schemes such as
        // mailto or tel go to an ACTION_VIEW intent.
        if (url == null || url.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        else {
            Log.i("shouldOverrideUrl", "url: " + url);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // true stops the WebView from loading the url itself.
                return true;
            } catch (Exception ex) {
                // If starting the intent throws, for instance with no app for the scheme, the
                // failure is logged and the default handling runs instead.
                ex.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.i("CustomWebViewClient", "onReceivedError");
        setNavVisible(0, false);
        setNavVisible(1, true);
        // Puts the buttons in their finished state.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i("CustomWebViewClient", "onReceivedSslError");
        setNavVisible(0, false);
        setNavVisible(1, true);
        // The base method cancels the load, so the buttons are put in their finished state first.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.i("CustomWebViewClient", "onLoadResource: " + url);
        super.onLoadResource(view, url);
        // Night mode is applied again on every resource load of this fragment.
        activity.applyNightMode(fragment, false);
    }

    public void loadUrlClearHistory(String url) {
        clearHistoryPending = true;
        webView.loadUrl(url);
    }
}
