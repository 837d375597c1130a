/*
 * Drives the dialogs behind the menu's settings entries under Robolectric and checks what each one
 * changes. A test launches the activity, opens sites in tabs, picks an entry through
 * dialogFromMenu, changes the dialog's controls and presses a button, then reads the web view
 * shadows, stored preferences, system settings and the latest toast. dialogFromMenu works from
 * either page because it picks the menu button by the current fragment, and it relies on
 * getLatestDialog returning the dialog just opened. openAndGoHome leaves a tab alive in the
 * background, so settings meant for every tab can be checked on more than the one on screen.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.drarofen.newsbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class SettingsDialogTest extends AppTestBase {

    /**
     * Only a BrowserFragment page uses btnMenu; any other current fragment is taken to be the
     * start page with start_menu. The cast fails if the entry opens something other than an
     * AlertDialog.
     */
    private AlertDialog dialogFromMenu(int entry) {
        view(activity.currentFragment instanceof BrowserFragment ? R.id.btnMenu : R.id.start_menu).performClick();
        tapMenuEntry(entry);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private BrowserFragment openAndGoHome(String site) {
        BrowserFragment tab = tapSite(site);
        // Going back to the start page keeps the tab, so the caller's reference still points at a
        // live page; idle runs the work the switch queues before the next step.
        activity.switchFragment(activity.getStartFragment(), BrowserActivity.PageType.START);
        idle();
        return tab;
    }

    @Test
    public void dayNightSwitchRunsTheColourScriptOnEveryTabThenReloads() {
        launch(false);
        BrowserFragment first = openAndGoHome("AM730");
        BrowserFragment second = tapSite("The Standard");

        AlertDialog dialog = dialogFromMenu(R.string.day_night_mode);
        assertEquals(activity.getString(R.string.to_night_mode), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The first tab was in the background when the dialog ran, so this shows the night script
        // goes to every tab, not just the one on screen.
        for (BrowserFragment tab : new BrowserFragment[] {first, second})
            assertTrue(shadowOf(tab.webView).getLastEvaluatedJavascript().contains("backgroundColor='black'"));

        dialog = dialogFromMenu(R.string.day_night_mode);
        assertEquals(activity.getString(R.string.to_day_mode), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Day mode is checked by a single reload on each tab, not by another script.
        assertEquals(1, shadowOf(first.webView).getReloadInvocations());
        assertEquals(1, shadowOf(second.webView).getReloadInvocations());
    }

    @Test
    public void brightnessOkStoresAndCancelRestores() {
        ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Manual mode and a level of 100 are set before launch so that Cancel has a known value to
        // restore.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        launch(false);
        View overlay = startPage().backgroundView;

        AlertDialog dialog = dialogFromMenu(R.string.brightness);
        SeekBar app = (SeekBar) dialog.findViewById(R.id.brightness_app_seekbar);
        // The app slider runs against the overlay's alpha: progress max − 120 gives a black
        // overlay of alpha 120, and progress max gives alpha 0, as the second dialog checks.
        app.setProgress(app.getMax() - 120);
        assertEquals(Color.argb(120, 0, 0, 0), ((ColorDrawable) overlay.getBackground()).getColor());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The stored value is the overlay alpha, 120, not the slider progress.
        assertEquals(120, prefs().getInt("app brightness", 0));

        dialog = dialogFromMenu(R.string.brightness);
        ((SeekBar) dialog.findViewById(R.id.brightness_seekbar)).setProgress(30);
        app = (SeekBar) dialog.findViewById(R.id.brightness_app_seekbar);
        app.setProgress(app.getMax());
        // The system slider writes SCREEN_BRIGHTNESS at once, while the dialog is still open.
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Color.argb(0, 0, 0, 0), ((ColorDrawable) overlay.getBackground()).getColor());
        // Cancel puts back both values held before the dialog opened, level 100 and alpha 120, and
        // leaves the stored preference untouched.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(100, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Color.argb(120, 0, 0, 0), ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(120, prefs().getInt("app brightness", 0));
    }

    @Test
    public void clearHistoryClearsWhatIsCheckedAndRemembersTheChoices() {
        launch(false);
        BrowserFragment tab = tapSite("AM730");
        // Gives the site a cookie so that clearing cookies has something to remove.
        CookieManager.getInstance().setCookie("http://www.am730.com.hk/", "a=1");

        AlertDialog dialog = dialogFromMenu(R.string.clear_history);
        // Each click toggles a box; after these three, cache, history and cookies are checked and
        // form data stays unchecked.
        dialog.findViewById(R.id.clear_history_cache).performClick();
        dialog.findViewById(R.id.clear_history_history).performClick();
        dialog.findViewById(R.id.clear_history_cookie).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        ShadowWebView web = shadowOf(tab.webView);
        assertTrue(web.wasClearCacheCalled());
        assertFalse(web.wasClearFormDataCalled());
        // history goes once the site's page has loaded again
        assertEquals("http://www.am730.com.hk/", web.getLastLoadedUrl());
        assertFalse(web.wasClearHistoryCalled());
        // Plays the end of the reload by calling the client directly; clearHistory is tied to this
        // callback, not to the OK button.
        tab.webViewClient.onPageFinished(tab.webView, "http://www.am730.com.hk/");
        assertTrue(web.wasClearHistoryCalled());
        assertNull(CookieManager.getInstance().getCookie("http://www.am730.com.hk/"));
        assertEquals(activity.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());

        // Reopening shows the boxes as they were last left, so the choices outlive the dialog.
        dialog = dialogFromMenu(R.string.clear_history);
        assertTrue(((CheckBox) dialog.findViewById(R.id.clear_history_cache)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.clear_history_formdata)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.clear_history_cookie)).isChecked());
    }

    @Test
    public void otherSettingsStoreTabsKeptAndTheVideoOption() {
        launch(false);
        openAndGoHome("AM730");
        idleFor(1000);
        openAndGoHome("The Standard");
        idleFor(1000);

        AlertDialog dialog = dialogFromMenu(R.string.other);
        ((SeekBar) dialog.findViewById(R.id.sbActiveSite)).setProgress(1);
        ((RadioGroup) dialog.findViewById(R.id.rg_video_option)).check(R.id.rb_video_method2);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Progress 1 is stored as 2, so the stored count of kept tabs is the progress plus one;
        // the second video radio button is stored as 2.
        assertEquals(2, prefs().getInt("active site", 0));
        assertEquals(2, prefs().getInt("video option", 0));

        BrowserFragment tab = tapSite("明報");
        int alive = 0;
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BrowserFragment) alive++;
        // The third site made three tabs in all, but only the stored two remain.
        assertEquals(2, alive);

        // option 2: a full-screen video keeps the screen on whatever the focus
        tab.chromeClient.onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        tab.chromeClient.onHideCustomView();
        tab.chromeClient.onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        // The flag is cleared by hand so that only the focus change can set it again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.onWindowFocusChanged(false);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void rateButtonOpensTheStoreOrToastsWhenNothingCan() {
        launch(false);
        AlertDialog dialog = dialogFromMenu(R.string.about);
        dialog.findViewById(R.id.rate_app_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.drarofen.newsbrowser"), store.getData());

        // From here Robolectric resolves started intents against installed activities; none
        // handles the market URI, so the app falls back to the toast.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.rate_app_button).performClick();
        assertEquals(activity.getString(R.string.no_available_app), ShadowToast.getTextOfLatestToast());
    }
}
