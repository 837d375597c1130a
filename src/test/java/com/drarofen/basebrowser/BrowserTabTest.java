/*
 * Exercises a browser tab opened from the start page. It covers the limit on open tabs, toolbar
 * buttons and their tints, the auto refresh and auto scroll timers, the top bar's auto hide, the
 * current-page and find features, the long-press menu, the web view and chrome client callbacks,
 * what back undoes and in which order, and file chooser results. ShadowPageWebView stands in for
 * the web engine; its static page height carries over between tests and is reset after each one.
 * Tests whose timers post from another thread wait through waitFor, which runs the main looper
 * until the posted work arrives.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.drarofen.newsbrowser.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@Config(shadows = ShadowPageWebView.class)
public class BrowserTabTest extends AppTestBase {

    /**
     * Set by open. engine() extracts the shadow from this tab's web view, so open must run first.
     */
    private BrowserFragment tab;

    @After
    public void flatPage() {
        // pageHeight is static, so a tall page set by one test would otherwise carry into the
        // next; zero is what the other tests expect.
        ShadowPageWebView.pageHeight = 0;
    }

    private BrowserFragment open(String site) {
        launch(false);
        tab = tapSite(site);
        return tab;
    }

    private ShadowPageWebView engine() {
        return Shadow.extract(tab.webView);
    }

    private AlertDialog dialogFromMenu(int entry) {
        view(R.id.btnMenu).performClick();
        tapMenuEntry(entry);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean tinted(ImageButton button, int color) {
        // The buttons are tinted with an SRC_IN filter, so an equal filter means the button shows
        // this color. Gray marks a direction that is unavailable; white marks one that is
        // available.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN).equals(button.getDrawable().getColorFilter());
    }

    /**
     * An ACTION_DOWN at time 0 and an ACTION_UP 100 ms later at another y form one drag. A larger
     * toY is a downward drag, which shows the bar again below. The 400 ms idle runs what the drag
     * posts before the bar is read.
     */
    private void drag(float fromY, float toY) {
        tab.webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        tab.webView.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, toY, 0));
        idleFor(400);
    }

    @Test
    public void openedTabsBeyondTheActiveSiteLimitAreRemoved() {
        launch(false);
        // Five sites are opened in turn, each followed by a return to the start page, to push past
        // the number of tabs kept alive.
        String[] sites = {"AM730", "The Standard", "明報", "成報", "大公報"};
        List<BrowserFragment> tabs = new ArrayList<>();
        for (String site : sites) {
            tabs.add(tapSite(site));
            idleFor(1000);
            activity.switchFragment(activity.getStartFragment(), BrowserActivity.PageType.START);
            idle();
        }
        int alive = 0;
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BrowserFragment) alive++;
        // Five tabs opened and one removed leaves four. The oldest tab, AM730, loses its web view
        // and leaves the fragment manager, while the second keeps its web view.
        assertEquals(4, alive);
        assertNull(tabs.get(0).webView);
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(tabs.get(0)));
        assertNotNull(tabs.get(1).webView);
    }

    @Test
    public void toolbarButtonsReachTheWebViewAndTheStartPage() {
        open("AM730");
        layOutAsPhone();
        // Only after layOutAsPhone does the web view have a height.
        assertTrue(tab.webView.getHeight() > 0);
        assertTrue(tinted(tab.backButton, Color.GRAY));
        assertTrue(tinted(tab.forwardButton, Color.GRAY));

        // Two history entries give back somewhere to go, so its tint turns white once the page
        // finishes; forward has nothing ahead and stays gray.
        engine().pushEntryToHistory("http://www.am730.com.hk/");
        engine().pushEntryToHistory("http://www.am730.com.hk/news");
        // While a page loads, the stop button replaces reload; onPageFinished swaps them back.
        tab.webViewClient.onPageStarted(tab.webView, "http://www.am730.com.hk/news", null);
        assertEquals(View.VISIBLE, tab.stopButton.getVisibility());
        assertEquals(View.GONE, tab.reloadButton.getVisibility());
        tab.stopButton.performClick();
        assertEquals(1, engine().stopLoadingCalls);

        tab.webViewClient.onPageFinished(tab.webView, "http://www.am730.com.hk/news");
        assertEquals(View.GONE, tab.stopButton.getVisibility());
        assertEquals(View.VISIBLE, tab.reloadButton.getVisibility());
        assertTrue(tinted(tab.backButton, Color.WHITE));
        assertTrue(tinted(tab.forwardButton, Color.GRAY));

        tab.reloadButton.performClick();
        // The shadow counts calls, so a count of one shows that each button makes exactly one call
        // on the web view.
        assertEquals(1, engine().getReloadInvocations());
        tab.backButton.performClick();
        assertEquals(1, engine().getGoBackInvocations());
        tab.forwardButton.performClick();
        assertEquals(1, engine().getGoForwardInvocations());

        view(R.id.btnHome).performClick();
        idle();
        // The home button returns to the start page fragment itself, not a new one.
        assertEquals(BrowserActivity.PageType.START, activity.pageType);
        assertSame(activity.getStartFragment(), activity.currentFragment);
    }

    @Test
    public void autoRefreshReloadsOnItsPeriodAndStopsOnPageSwitch() throws Exception {
        open("AM730");
        AlertDialog dialog = dialogFromMenu(R.string.auto_refresh);
        ((SeekBar) dialog.findViewById(R.id.auto_refresh_seekbar_s)).setProgress(1);
        // Progress 1 is stored as one second, so the reload timer fires about once a second.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, tab.refreshIndicator.getVisibility());
        assertEquals(1, prefs().getInt("auto refresh second", 0));

        // Two reloads prove the timer repeats rather than firing once.
        waitFor(() -> engine().getReloadInvocations() >= 2);
        assertTrue(engine().getReloadInvocations() >= 2);

        view(R.id.btnHome).performClick();
        idle();
        assertEquals(View.INVISIBLE, tab.refreshIndicator.getVisibility());
        assertEquals(activity.getString(R.string.auto_refresh_stop), ShadowToast.getTextOfLatestToast());
        // The count is read after the stop. Then 1.2 s of real time, longer than one period, must
        // bring no further reload.
        int reloads = engine().getReloadInvocations();
        Thread.sleep(1200);
        idle();
        assertEquals(reloads, engine().getReloadInvocations());
    }

    @Test
    public void autoRefreshLeftRunningStopsOnTheMainThreadWhenTheAppFinishes() throws Exception {
        open("AM730");
        AlertDialog dialog = dialogFromMenu(R.string.auto_refresh);
        ((SeekBar) dialog.findViewById(R.id.auto_refresh_seekbar_s)).setProgress(1);
        ((CheckBox) dialog.findViewById(R.id.auto_refresh_auto_pause)).setChecked(false);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        activity.finish();
        waitFor(() -> activity.getString(R.string.auto_refresh_stop).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.auto_refresh_stop), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, tab.refreshIndicator.getVisibility());
        assertFalse(tab.autoRefresh.running);
    }

    @Test
    public void autoScrollScrollsTheTabUntilTheOverlayIsTappedOrThePageEnds() throws Exception {
        // A page 100000 pixels tall leaves the scroll plenty of room, so it does not reach the end
        // during the first part.
        ShadowPageWebView.pageHeight = 100000;
        open("AM730");
        View overlay = tab.webView.findViewById(R.id.webview_overlay_button);
        List<Thread> scrollThreads = new ArrayList<>();
        // Records the thread of every scroll change, so the test can check that each scroll step
        // ran on the main looper.
        tab.webView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrollThreads.add(Thread.currentThread()));
        AlertDialog dialog = dialogFromMenu(R.string.auto_scroll);
        ((SeekBar) dialog.findViewById(R.id.auto_scroll_seekbar)).setProgress(90);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isAutoScrolling());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Waits until a step has moved the page, then idles so further steps pass and the position
        // exceeds one.
        waitFor(() -> tab.webView.getScrollY() > 0);
        idleFor(100);
        assertTrue(tab.webView.getScrollY() > 1);
        // every step runs on the main thread, and the overlay moves down with the page
        for (Thread thread : scrollThreads) assertSame(Looper.getMainLooper().getThread(), thread);
        // The overlay is a child of the web view, so its y must follow the scroll to stay over the
        // visible area.
        assertEquals(tab.webView.getScrollY(), overlay.getY(), 0f);

        // Tapping the overlay stops the scroll, hides the overlay and shows the stop toast.
        overlay.performClick();
        idleFor(100);
        assertFalse(activity.isAutoScrolling());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(activity.getString(R.string.auto_scroll_stop), ShadowToast.getTextOfLatestToast());

        // a page that ends stops the scroll by itself
        ShadowPageWebView.pageHeight = tab.webView.getScrollY() + 4;
        // Only four pixels of page remain below the current position, so the restarted scroll runs
        // out of page and must end by itself, hiding the overlay without a tap.
        activity.startAutoScroll(10, true);
        waitFor(() -> !activity.isAutoScrolling());
        idleFor(100);
        assertFalse(activity.isAutoScrolling());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void toolbarDialogStoresAutoHideAndDragsMoveTheTopBar() {
        open("AM730");
        // getBarHeight gives the distance the bar moves, so a hidden bar sits at minus that
        // height.
        float bar = BrowserActivity.getBarHeight(activity);
        idleFor(3000); // the bar hides after the stored time, 2 s
        assertEquals(-bar, tab.topBar.getTranslationY(), 0.5);
        // A downward drag brings the hidden bar back to 0, and after the stored time it hides
        // again.
        drag(100, 400);
        assertEquals(0, tab.topBar.getTranslationY(), 0.5);
        idleFor(3000);
        assertEquals(-bar, tab.topBar.getTranslationY(), 0.5);

        AlertDialog dialog = dialogFromMenu(R.string.toolbar);
        // Clicking the checkbox turns auto hide off; the test reads the stored value with a
        // default of true, so only a write of false passes.
        dialog.findViewById(R.id.toolbar_cb_auto_hide).performClick();
        ((SeekBar) dialog.findViewById(R.id.toolbar_seekbar)).setProgress(4);
        // SeekBar progress 4 is stored as a hide time of 5, so the stored value is the progress
        // plus one.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("is auto hide", true));
        assertEquals(5, prefs().getInt("topbar hide time", 0));
        // With auto hide off, the bar shows at once and the web view's layout rule places it below
        // the bar instead of under it.
        assertEquals(0, tab.topBar.getTranslationY(), 0.5);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tab.webView.getLayoutParams();
        assertEquals(tab.topBar.getId(), lp.getRules()[RelativeLayout.BELOW]);
        // An upward drag leaves the bar in place while auto hide is off.
        drag(400, 100);
        assertEquals(0, tab.topBar.getTranslationY(), 0.5);
    }

    @Test
    public void currentPageDialogCopiesOpensAndSaves() {
        open("AM730");
        AlertDialog dialog = dialogFromMenu(R.string.current_page);
        // Copy link puts the page URL on the clipboard and closes the dialog.
        dialog.findViewById(R.id.current_page_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.am730.com.hk/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        dialog = dialogFromMenu(R.string.current_page);
        // Open external starts an ACTION_VIEW intent for the page URL.
        dialog.findViewById(R.id.current_page_open_external).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://www.am730.com.hk/"), view.getData());

        dialog = dialogFromMenu(R.string.current_page);
        // Save queues one DownloadManager request for the page URL.
        dialog.findViewById(R.id.current_page_save).performClick();
        android.app.DownloadManager dm = (android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse("http://www.am730.com.hk/"), shadowOf(shadowOf(dm).getRequest(0)).getUri());

        // the download manager fetches only http and https; other pages go to an app, or fail with a toast
        shadowOf(activity.getApplication()).checkActivities(true);
        tab.webView.loadUrl("data:text/html,hi");
        dialog = dialogFromMenu(R.string.current_page);
        dialog.findViewById(R.id.current_page_save).performClick();
        // The count stays at one: no download was queued for the data URL.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findBarFindsStepsShowsTheCountAndCloses() {
        open("AM730");
        view(R.id.btnMenu).performClick();
        tapMenuEntry(R.string.search_text);
        // The find bar takes the toolbar's place while search mode is on.
        assertTrue(tab.searchMode);
        assertEquals(View.VISIBLE, tab.searchBar.getVisibility());
        assertEquals(View.INVISIBLE, tab.toolbar.getVisibility());

        tab.findInput.setText("news");
        // Each text change runs a find. The shadow records the queries in order, so the last one
        // is the text just typed.
        assertEquals("news", engine().finds.get(engine().finds.size() - 1));
        engine().findListener.onFindResultReceived(0, 5, true);
        // The reported active match is zero-based, so match 0 of 5 shows as 1/5.
        assertEquals("1/5", tab.findResultText.getText().toString());

        int before = engine().finds.size();
        // Enter in the input is consumed and runs the search again.
        assertTrue(tab.findInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(engine().finds.size() > before);

        view(R.id.btnFindNext).performClick();
        view(R.id.btnFindPrevious).performClick();
        // Next calls findNext with true and previous with false, in that order.
        assertEquals(List.of(true, false), engine().findNexts);

        view(R.id.btnFindClose).performClick();
        assertFalse(tab.searchMode);
        assertEquals(View.GONE, tab.searchBar.getVisibility());
        assertEquals(View.VISIBLE, tab.toolbar.getVisibility());
        // Closing ends with an empty query, which clears the page's matches.
        assertEquals("", engine().finds.get(engine().finds.size() - 1));
        // counts that come after the bar is closed are not shown
        engine().findListener.onFindResultReceived(1, 5, true);
        // The late result leaves the last shown count, 1/5, unchanged.
        assertEquals("1/5", tab.findResultText.getText().toString());
    }

    private ContextMenuBuilder longPress(int type, String extra) {
        // Sets the hit test the web view will report and builds the context menu it would show,
        // with no real touch.
        engine().setHitTestResult(ShadowPageWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        tab.webView.createContextMenu(menu);
        return menu;
    }

    @Test
    public void longPressMenuFollowsTheHitTest() {
        open("AM730");
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link.example/a");
        // Only the items for the hit type are visible; the rest of the menu stays hidden.
        assertTrue(menu.findItem(R.id.anchor_open).isVisible());
        assertFalse(menu.findItem(R.id.image_open).isVisible());
        assertFalse(menu.findItem(R.id.phone_dial).isVisible());
        menu.performIdentifierAction(R.id.anchor_open, 0);
        assertEquals("http://link.example/a", engine().getLastLoadedUrl());
        menu.performIdentifierAction(R.id.anchor_copy, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://link.example/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/b.png");
        assertTrue(menu.findItem(R.id.image_save).isVisible());
        assertFalse(menu.findItem(R.id.anchor_open).isVisible());
        menu.performIdentifierAction(R.id.image_open, 0);
        assertEquals("http://img.example/b.png", engine().getLastLoadedUrl());
        shadowOf(activity.getApplication()).checkActivities(true);
        // Saving an image given as a data URL fails, and the download error toast is shown.
        longPress(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAAA").performIdentifierAction(R.id.image_save, 0);
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());

        menu = longPress(WebView.HitTestResult.PHONE_TYPE, "12345");
        assertTrue(menu.findItem(R.id.phone_dial).isVisible());
        // Phone, email and geo items carry an intent whose URI adds the scheme to the extra. The
        // geo address is put in a query, with spaces encoded as plus signs.
        assertEquals(Uri.parse("tel:12345"), menu.findItem(R.id.phone_dial).getIntent().getData());
        menu = longPress(WebView.HitTestResult.EMAIL_TYPE, "a@b.example");
        assertEquals(Uri.parse("mailto:a@b.example"), menu.findItem(R.id.email_send).getIntent().getData());
        menu = longPress(WebView.HitTestResult.GEO_TYPE, "1 Main St");
        assertEquals(Uri.parse("geo:0,0?q=1+Main+St"), menu.findItem(R.id.geo_open).getIntent().getData());

        menu = longPress(WebView.HitTestResult.UNKNOWN_TYPE, null);
        // A hit of unknown type builds an empty menu.
        assertEquals(0, menu.size());
    }

    @Test
    public void pageEventsGoToTheSystemPromptOnceAndShowFullScreenVideo() {
        open("AM730");
        // A mailto link is handed to another app and the web view is told to skip it. An https
        // page stays in the web view and starts nothing.
        assertTrue(tab.webViewClient.shouldOverrideUrlLoading(tab.webView, "mailto:a@b.example"));
        assertEquals(Uri.parse("mailto:a@b.example"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(tab.webViewClient.shouldOverrideUrlLoading(tab.webView, "https://www.am730.com.hk/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        final List<String> answers = new ArrayList<>();
        // The geolocation prompt is shown as a dialog, and the callback is answered only when a
        // button is pressed.
        tab.chromeClient.onGeolocationPermissionsShowPrompt("http://maps.example", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow + " " + retain);
            }
        });
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button grants the origin access once: allow is true and retain is false.
        assertEquals(List.of("http://maps.example true false"), answers);

        View video = new View(activity);
        final int[] hidden = {0};
        // A full-screen video view replaces the web view inside the custom view container.
        tab.chromeClient.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
            }
        });
        assertEquals(View.VISIBLE, tab.customViewContainer.getVisibility());
        assertSame(tab.customViewContainer, video.getParent());
        assertEquals(View.GONE, tab.webView.getVisibility());
        assertTrue(activity.isCustomViewShowing());

        // Hiding twice calls the page's callback only once, so a second hide is ignored.
        tab.chromeClient.onHideCustomView();
        tab.chromeClient.onHideCustomView();
        assertEquals(1, hidden[0]);
        assertEquals(View.GONE, tab.customViewContainer.getVisibility());
        assertEquals(View.VISIBLE, tab.webView.getVisibility());
    }

    @Test
    public void backUndoesInOrderThenLeavesThePageThenExits() throws Exception {
        // A tall page lets the auto scroll below make progress before back stops it.
        ShadowPageWebView.pageHeight = 100000;
        open("AM730");
        view(R.id.btnMenu).performClick();
        tapMenuEntry(R.string.search_text);
        tab.chromeClient.onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        // The find bar closes first even though the video was shown after it, so back follows a
        // fixed order by kind rather than by recency.
        activity.onBackPressed();
        assertFalse(tab.searchMode);
        assertTrue(activity.isCustomViewShowing());
        activity.onBackPressed();
        assertFalse(activity.isCustomViewShowing());

        activity.startAutoScroll(50, true);
        waitFor(() -> tab.webView.getScrollY() > 0);
        activity.onBackPressed();
        assertFalse(activity.isAutoScrolling());
        view(R.id.btnMenu).performClick();
        activity.onBackPressed();
        assertFalse(activity.menuShown);
        view(R.id.btnBookmarks).performClick();
        assertTrue(drawerOpen());
        activity.onBackPressed();
        assertFalse(drawerOpen());

        // With history available, back goes back in the web view; without it, back leaves the tab
        // for the start page.
        tab.webView.loadUrl("http://www.am730.com.hk/news");
        engine().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, engine().getGoBackInvocations());
        engine().setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(BrowserActivity.PageType.START, activity.pageType);

        // On the start page the first back only warns with a toast, and the next one finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.warn_double_back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        open("AM730");
        final List<Uri[]> values = new ArrayList<>();
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                values.add(value);
            }
        };
        // Returning true tells the web view the tab handles the request. The tab starts a chooser
        // intent for result request code 1.
        assertTrue(tab.chromeClient.onShowFileChooser(tab.webView, page, null));
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri file = Uri.parse("content://files/1");
        // An OK result's data URI is passed to the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, values.get(0));

        // A cancelled result still answers the page, with null, and the activity's stored callback
        // is cleared.
        tab.chromeClient.onShowFileChooser(tab.webView, page, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(values.get(1));
        assertNull(activity.uploadCallback);
    }
}
