/*
 * Connects one WebView's chrome events to a BrowserFragment and its BrowserActivity. Most
 * overrides just defer to WebChromeClient, several after logging their own name; the rest add a
 * location prompt, progress updates for the visible fragment, full-screen video through the
 * fragment's custom view container, and file uploads through a system picker. onShowCustomView and
 * onHideCustomView work as a pair over the fragment's customView and customViewCallback fields.
 */
package com.drarofen.basebrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class BrowserChromeClient extends WebChromeClient {

    BrowserActivity activity;
    BrowserFragment fragment;

    /**
     * Both references are kept for the client's life, and the callbacks below read the fragment's
     * views directly, so those views must exist before the web view fires events.
     */
    BrowserChromeClient(BrowserActivity activity, BrowserFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Element 0 of a fresh exception's stack trace is this method, so the log names the
        // callback that fired; the overrides below use the same pattern.
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        Log.i("WebChromeClient", new Exception().getStackTrace()[0].toString());
        // Every way out of the dialog answers the callback: OK grants, Cancel and a back dismiss
        // deny, and the false third argument means the choice is not retained.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " wants to use your location")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress from a web view whose fragment is not the current one is dropped, so a
        // background tab cannot move the visible progress bar.
        if (activity.currentFragment != fragment) {
            return;
        }

        ProgressBar p = fragment.progressBar;
        if (p != null) {
            // newProgress runs from 0 to 100.
            p.setProgress(newProgress);
            Log.i("Progressbar", "progress change: " + newProgress);
        }
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Log.i("Video", "onShowCustomView");
        fragment.customViewCallback = callback;// Used again in onHideCustomView.
        // Switches the layout to video mode: the view joins the container, the page and ad are
        // hidden, and the container is shown on top.
        fragment.customViewContainer.addView(view);
        fragment.customView = view;
        fragment.webView.setVisibility(View.GONE);
        fragment.adContainer.setVisibility(View.GONE);
        Log.i("ADS", "adhide");
        fragment.customViewContainer.setVisibility(View.VISIBLE);
        // bringToFront raises the container above its sibling views in the parent.
        fragment.customViewContainer.bringToFront();

        // Full-screen flags are set for video whatever the activity's fullScreen setting;
        // onHideCustomView restores according to that setting.
        activity.enableFullScreenFlags();

        Toast.makeText(activity, "Back button to exit", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the page's callback to the activity and starts the picker with request code 1;
     * onActivityResult answers the page, with null on cancel.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The picker yields one Uri, which this adapter wraps in a one-element array for the page;
        // a null Uri is passed on as null.
        activity.uploadCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
            }
        };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), 1);
        // Returning true tells the WebView the callback will be answered later.
        return true;
    }

    @Override
    public void onHideCustomView() {
        Log.i("Video", "onHideCustomView");
        // A hide request with no video shown is ignored, which also keeps customViewCallback from
        // being called twice.
        if (fragment.customView == null)
            return;

        // Hide the custom view.
        fragment.customViewCallback.onCustomViewHidden();
        // Remove the custom view from its container.
        fragment.customViewContainer.removeView(fragment.customView);
        fragment.customView.setVisibility(View.GONE);
        // Clearing customView ends video mode; the next onShowCustomView sets it again.
        fragment.customView = null;
        fragment.customViewContainer.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.adContainer.setVisibility(View.VISIBLE);
        Log.i("ADS", "adshow");

        // With the activity's fullScreen flag set, full screen is reapplied and clearKeepScreenOn
        // is called; otherwise disableFullScreenFlags removes the flags set for the video.
        if (activity.fullScreen) {
            activity.applyFullScreen();
            activity.clearKeepScreenOn();
        }
        else {
            activity.disableFullScreenFlags();
        }
    }

}
