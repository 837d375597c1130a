/*
 * Exercises the start page: the site grid, the sort and filter buttons with their icons and
 * toasts, taps and long presses on sites, and the menu with its full-screen and image entries.
 * Each test starts from launch(false), acts through clicks or direct calls on the activity, then
 * reads the grid through siteGrid, siteAt and positionOf, the drawable resource a button shows,
 * the latest toast and the stored preferences. Sort and filter state lives in the activity, so
 * each click moves on from the state the previous one left.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.drarofen.newsbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class StartPageTest extends AppTestBase {

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < siteGrid().getCount(); i++) names.add(siteAt(i).name);
        return names;
    }

    private int iconOf(int id) {
        // Reads the resource ID Robolectric records for the button's current drawable, so a test
        // can tell which icon is shown.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheChosenSitesWithTheDrawerClosed() {
        // Built the same way as the key 'is show siteHKAM730': prefix, region code, site name.
        prefs().edit().putBoolean("is show site" + "HK" + "AM730", false).commit();
        launch(false);

        assertTrue(activity.currentFragment instanceof SiteGridSetup);
        // 157 sites less the hidden AM730.
        assertEquals(156, siteGrid().getCount());
        assertEquals(-1, positionOf("AM730"));
        assertTrue(positionOf("The Standard") >= 0);
        assertFalse(drawerOpen());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The grid has children only after layout, so the page is laid out before counting them.
        layOutAsPhone();
        assertTrue(startPage().gridView.getChildCount() > 0);
    }

    @Test
    public void sortButtonCyclesModesWithIconToastAndOrder() {
        launch(false);
        // by type (the default): regions in their order, names A-Z inside
        assertEquals(R.drawable.sort_type, iconOf(R.id.start_sort));
        // The first site is from HK and the last from UK, the two ends of the region order.
        assertEquals(CustomActivity.NewsRegion.HK, ((SiteRecord) siteAt(0)).siteType);
        assertEquals(CustomActivity.NewsRegion.UK, ((SiteRecord) siteAt(siteGrid().getCount() - 1)).siteType);

        // Listed in the order clicks reach them: from type, the mode goes 0, 1, 2, 3, and the
        // fourth click lands back on type.
        int[] icons = {R.drawable.sort_recent, R.drawable.sort_most_view, R.drawable.sort_az, R.drawable.sort_type};
        int[] labels = {R.string.recent_view, R.string.most_view, R.string.alphabet, R.string.type};
        for (int mode = 0; mode < 4; mode++) {
            view(R.id.start_sort).performClick();
            assertEquals(mode, activity.getMainSortMode());
            assertEquals(icons[mode], iconOf(R.id.start_sort));
            assertEquals(activity.getString(R.string.sort_by) + ": " + activity.getString(labels[mode]),
                    ShadowToast.getTextOfLatestToast());
            if (mode == 0) assertEquals("Yahoo! 香港新聞", siteAt(0).name);
            if (mode == 2) {
                List<String> names = names();
                // Each neighbouring pair is compared ignoring case, which shows the whole list
                // runs A–Z.
                for (int i = 1; i < names.size(); i++)
                    assertTrue(names.get(i - 1).compareToIgnoreCase(names.get(i)) <= 0);
            }
        }
    }

    @Test
    public void filterButtonAndLongPressMarkSites() {
        launch(false);
        longPressSite("AM730");
        // Marking keeps the site in the unfiltered grid.
        assertEquals(157, siteGrid().getCount());

        // The filter steps through not marked, marked only and no filter: 156, then 1, then 157
        // sites.
        view(R.id.start_filter).performClick();
        assertEquals(R.drawable.filter_not_important, iconOf(R.id.start_filter));
        assertEquals(activity.getString(R.string.filter_by) + ": " + activity.getString(R.string.not_marked),
                ShadowToast.getTextOfLatestToast());
        assertEquals(156, siteGrid().getCount());
        assertEquals(-1, positionOf("AM730"));

        view(R.id.start_filter).performClick();
        assertEquals(R.drawable.filter_important, iconOf(R.id.start_filter));
        assertEquals(1, siteGrid().getCount());
        assertEquals("AM730", siteAt(0).name);

        // a second long press unmarks
        longPressSite("AM730");
        // The marked-only grid updates at once: with AM730 unmarked it is empty.
        assertEquals(0, siteGrid().getCount());

        view(R.id.start_filter).performClick();
        assertEquals(R.drawable.filter_no, iconOf(R.id.start_filter));
        assertEquals(157, siteGrid().getCount());
    }

    @Test
    public void tapOpensTheSiteOnceAndFeedsRecentAndMostViewed() {
        launch(false);
        BrowserFragment tab = tapSite("The Standard");
        assertEquals(BrowserActivity.PageType.WEBVIEW, activity.pageType);
        assertEquals("The Standard", tab.site.name);
        ShadowWebView web = shadowOf(tab.webView);
        assertEquals("http://www.thestandard.com.hk/", web.getLastLoadedUrl());

        // A later URL in the same tab, so the second tap can be seen not to reload the site.
        tab.webView.loadUrl("http://www.thestandard.com.hk/news");
        activity.switchFragment(activity.getStartFragment(), BrowserActivity.PageType.START);
        // Tapping an already open site returns its existing tab.
        assertSame(tab, tapSite("The Standard"));
        // the tab kept alive keeps its page
        assertEquals("http://www.thestandard.com.hk/news", web.getLastLoadedUrl());

        activity.switchFragment(activity.getStartFragment(), BrowserActivity.PageType.START);
        // The first click gives recent order and the second most viewed; The Standard leads both
        // as the only site viewed.
        view(R.id.start_sort).performClick();
        assertEquals("The Standard", siteAt(0).name);
        view(R.id.start_sort).performClick();
        assertEquals("The Standard", siteAt(0).name);
        // Index 1 is 1 after two taps, so reopening the kept tab does not count a view.
        assertEquals(Long.valueOf(1), activity.loadLongArray("DATA_The Standard")[1]);
    }

    @Test
    public void menuButtonMenuKeyAndBackOpenAndCloseTheMenu() {
        launch(false);
        View menuBar = startPage().menuBar;
        view(R.id.start_menu).performClick();
        assertTrue(activity.menuShown);
        assertEquals(View.VISIBLE, startPage().grid.getVisibility());
        assertEquals(View.VISIBLE, menuBar.getVisibility());
        // The menu grid holds one cell per start menu entry.
        assertEquals(activity.startMenuItems.size(), startPage().grid.getAdapter().getCount());

        view(R.id.start_menu).performClick();
        assertFalse(activity.menuShown);
        // Hidden with INVISIBLE, so the bar keeps its place in the layout.
        assertEquals(View.INVISIBLE, menuBar.getVisibility());

        // The menu key opens it again, and back then closes it and hides its grid.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, menuBar.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.menuShown);
        assertEquals(View.INVISIBLE, startPage().grid.getVisibility());
    }

    @Test
    public void fullScreenEntryTogglesStateAndIcon() {
        launch(false);
        view(R.id.start_menu).performClick();
        tapMenuEntry(R.string.fullscreen);
        assertTrue(activity.fullScreen);
        assertFalse(activity.menuShown);
        // Full screen sets SYSTEM_UI_FLAG_FULLSCREEN on the decor view and closes the menu, which
        // is reopened to read the entry's new icon.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        view(R.id.start_menu).performClick();
        assertEquals(R.drawable.ic_action_return_from_full_screen, iconInMenu(R.string.fullscreen));

        // The menu is still open from the last click, so the entry can be tapped again at once.
        tapMenuEntry(R.string.fullscreen);
        assertFalse(activity.fullScreen);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        view(R.id.start_menu).performClick();
        assertEquals(R.drawable.ic_action_full_screen, iconInMenu(R.string.fullscreen));
    }

    @Test
    public void imageToggleEntryAppliesToTheNextPageLoad() {
        launch(false);
        view(R.id.start_menu).performClick();
        tapMenuEntry(R.string.imagetoggle);
        // The tap stores false and toasts that images are off.
        assertFalse(prefs().getBoolean("image toggle", true));
        assertEquals(activity.getString(R.string.load_image_off), ShadowToast.getTextOfLatestToast());
        view(R.id.start_menu).performClick();
        assertEquals(R.drawable.imagetoggle_on, iconInMenu(R.string.imagetoggle));

        BrowserFragment tab = tapSite("AM730");
        // The setting reaches the WebView in onPageStarted, which the test calls itself.
        tab.webViewClient.onPageStarted(tab.webView, tab.site.url, null);
        assertFalse(tab.webView.getSettings().getLoadsImagesAutomatically());

        // The browser page has its own menu button, btnMenu.
        view(R.id.btnMenu).performClick();
        tapMenuEntry(R.string.imagetoggle);
        assertEquals(activity.getString(R.string.load_image_on), ShadowToast.getTextOfLatestToast());
        tab.webViewClient.onPageStarted(tab.webView, tab.site.url, null);
        assertTrue(tab.webView.getSettings().getLoadsImagesAutomatically());
    }

    private int iconInMenu(int titleRes) {
        // Gives 0 when no entry has that title.
        for (MenuEntry e : activity.startMenuItems) if (e.titleRes == titleRes) return e.iconRes;
        return 0;
    }
}
