/*
 * Base Android activity for a browser that holds one start page and several per-site browser pages
 * in a single container, switching between them by hiding and showing fragments rather than
 * replacing them. Subclasses supply the start fragment, the bookmark list, the menu actions and a
 * first-use guide. onCreate builds the drawer and the shared menu entries and then shows the start
 * page, and onResume finishes the first load. Many methods cast currentFragment according to
 * pageType, so both must change together, which showFragment does. User options live in the
 * SharedPreferences file named by prefsName and are read back each time a feature runs.
 */
package com.drarofen.basebrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.drarofen.basebrowser.adapter.BookmarkCursorAdapter;
import com.drarofen.newsbrowser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BrowserActivity extends android.support.v4.app.FragmentActivity {

    public static boolean										debugMode				= false;
    /**
     * Holds one sorted bookmark list per sort mode, indexed by the same mode numbers that
     * sortBookmarks takes.
     */
    public static ArrayList<ArrayList<SiteItem>>				sortedLists				= new ArrayList<ArrayList<SiteItem>>();
    /**
     * Name of the SharedPreferences file that every setting in this class is read from and written
     * to, always opened in MODE_PRIVATE.
     */
    public static String										prefsName				= "settings";
    /**
     * Entries for the start page's menu grid. resetFragments replaces this list with a new empty
     * one before onCreate fills it, so a second onCreate does not add the entries twice.
     */
    public ArrayList<MenuEntry>									startMenuItems			= new ArrayList<MenuEntry>();
    /**
     * Entries for the browser page's menu grid. It is filled in onCreate after resetFragments has
     * replaced it, like startMenuItems.
     */
    public ArrayList<MenuEntry>									webMenuItems			= new ArrayList<MenuEntry>();
    private boolean												menuVisible				= false;
    String														currentUrl;
    /**
     * Pending file-chooser callback. onActivityResult for request code 1 hands it exactly one Uri,
     * or null, and then clears it.
     */
    public ValueCallback<Uri>									uploadCallback;
    /**
     * Drawer views are looked up in onCreate. closeDrawer and openDrawer check them for null, so
     * calling either before that does nothing.
     */
    private DrawerLayout										drawerLayout;
    private View												drawerView;
    private View												closeDrawerButton;
    private ListView											bookmarkList;

    /**
     * Built in onCreate. The same instances can sit in both startMenuItems and webMenuItems, so an
     * iconRes change made on one page is seen by the other.
     */
    private MenuEntry menuBookmark;
    private MenuEntry menuDayNight;
    private MenuEntry menuBrightness;
    private MenuEntry menuAutoRefresh;
    private MenuEntry menuAutoScroll;
    private MenuEntry menuFullScreen;
    private MenuEntry menuClearHistory;
    private MenuEntry menuAbout;
    private MenuEntry menuImageToggle;
    private MenuEntry menuCurrentPage;
    private MenuEntry menuSearch;
    private MenuEntry menuToolbar;
    private MenuEntry menuOther;
    /**
     * Kind of fragment in currentFragment. START means a StartFragment and WEBVIEW a
     * BrowserFragment, and code casts on that basis. OTHER is the state after resetFragments,
     * before any page is shown.
     */
    PageType													pageType				= PageType.OTHER;
    /**
     * Number of browser fragments kept alive, counting the current one. It is loaded from the
     * 'active site' preference in onCreate and changed by the other-settings dialog.
     * removeExtraFragments removes the older fragments beyond this count.
     */
    public int													activeSite				= 4;	// start from 1
    /**
     * Created lazily by getStartFragment and set back to null by resetFragments, so the next call
     * builds a fresh one.
     */
    public StartFragment	startFragment			= null;
    /**
     * Fragment now shown in the container. It is null until the first showFragment.
     */
    public android.support.v4.app.Fragment								currentFragment;
    /**
     * True from resetFragments until onResume has done the first load. While it is true,
     * switchFragment only hides and shows, and skips the ad, progress, colour, full-screen and
     * cleanup steps.
     */
    private boolean												needsFragmentLoad		= true;
    /**
     * The user's full-screen choice from the menu. closeMenu, hideCustomView, switchFragment and
     * onWindowFocusChanged reapply full screen while it is set.
     */
    public boolean												fullScreen				= false;
    /**
     * Set by the first back press on the start page and cleared 2000 ms later. A second press
     * inside that window leaves the activity.
     */
    private boolean												backPressedOnce			= false;
    /**
     * Source list for sortBookmarks. resetFragments sets it to a new empty list.
     */
    public ArrayList<SiteItem>									bookmarks				= new ArrayList<SiteItem>();

    /**
     * Preference keys that remember which boxes were ticked in the clear-history dialog, so the
     * dialog opens with the last choice.
     */
    String														clearCacheKey			= "clear cache";
    String														clearCookieKey			= "clear cookie";
    String														clearFormDataKey		= "clear formdata";
    String														clearHistoryKey			= "clear history";
    String														clearSslKey				= "clear ssl";
    /**
     * Current colour mode, flipped by toggleNightMode and read by applyNightMode. It is not saved
     * to preferences, so each new activity instance starts in day mode.
     */
    boolean														dayMode					= true;
    /**
     * Created with the activity, so posted tasks, such as AutoScrollTask steps, run on the
     * activity's thread.
     */
    private Handler												handler					= new Handler();
    /**
     * Result handed to uploadCallback when the chooser returns RESULT_OK with a null intent.
     */
    public Uri													defaultUri				= null;
    /**
     * Whether the overlay menu grid is showing. openMenu and closeMenu check it so repeated calls
     * do nothing, and onBackPressed closes the menu while it is set.
     */
    public boolean												menuShown				= false;
    /**
     * Preference key for the video full-screen option, read by onWindowFocusChanged and written by
     * the other-settings dialog. The stored values are 0, 1 or 2, and videoOptionDefault is used
     * when nothing is stored.
     */
    private String														videoOptionKey			= "video option";
    private int													videoOptionDefault			= 0;


    /**
     * START and WEBVIEW choose the class that currentFragment is cast to. Most methods that branch
     * on the page type do nothing for OTHER.
     */
    public enum PageType {
        START, WEBVIEW, OTHER
    }

    public abstract void reloadContent();



    /**
     * Called once by getStartFragment, which then attaches the fragment_type and site_name
     * arguments. An implementation only has to build the fragment.
     */
    public abstract StartFragment createStartFragment();

    /**
     * Called from onCreate right after bookmarkList is looked up, so implementations can bind that
     * ListView.
     */
    public abstract void initBookmarkList();



    // first use guide
    public abstract void showFirstUseGuide();



    public boolean isMenuVisible()
    {
        return menuVisible;
    }

    /**
     * Closes the drawer only when it is open. It does nothing before onCreate has looked up the
     * views.
     */
    public void closeDrawer()
    {
        if (drawerLayout != null && drawerView != null) {
            if (drawerLayout.isDrawerOpen(drawerView)) drawerLayout.closeDrawer(drawerView);
        }
    }
    /**
     * Opens the drawer only when it is closed. Like closeDrawer, it is harmless before the views
     * exist.
     */
    public void openDrawer()
    {
        if (drawerLayout != null && drawerView != null) {
            if (!drawerLayout.isDrawerOpen(drawerView)) drawerLayout.openDrawer(drawerView);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("onCreate", "onCreate");

        super.onCreate(savedInstanceState);


        // The ads and bookmark helpers are set up before any view exists. resetFragments then
        // removes any fragments the support manager restored in super.onCreate, so the start page
        // shown at the end is the only page.
        AdsHelper.initStartApp(this);
        BookmarkDb.initSession(this);
        resetFragments();

        // init the icon database
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());


        // The layout must be set before the drawer, list and close button are looked up below.
        setContentView(R.layout.activity_main);
        // init left drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, the current page's ad view is hidden, and it is shown again
        // when the drawer closes. On each opening a new BookmarkCursorAdapter is bound over a
        // fresh query, so bookmarks added since the last opening appear.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Not used
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("onCreate", "onDrawerOpened");
                // hide ADS
                View adView = getCurrentAdView();
                if (adView != null) {
                    adView.setVisibility(View.INVISIBLE);
                    Log.i("ADS", "adhide");
                }
                // rebind cursor to get latest data
                bookmarkList.setAdapter(new BookmarkCursorAdapter(BrowserActivity.this, BookmarkDb.queryBookmarks(BrowserActivity.this), false));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("onCreate", "onDrawerClosed");
                // show ADS
                View adView = getCurrentAdView();
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    Log.i("ADS", "adshow");
                }
            }

            // Not used
            @Override
            public void onDrawerStateChanged(int newState) {}
        });
        drawerView = findViewById(R.id.drawerContainer);
        closeDrawerButton = findViewById(R.id.btnCloseDrawer);
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Main", "btnCloseDrawer clicked");
                closeDrawer();
            }
        });
        // bookmarkList has to be assigned before initBookmarkList runs, because subclasses fill
        // this view there.
        bookmarkList = (ListView) findViewById(R.id.bookmarkListView);
        initBookmarkList();


        // Restores the number of browser pages to keep, which is 4 when nothing has been saved.
        activeSite = getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("active site", 4);

        // Each MenuEntry gets a number, a label string, an icon and a click action. Most actions
        // close the menu first and then open their dialog.
        menuDayNight = new MenuEntry(2, R.string.day_night_mode, R.drawable.daynight, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showNightModeDialog();
            }

        });

        menuBrightness = new MenuEntry(3, R.string.brightness, R.drawable.ic_action_brightness_high, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showBrightnessDialog();
            }

        });

        menuAutoRefresh = new MenuEntry(4, R.string.auto_refresh, R.drawable.auto_refresh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showAutoRefreshDialog();
            }

        });

        menuAutoScroll = new MenuEntry(5, R.string.auto_scroll, R.drawable.downscroll, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showAutoScrollDialog();
            }

        });

        menuFullScreen = new MenuEntry(6, R.string.fullscreen, R.drawable.ic_action_full_screen, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggleFullScreen runs first with updateFlag true, so the closeMenu call that
                // follows sees the new fullScreen value when it decides whether to reapply full
                // screen. The icon then swaps to match: the return-from-full-screen icon while
                // full screen is on.
                toggleFullScreen(!fullScreen, true);
                closeMenu();
                if (fullScreen) {
                    menuFullScreen.iconRes = R.drawable.ic_action_return_from_full_screen;
                } else {
                    menuFullScreen.iconRes = R.drawable.ic_action_full_screen;
                }
            }

        });
        // The icon follows the stored 'image toggle' value, true by default: true gives
        // imagetoggle_off and false gives imagetoggle_on, the same mapping the click handler uses.
        boolean image = getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("image toggle", true);
        int imageToggleIcon = R.drawable.imagetoggle_off;
        if (image) {
            imageToggleIcon = R.drawable.imagetoggle_off;
        }
        else {
            imageToggleIcon = R.drawable.imagetoggle_on;
        }
        menuImageToggle = new MenuEntry(10,R.string.imagetoggle,imageToggleIcon,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The handler reads the stored value again instead of keeping a copy, so each
                // click flips whatever is saved. commit writes synchronously before the toast
                // reports the new state.
                boolean image = getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("image toggle", true);
                image = !image;

                SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                editor.putBoolean("image toggle", image);
                editor.commit();

                if(image) {
                    menuImageToggle.iconRes = R.drawable.imagetoggle_off;
                }
                else {
                    menuImageToggle.iconRes = R.drawable.imagetoggle_on;
                }
                closeMenu();


                Toast.makeText(BrowserActivity.this, image? R.string.load_image_on : R.string.load_image_off, Toast.LENGTH_SHORT).show();
            }
        });

        menuClearHistory = new MenuEntry(7, R.string.clear_history, R.drawable.ic_action_discard, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showClearHistoryDialog();
            }

        });

        menuAbout = new MenuEntry(8, R.string.about, R.drawable.ic_action_about, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showAboutDialog();
            }

        });

        menuBookmark = new MenuEntry(1001, R.string.menu_bookmark, R.drawable.menu_bookmark, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showBookmarkDialog();
            }

        });

        menuCurrentPage = new MenuEntry(11, R.string.current_page, R.drawable.current_page, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showCurrentPageDialog();
            }

        });

        // Puts the current browser page into search mode. It focuses the find input, forces the
        // soft keyboard up, clears the last result text and swaps the toolbar for the search bar.
        // It casts currentFragment without checking pageType, so this entry belongs only in
        // webMenuItems; closeSearch undoes each step.
        menuSearch = new MenuEntry(12, R.string.search_text, R.drawable.ic_action_search, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                BrowserFragment frag =(BrowserFragment)currentFragment;
                frag.searchMode = true;
                frag.findInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                frag.findResultText.setText("");
                frag.searchBar.setVisibility(View.VISIBLE);
                frag.toolbar.setVisibility(View.INVISIBLE);
            }

        });

        menuToolbar = new MenuEntry(13, R.string.toolbar, R.drawable.toolbar, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showToolbarDialog();
            }

        });

        menuOther = new MenuEntry(15, R.string.other, R.drawable.other_setting, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                showOtherSettingsDialog();
            }

        });


        // set up all the menu items
        startMenuItems.add(menuDayNight);
        // The start page gets the settings entries only. The browser list adds bookmark, current
        // page, search, auto refresh, auto scroll and toolbar, which act on the current browser
        // page.
        startMenuItems.add(menuBrightness);
        startMenuItems.add(menuFullScreen);
        startMenuItems.add(menuImageToggle);
        startMenuItems.add(menuClearHistory);
        startMenuItems.add(menuOther);
        startMenuItems.add(menuAbout);

        webMenuItems.add(menuBookmark);
        webMenuItems.add(menuCurrentPage);
        webMenuItems.add(menuSearch);
        webMenuItems.add(menuDayNight);
        webMenuItems.add(menuBrightness);
        webMenuItems.add(menuAutoRefresh);
        webMenuItems.add(menuAutoScroll);
        webMenuItems.add(menuFullScreen);
        webMenuItems.add(menuImageToggle);
        webMenuItems.add(menuClearHistory);
        webMenuItems.add(menuToolbar);
        webMenuItems.add(menuOther);
        webMenuItems.add(menuAbout);

        // Runs after both lists are filled, so subclasses can change their entries or add more.
        initMenuItems();



        // needsFragmentLoad is still true here, so switchFragment only adds and shows the start
        // page. onResume repeats the switch and applies the background colour.
        switchFragment(getStartFragment(), PageType.START);

        // The activity always starts with the drawer closed.
        drawerLayout.closeDrawer(drawerView);
    }

    /***
     * Subclass use this to set up menu items' actions
     */
    public abstract void initMenuItems();



    /**
     * The menu key toggles the overlay menu and consumes the event, unless a custom view is
     * showing. In that case, and for every other key, the default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        Log.i("onKeyUp", "activity onKeyUp");
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            Log.i("onKeyUp", "menu up");
            if (!isCustomViewShowing())
            {
                toggleMenu();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /* ****************************************************************************************************************** *
     * Bookmark
     * ****************************************************************************************************************** */

    // sorts the bookmarks: 0 and 1 by stored data, 2 by name, 3 by site type and then name
    public ArrayList<SiteItem> sortBookmarks(int mode)
    {
        // result and prevData are kept in step: for modes 0 to 2, prevData[i] holds the sort value
        // of result[i]. The insertion loop compares against those stored values instead of loading
        // them again.
        ArrayList<SiteItem> result = new ArrayList<SiteItem>();
        ArrayList<Object> prevData = new ArrayList<Object>();


        for (SiteItem site : bookmarks)
        {
            // Per-site counters are stored in preferences as a long array under DATA_ followed by
            // the site name. A site without one gets {0, -1, 0} written, so after one call every
            // bookmark has an entry.
            String dataKey = "DATA_" + site.name;
            Long[] data = loadLongArray(dataKey);
            if (data.length <= 0)
            {
                // initial value
                data = new Long[] {0L, -1L, 0L};
                saveLongArray(data, dataKey);
            }


            Object val = null;

            // Picks the sort key: element 0 or 1 of the stored array, or the name. Mode 3 compares
            // SiteRecord fields directly and keeps no key. Any other mode leaves val null and
            // matches no branch below, so sites stay in bookmark order.
            switch (mode)
            {
                case 0:
                    val = data[0];
                    break;
                case 1:
                    val = data[1];
                    break;
                case 2:
                    val = site.name;
                    break;

                case 3:
                    val = null;
                    break;
            }

            // Insertion sort. The loop stops at the first placed item that the new site must go
            // before, so i ends there or at the end of the list. Modes 0 and 1 put larger values
            // first, and mode 2 sorts names A to Z ignoring case. Ties go after the items already
            // placed. Example for mode 0 with values 5, 9, 7: [5], then 9 > 5 gives [9,5], then 7
            // goes before 5 to give [9,7,5].
            int i = 0;
            for (i = 0; i < result.size(); i++)
            {
                if ((mode == 1 && data[1] > (Long) prevData.get(i)) || (mode == 0 && data[0] > (Long) prevData.get(i))
                        || (mode == 2 && site.name.compareToIgnoreCase((String) prevData.get(i)) < 0))
                {
                    break;
                }
                else if (mode == 3 ){
                    // Mode 3 casts every bookmark to SiteRecord, so in this mode every bookmark
                    // must be a SiteRecord or a ClassCastException is thrown. It orders by
                    // siteType first and then by name, ignoring case.
                    SiteRecord record = ((SiteRecord)site);
                    SiteRecord placed = ((SiteRecord)result.get(i));
                    int res = record.siteType.compareTo(placed.siteType);
                    if (res < 0 ) {
                        break;
                    }
                    else if (res == 0 && record.name.compareToIgnoreCase(placed.name) < 0) {
                        break;
                    }
                }

            }


            // Only modes 0 to 2 read prevData, so only they add to it. That keeps its indices
            // lined up with result.
            if (mode != 3 ){
                prevData.add(i, val);
            }
            result.add(i, site);

        }

        return result;
    }



    /**
     * These lifecycle overrides only log and then call the superclass.
     */
    @Override
    protected void onRestart()
    {
        Log.e("onRestart", "onRestart");

        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.e("onRestoreInstanceState", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        Log.e("onDestroy", "onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        Log.e("onResume", "onResume");
        super.onResume();

        // assume fragments are removed
        if (needsFragmentLoad)
        {
            // On the first resume after resetFragments, this shows the start page. switchFragment
            // skipped the background colour while needsFragmentLoad was true, so the colour is
            // applied here. The first-use guide is offered while the 'is first use' preference is
            // missing or true.
            Log.i("onResume", "Load all fragment");
            switchFragment(getStartFragment(), PageType.START);
            // Cleared after the switch, so later switches run their full setup.
            needsFragmentLoad = false;

            applyBackgroundColor();

            if (isFirstUse()) showFirstUseGuide();
        }

        // Hands the current page's ad view to AdsHelper to resume and load on every resume. It is
        // the counterpart of the pause in onPause.
        View adView = getCurrentAdView();
        AdsHelper.resumeAd(adView);
        AdsHelper.loadAd(adView);



        if (debugMode)
        {

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean closeSearch()
    {
        // Leaves in-page search on the current browser page and reports whether it did, so
        // onBackPressed can consume the press. It returns false on any other page type or when
        // search mode is off.
        if (pageType == PageType.WEBVIEW)
        {
            BrowserFragment frag = (BrowserFragment) currentFragment;
            if (!frag.searchMode) return false;

            // An empty query clears the find highlights. findAllAsync is also invoked through
            // reflection. If anything throws, the catch uses the older findAll instead, plus
            // setFindIsUp looked up by reflection; a failure of that lookup is only printed.
            try {
                frag.webView.findAllAsync("");
                WebView.class.getMethod("findAllAsync", String.class).invoke(frag.webView, "");
            }
            catch (Throwable ignored) {
                // Version without findAllAsync
                frag.webView.findAll("");

                try {
                    WebView.class.getMethod("setFindIsUp", boolean.class).invoke(frag.webView, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Hide system keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard that the search bar raised, then puts the toolbar back in place
            // of the search bar and ends search mode.
            imm.hideSoftInputFromWindow(frag.webView.getWindowToken(), 0);

            frag.searchBar.setVisibility(View.GONE);
            frag.toolbar.setVisibility(View.VISIBLE);
            frag.searchMode = false;
            return true;
        }

        return false;
    }








    public int getMainSortMode()
    {
        // The stored main sort mode, 3 (type then name) when unset. It uses the same numbers as
        // sortBookmarks and getSortIcon.
        return getSharedPreferences(prefsName, MODE_PRIVATE).getInt("main sort mode", 3);
    }

    /**
     * True until markFirstUseDone commits false under the same key.
     */
    public boolean isFirstUse()
    {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        return prefs.getBoolean("is first use", true);
    }
    public void markFirstUseDone()
    {
        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        editor.putBoolean("is first use", false);
        editor.commit();
    }

    public int getFilterMode()
    {
        // The stored filter mode, 0 when unset, as mapped to icons by getFilterIcon.
        return getSharedPreferences(prefsName, MODE_PRIVATE).getInt("filter mode", 0);
    }


    /**
     * Maps sort modes 0 to 3 to their icons. Any other value falls back to the A to Z icon.
     */
    public int getSortIcon(int mode)
    {
        int icon = R.drawable.sort_az;
        switch (mode)
        {
            case 0:
                icon = R.drawable.sort_recent;
                break;
            case 1:
                icon = R.drawable.sort_most_view;
                break;
            case 2:
                icon = R.drawable.sort_az;
                break;
            case 3:
                icon = R.drawable.sort_type;
                break;
        }


        return icon;
    }
    /**
     * Modes 1 and 2 have their own icons. Mode 0 and any other value give the no-filter icon.
     */
    public int getFilterIcon(int mode)
    {
        int icon = R.drawable.filter_no;
        switch (mode)
        {
            case 0:
                icon = R.drawable.filter_no;
                break;
            case 1:
                icon = R.drawable.filter_not_important;
                break;
            case 2:
                icon = R.drawable.filter_important;

                break;
        }


        return icon;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Any options item stops auto scroll before normal handling.
        stopAutoScroll();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Used for the video option: it keeps the screen on and hides the system bars together.
     * disableFullScreenFlags undoes both.
     */
    void enableFullScreenFlags()
    {
        // always keep screen on when in full screen mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyFullScreen();
    }
    void disableFullScreenFlags()
    {
        clearKeepScreenOn();
        clearFullScreen();
    }

    void clearKeepScreenOn()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Before API 16, the window's FLAG_FULLSCREEN hides the status bar. From API 16, the decor
     * view's system UI flags hide both the navigation and status bars. The system shows the
     * navigation bar again on user interaction, and onWindowFocusChanged and closeMenu call this
     * again while fullScreen is set.
     */
    void applyFullScreen()
    {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Log.i("toggleFullScreen", "API<16");

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            Log.i("toggleFullScreen", "API>=16");

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
    /**
     * Undoes applyFullScreen with the same API split. From API 16 it resets every system UI flag
     * to visible.
     */
    void clearFullScreen()
    {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Log.i("toggleFullScreen", "API<16");

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            Log.i("toggleFullScreen", "API>=16");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void toggleFullScreen(boolean switchTo, boolean updateFlag)
    {
        Log.i("toggleFullScreen", "Switch To Full Screen: " + switchTo);
        if (switchTo)
        {
            applyFullScreen();
            if (updateFlag) fullScreen = true;
        }
        else
        {
            clearFullScreen();
            if (updateFlag) fullScreen = false;
        }

        Log.i("toggleFullScreen", "finish toggle full screen");
    }


    /**
     * True only on a browser page whose fragment has a non-null customView.
     */
    public boolean isCustomViewShowing()
    {
        return pageType == PageType.WEBVIEW && currentFragment != null && ((BrowserFragment) currentFragment).customView != null;
    }
    /**
     * Asks the fragment's chrome client to hide its custom view, then reapplies full screen when
     * the user chose it.
     */
    public void hideCustomView()
    {
        if (pageType == PageType.WEBVIEW && currentFragment != null)
        {
            BrowserFragment frag = (BrowserFragment) currentFragment;
            if (frag != null)
            {
                frag.chromeClient.onHideCustomView();
                if (fullScreen) applyFullScreen();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.i("onBackPressed", "onBackPressed");

        // if a webpage scrolling
        boolean autoScrolling = pageType == PageType.WEBVIEW && currentFragment != null && !((BrowserFragment) currentFragment).autoScrollStopped;

        // Each press runs only the first step that applies: close search, hide the custom view,
        // stop auto scroll, close the menu, close the drawer, and only then navigate.
        // autoScrolling is read before any of these steps run.
        if (closeSearch()) {
            Log.i("onBackPressed", "closeSearchText");
        }
        else if (isCustomViewShowing())
        {
            hideCustomView();
        }
        else if (autoScrolling)
        {
            stopAutoScroll();
        }
        else if (menuShown)// if menu is showing
        {
            closeMenu();
        }
        else if (drawerLayout != null && drawerView != null && drawerLayout.isDrawerOpen(drawerView))
        {
            closeDrawer();
        }
        else
        {
            // On the start page, or before any page is shown, the first press shows a warning and
            // starts a 2000 ms window. A second press inside it stops all web views and lets the
            // default handling leave the activity.
            switch (pageType)
            {
                case START:
                case OTHER:

                    if (backPressedOnce)
                    {
                        stopAllWebViews();
                        super.onBackPressed();
                    }
                    else
                    {
                        backPressedOnce = true;
                        Toast.makeText(this, R.string.warn_double_back_press, Toast.LENGTH_SHORT).show();
                        // A new Handler on the main thread clears the flag after 2000 ms, so
                        // presses three seconds apart each only show the warning.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        }, 2000);
                    }

                    break;

                // On a browser page, back walks the WebView history. When there is none left, it
                // returns to the start page instead of leaving.
                case WEBVIEW:

                    WebView webView = ((BrowserFragment) currentFragment).webView;
                    Log.i("MainActivity", "onBackPressed: canGoBack= " + webView.canGoBack());
                    if (webView.canGoBack())
                    {
                        webView.goBack();
                    }
                    else
                    {
                        switchFragment(getStartFragment(), PageType.START);
                    }

                    break;

            }
        }
    }

    /**
     * Runs just before the activity leaves on a back press. For each browser fragment that has a
     * site_name argument, it turns off JavaScript, stops loading, pauses an AdView and drops the
     * fragment's references to both. An exception on one fragment is logged and the loop moves on
     * to the next.
     */
    private void stopAllWebViews()
    {
        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();
        // There is nothing to stop when the manager returns no list.
        if (fraglist == null) return;

        for (android.support.v4.app.Fragment frag : fraglist)
        {
            if (frag == null) continue;



            Bundle arg = frag.getArguments();
            if (arg == null) continue;

            String name = arg.getString("site_name");
            if (name == null) continue;

            try
            {
                if (frag instanceof BrowserFragment)
                {
                    BrowserFragment bfrag = (BrowserFragment) frag;
                    WebView wv = bfrag.webView;
                    wv.getSettings().setJavaScriptEnabled(false);
                    Log.i("JS", "Disable 2");
                    wv.stopLoading();
                    bfrag.webView = null;
                    if (bfrag.adView instanceof AdView)
                    {
                        ((AdView) bfrag.adView).pause();
                    }

                    bfrag.adView = null;
                }
            }
            catch (Exception e)
            {
                // unknow errors
                Log.i("StopAll", "Unknow Error");
                continue;
            }

        }
    }

    /**
     * The main page switch: it hides the current fragment, pauses its auto refresh and ad, and
     * shows frag, reusing an added fragment with the same site_name. It then prepares the new
     * page's ad, progress bar, colour and full-screen state and removes old browser fragments. The
     * pageType parameter shadows the field.
     */
    public void switchFragment(android.support.v4.app.Fragment frag, PageType pageType)
    {
        // hideFragment ignores null, so when there is no current fragment this call does nothing.
        hideFragment(currentFragment);
        // The outgoing page is only paused once onResume has done the first load and a current
        // fragment exists.
        if (!needsFragmentLoad && currentFragment != null)
        {
            cancelAutoRefresh();
            // this.pageType still names the page being left, because showFragment below has not
            // yet replaced it.
            if (this.pageType == PageType.WEBVIEW)
            {
                if (((BrowserFragment) currentFragment).adView instanceof AdView)
                {
                    ((AdView) ((BrowserFragment) currentFragment).adView).pause();
                }
                Log.i("AdsView", ((BrowserFragment) currentFragment).site.name + " Pause and hide");
            }
            else if (this.pageType == PageType.START)
            {
                if (((StartFragment) currentFragment).adView instanceof AdView)
                {
                    ((AdView) ((StartFragment) currentFragment).adView).pause();
                }
                Log.i("AdsView", "Start Frag Pause and hide");
            }
        }
        showFragment(frag, pageType);

        // From here on, pageType is the parameter, which showFragment has also stored in the
        // field.
        if (pageType == PageType.WEBVIEW)
        {
            // Recolours the back and forward buttons for the new page's history. This runs even
            // during the first load.
            updateNavButtons();
            if (!needsFragmentLoad && currentFragment != null)
            {
                BrowserFragment fragment = ((BrowserFragment) currentFragment);
                View adView = fragment.adView;
                AdsHelper.resumeAd(adView);
                AdsHelper.loadAd(adView);
                // The bar is shown at the page's current progress and hidden again at once if
                // loading has finished. At 100 it is hidden; at 45 it stays visible showing 45.
                ProgressBar progressBar = fragment.progressBar;
                progressBar.setVisibility(View.VISIBLE);
                int progress = fragment.webView.getProgress();
                progressBar.setProgress(progress);
                if (progress >= 100)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.i("Progressbar", "switch and hide");
                }
                else
                {
                    Log.i("Progressbar", "switch and show");
                }

                applyBackgroundColor();

                // start hiding toolbar countdown
                fragment.webView.applyAutoHidePreference();

                // Records when this browser page was last shown. removeExtraFragments keeps the
                // most recent pages by this value.
                fragment.lastVisibleTime = System.currentTimeMillis();
            }
        }
        else if (pageType == PageType.START)
        {
            if (!needsFragmentLoad && currentFragment != null)
            {
                // Returning to the start page makes its ad visible again before the ad is resumed
                // and loaded.
                View adView = ((StartFragment) currentFragment).adView;
                if (adView != null)
                {
                    adView.setVisibility(View.VISIBLE);
                    Log.i("ADS", "adShow");
                }
                AdsHelper.resumeAd(adView);
                AdsHelper.loadAd(adView);

                applyBackgroundColor();
            }
        }

        // pageType already names the new page, so closeMenu acts on the new page's views and
        // leaves menuShown false.
        closeMenu();

        if (!needsFragmentLoad && currentFragment != null)
        {
            // Reapplies full screen when the user chose it or a custom view is showing, and
            // otherwise clears it, so the start page does not keep a browser page's full screen.
            if (fullScreen || isCustomViewShowing()) applyFullScreen();
                else clearFullScreen(); // clear for start fragment

            removeExtraFragments();
        }
    }


    /**
     * Keeps at most activeSite browser fragments alive, counting the current one, and removes the
     * rest, starting with those shown least recently.
     */
    public void removeExtraFragments()
    {

        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();

        ArrayList<BrowserFragment> list = new ArrayList<BrowserFragment>();
        // sort the list from most recent to least
        for (android.support.v4.app.Fragment frag : fraglist)
        {
            if (frag == currentFragment) continue;
            if (frag instanceof BrowserFragment)
            {
                BrowserFragment bfrag = (BrowserFragment) frag;
                boolean inserted = false;
                for (int i = 0; i < list.size(); i++)
                {
                    BrowserFragment targetFragment = list.get(i);

                    // insert before the fragment
                    if (bfrag.lastVisibleTime > targetFragment.lastVisibleTime)
                    {
                        list.add(i, bfrag);
                        inserted = true;
                        break;
                    }
                }
                // if not inserted in the list, add to the end
                if (!inserted)
                {
                    list.add(bfrag);
                }
            }
        }

        Log.i("REMOVE", "1 fraglist size: " + fraglist.size());
        // Number of other browser fragments to keep. It is activeSite, or activeSite minus 1 when
        // the current page is a browser page, because that page counts too. Example: with
        // activeSite 4 on a browser page and five others in list, indices 0 to 2 stay and 3 and 4
        // are removed.
        int remainNumber = activeSite;
        if (currentFragment instanceof BrowserFragment) remainNumber = activeSite - 1;
        for (int i = remainNumber; i < list.size(); i++)
        {

            // Before a fragment is removed, JavaScript is turned off, loading is stopped,
            // homePageLoaded is reset and the WebView, custom view and ad references are dropped.
            BrowserFragment bfrag = list.get(i);
            WebView wv = bfrag.webView;
            // disable js
            wv.getSettings().setJavaScriptEnabled(false);
            Log.i("JS", "Disable 1");

            wv.stopLoading();
            bfrag.homePageLoaded = false;
            bfrag.customView = null;
            bfrag.customViewCallback = null;
            bfrag.webView = null;
            if (bfrag.adView instanceof AdView)
            {
                ((AdView) bfrag.adView).pause();
            }
            bfrag.adView = null;
            // Each removal is committed on its own. commit is asynchronous, so the size logged
            // below may still count these fragments.
            getSupportFragmentManager().beginTransaction().remove(bfrag).commit();
        }

        Log.i("REMOVE", "2 fraglist size: " + getSupportFragmentManager().getFragments().size());
    }

    public void resetFragments()
    {
        // Returns the activity to its no-page state. It replaces the bookmark list and both menu
        // lists with new empty ones and removes every browser and start fragment after stopping
        // its WebView and pausing its ad.
        currentFragment = null;

        startFragment = null;

        // Makes the next onResume show the start page again.
        needsFragmentLoad = true;
        pageType = PageType.OTHER;

        bookmarks = new ArrayList<SiteItem>();
        startMenuItems = new ArrayList<MenuEntry>();
        webMenuItems = new ArrayList<MenuEntry>();

        menuShown = false;


        // remove all fragments
        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();
        if (fraglist != null)
        {
            for (android.support.v4.app.Fragment frag : fraglist)
            {
                if (frag == null) continue;
                if (frag instanceof BrowserFragment)
                {
                    BrowserFragment bfrag = (BrowserFragment) frag;
                    // A browser fragment may already have lost its WebView, because
                    // removeExtraFragments and stopAllWebViews set it to null, so the stop steps
                    // are guarded here.
                    if (bfrag.webView != null)
                    {
                        bfrag.webView.getSettings().setJavaScriptEnabled(false);
                        Log.i("JS", "Disable 3");
                        bfrag.webView.stopLoading();
                    }
                    bfrag.homePageLoaded = false;
                    bfrag.customView = null;
                    bfrag.customViewCallback = null;
                    bfrag.webView = null;

                    if (bfrag.adView != null)
                    {
                        if (bfrag.adView instanceof AdView) ((AdView) bfrag.adView).pause();
                        bfrag.adView = null;
                    }

                    getSupportFragmentManager().beginTransaction().remove(bfrag).commit();
                }
                else if (frag instanceof StartFragment)
                {
                    StartFragment sfrag = (StartFragment) frag;
                    if (sfrag.adView != null)
                    {
                        if (sfrag.adView instanceof AdView) ((AdView) sfrag.adView).pause();
                        sfrag.adView = null;
                    }
                    getSupportFragmentManager().beginTransaction().remove(sfrag).commit();
                }
            }
        }

        // log the fragments that remain
        List<android.support.v4.app.Fragment> remaining = getSupportFragmentManager().getFragments();
        if (remaining != null) Log.i("REMOVE", "after remove, fraglist size: " + remaining.size());
            else Log.i("REMOVE", "after remove, fraglist null");
    }

    // apply brightness adjustment
    public void applyBackgroundColor()
    {

        // Paints the current page's backgroundView with the stored brightness overlay, black at
        // the saved alpha. It does nothing on OTHER.
        if (pageType == PageType.WEBVIEW)
        {
            ((BrowserFragment) currentFragment).backgroundView.setBackgroundColor(getAppBrightnessColor());
        }

        else if (pageType == PageType.START)
        {

            ((StartFragment) currentFragment).backgroundView.setBackgroundColor(getAppBrightnessColor());
        }

    }

    /**
     * Shows frag, or an already added fragment whose site_name matches it ignoring case, and makes
     * that fragment current. When a match is found, frag itself is not added.
     * executePendingTransactions runs the add or show at once, so it has taken effect before
     * callers use the fragment.
     */
    public void showFragment(android.support.v4.app.Fragment frag, PageType type)
    {
        // A fragment without arguments or without a site_name never matches, so it is always
        // added.
        String fragName = null;
        if (frag.getArguments() != null)
        {
            fragName = frag.getArguments().getString("site_name");
        }

        boolean exist = false;
        android.support.v4.app.FragmentManager mgr = getSupportFragmentManager();
        // locate the fragment to see if it is already created
        List<android.support.v4.app.Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragName != null && fragments != null)
        {
            for (android.support.v4.app.Fragment f : fragments)
            {
                if (f == null) continue;
                Bundle arg = f.getArguments();
                if (arg == null) continue;
                String gotName = arg.getString("site_name");
                if (gotName == null) continue;

                // the fragment is already added
                if (fragName.equalsIgnoreCase(gotName))
                {
                    Log.i("showFragment", "exist and show: " + fragName);

                    mgr.beginTransaction().show(f).commit();
                    currentFragment = f;
                    exist = true;
                    break;
                }
            }
        }
        if (!exist)
        {
            Log.i("showFragment", "added and show: " + fragName);

            // New fragments are added without removing others. Hidden ones stay alive until
            // removeExtraFragments or resetFragments removes them.
            mgr.beginTransaction().add(R.id.container, frag).commit();
            currentFragment = frag;

        }

        getSupportFragmentManager().executePendingTransactions();
        pageType = type;
    }

    /**
     * Hides the fragment without removing it, so it keeps its WebView and state for a later show.
     * A null fragment is ignored.
     */
    public void hideFragment(android.support.v4.app.Fragment frag)
    {
        if(frag!=null){
            if (frag.getArguments() != null) Log.i("hideFragment", "exist and hide: " + frag.getArguments().getString("site_name"));
            getSupportFragmentManager().beginTransaction().hide(frag).commit();
        }

    }


    /**
     * Creates the start fragment once and tags it with fragment_type 'start' and site_name
     * 'start'. showFragment finds it again by that name.
     */
    public StartFragment getStartFragment()
    {
        if (startFragment == null)
        {
            StartFragment sFrag = createStartFragment();
            Bundle arg = new Bundle();
            arg.putString("fragment_type", "start");
            arg.putString("site_name", "start");
            sFrag.setArguments(arg);
            startFragment = sFrag;
        }

        return startFragment;
    }


    /* ****************************************************************************************************************** *
     * Menu Items
     * ****************************************************************************************************************** */


    private void showBrightnessDialog()
    {
        // The dialog controls the system screen brightness, with a box for automatic mode, and an
        // in-app darkening overlay. System changes apply live as the bar moves. Cancel restores
        // the brightness and mode read when the dialog opened; OK saves the overlay level.
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_brightness, null);
        final CheckBox cbAuto = (CheckBox) dialogLayout.findViewById(R.id.brightness_cb_auto);
        final SeekBar brightbar = (SeekBar) dialogLayout.findViewById(R.id.brightness_seekbar);
        final SeekBar appBrightnessBar = (SeekBar) dialogLayout.findViewById(R.id.brightness_app_seekbar);
        final int appBrightness;

        boolean isAuto;
        try
        {
            // A missing brightness-mode setting is treated as automatic.
            int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            isAuto = mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
            isAuto = true;
        }
        final boolean autoBrightness = isAuto;
        cbAuto.setChecked(autoBrightness);
        cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or clearing the box writes the system mode at once and enables the
                // manual bar only in manual mode.
                int mode = isChecked ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
                brightbar.setEnabled(!isChecked);
            }
        });

        brightbar.setEnabled(!autoBrightness);
        int brightness;
        try
        {
            // The system brightness value runs from 0 to 255, so the fallback of 127 sits in the
            // middle of that range.
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
            // fall back to a middle value
            brightness = 127;
        }
        final int deviceBrightness = brightness;
        brightbar.setProgress(deviceBrightness);

        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // disable auto first
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }
        });

        // The overlay bar is inverted: the saved value is the overlay's alpha, and the bar shows
        // max minus it, so a higher bar means a brighter page. With a max of 200, a saved alpha of
        // 50 shows progress 150.
        appBrightness = getSharedPreferences(prefsName, MODE_PRIVATE).getInt("app brightness", 0);
        appBrightnessBar.setProgress(appBrightnessBar.getMax() - appBrightness);


        appBrightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Previews the overlay on the current page as the bar moves, using the same
                // inversion. Nothing is saved until OK.
                int alpha = seekBar.getMax() - progress;
                if (pageType == PageType.START)
                {
                    ((StartFragment) currentFragment).backgroundView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }
                else
                {
                    ((BrowserFragment) currentFragment).backgroundView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Manual mode is set first so that the brightness read at opening takes
                        // effect, then the original mode is restored. The overlay goes back to the
                        // alpha saved before the dialog.
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, deviceBrightness);
                        // restore the auto brightness mode
                        int mode = autoBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);

                        if (pageType == PageType.START)
                        {
                            ((StartFragment) currentFragment).backgroundView.setBackgroundColor(Color.argb(appBrightness, 0, 0, 0));
                        }
                        else
                        {
                            ((BrowserFragment) currentFragment).backgroundView.setBackgroundColor(Color.argb(appBrightness, 0, 0, 0));
                        }

                    }
                }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                // Stores the overlay alpha, recovered from the inverted bar, for
                // getAppBrightnessColor.
                editor.putInt("app brightness", appBrightnessBar.getMax() - appBrightnessBar.getProgress());
                editor.commit();
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public int getAppBrightnessColor()
    {
        // The default alpha of 0 gives fully transparent black, so pages are not darkened until
        // the user sets a level.
        int alpha = getSharedPreferences(prefsName, MODE_PRIVATE).getInt("app brightness", 0);

        return Color.argb(alpha, 0, 0, 0);
    }


    /**
     * Keeps a label in step with a seek bar by showing the prefix followed by the progress number.
     * With the prefix ' h: ' and progress 3, the label reads ' h: 3'.
     */
    class LabelSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        TextView label;
        String prefix;

        LabelSeekBarListener(TextView label, String prefix)
        {
            this.label = label;
            this.prefix = prefix;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            label.setText(prefix + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Lets the user pick what to clear. The ticks are saved as preferences and preloaded the next
     * time. OK clears cache, form data, history and SSL choices in every browser fragment, and
     * cookies for the whole app; Cancel changes nothing.
     */
    private void showClearHistoryDialog()
    {
        final SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_clear_history, null);

        final CheckBox[] cbList = new CheckBox[6];
        // clear normal web page cache
        cbList[0] = (CheckBox) dialogLayout.findViewById(R.id.clear_history_cache);
        cbList[0].setChecked(sp.getBoolean(clearCacheKey, false));
        // clear typed form data
        cbList[1] = (CheckBox) dialogLayout.findViewById(R.id.clear_history_formdata);
        cbList[1].setChecked(sp.getBoolean(clearFormDataKey, false));
        // clear site history
        cbList[2] = (CheckBox) dialogLayout.findViewById(R.id.clear_history_history);
        cbList[2].setChecked(sp.getBoolean(clearHistoryKey, false));
        // clear ssl preferences
        cbList[3] = (CheckBox) dialogLayout.findViewById(R.id.clear_history_ssl);
        cbList[3].setChecked(sp.getBoolean(clearSslKey, false));
        // clear all cookies
        cbList[4] = (CheckBox) dialogLayout.findViewById(R.id.clear_history_cookie);
        cbList[4].setChecked(sp.getBoolean(clearCookieKey, false));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                        boolean cacheChecked = cbList[0].isChecked();
                        editor.putBoolean(clearCacheKey, cacheChecked);
                        boolean formChecked = cbList[1].isChecked();
                        editor.putBoolean(clearFormDataKey, formChecked);
                        boolean historyChecked = cbList[2].isChecked();
                        editor.putBoolean(clearHistoryKey, historyChecked);
                        boolean sslChecked = cbList[3].isChecked();
                        editor.putBoolean(clearSslKey, sslChecked);
                        boolean cookieChecked = cbList[4].isChecked();
                        editor.putBoolean(clearCookieKey, cookieChecked);

                        // Only fragments whose fragment_type argument is 'webview' are touched.
                        // They are found by their arguments, not their class.
                        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();
                        for (android.support.v4.app.Fragment frag : fraglist)
                        {
                            Bundle arg = frag.getArguments();
                            if (arg == null) continue;
                            String fragType = arg.getString("fragment_type");
                            if (fragType == null) continue;
                            if (!fragType.equalsIgnoreCase("webview")) continue;

                            BrowserFragment wfrag = (BrowserFragment) frag;

                            // clearCache(false) clears the in-memory cache and leaves cache files
                            // on disk.
                            if (cacheChecked) wfrag.webView.clearCache(false);
                            if (formChecked) wfrag.webView.clearFormData();
                            // History is handled by handing the site's url to the fragment's
                            // webViewClient through loadUrlClearHistory.
                            if (historyChecked) wfrag.webViewClient.loadUrlClearHistory(wfrag.site.url);
                            if (sslChecked) wfrag.webView.clearSslPreferences();
                        }
                        if (cookieChecked)
                        {
                            // CookieSyncManager.createInstance is called before CookieManager,
                            // which older platforms require. removeAllCookie clears cookies for
                            // every site in the app's WebViews.
                            CookieSyncManager.createInstance(BrowserActivity.this);
                            CookieManager.getInstance().removeAllCookie();
                        }

                        // The new tick states are committed after the clearing has run.
                        editor.commit();

                        Toast.makeText(BrowserActivity.this, R.string.history_cleared, Toast.LENGTH_SHORT).show();
                    }
                });

        builder.create().show();
    }


    /* ****************************************************************************************************************** *
     * Night Mode
     * ****************************************************************************************************************** */


    private void showNightModeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Asks the user to confirm a switch to the other mode. Only the positive button toggles,
        // and it passes reload true so that going back to day mode reloads the pages.
        int msgResId = dayMode ? R.string.to_night_mode : R.string.to_day_mode;
        builder.setMessage(msgResId)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.text_switch, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toggleNightMode(true);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /***
     * Toggle state for night mode
     *
     * @param reload
     *            whether to reload the page
     */
    private void toggleNightMode(final boolean reload)
    {
        // dayMode is flipped before every fragment is updated, so applyNightMode sees the new
        // value.
        dayMode = !dayMode;
        // Every fragment is passed to applyNightMode, which skips any that are not tagged as web
        // views.
        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();

        for (android.support.v4.app.Fragment frag : fraglist)
        {
            applyNightMode(frag, reload);
        }

    }

    public void applyNightMode(android.support.v4.app.Fragment frag, boolean reload)
    {
        if (frag == null) return;
        // Does nothing for a null fragment, a missing fragment_type argument or any type other
        // than 'webview'. The script only restyles elements that exist when it runs, so content
        // added to the page later keeps its own colours.
        Bundle arg = frag.getArguments();
        if (arg == null) return;

        String fragType = arg.getString("fragment_type");
        if (fragType == null) return;
        if (!fragType.equalsIgnoreCase("webview")) return;


        WebView webView = ((BrowserFragment) frag).webView;

        String javascript = "var elems = document.body.getElementsByTagName('*');"
                + "for (i = 0; i < elems.length; i++) { "
                + "    elems[i].style.backgroundColor='white';" + "    elems[i].style.color = 'black';" + "}";
        // With dayMode false, a script sets a black background and white text on every element
        // of the page. With dayMode true, the page is reloaded when reload is set, so its own
        // styles come back.
        if (!dayMode)
        {
            javascript = "var elems = document.body.getElementsByTagName('*');" + "for (i = 0; i < elems.length; i++) { "
                    + "    elems[i].style.backgroundColor='black';"
                    + "    elems[i].style.color = 'white';" + "}";
        }
        if (!dayMode)
        {
            // evaluateJavascript exists from API 19. Earlier versions run the same script through
            // a javascript: URL.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript,null);
            }
            else  {
                webView.loadUrl("javascript:" + javascript);
            }
        }
        else if (reload)
        {
            webView.reload();
        }
    }


    private void showAboutDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_about, null);

        // The rate button opens the app's store page through an ACTION_VIEW intent built from the
        // package_name string. If no app can take it, the exception is caught and a toast says so.
        Button btn = (Button) dialogLayout.findViewById(R.id.rate_app_button);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("market://details?id=" + getString(R.string.package_name)));
                    startActivity(goToMarket);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(BrowserActivity.this, R.string.no_available_app, Toast.LENGTH_SHORT).show();
                }
                Log.i("Rate", "market://details?id=" + getString(R.string.package_name));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setPositiveButton(R.string.close, null);

        builder.create().show();

    }


    private void showCurrentPageDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_current_page, null);

        // currentUrl is read once here and shared by the copy, open-external and save handlers
        // below.
        currentUrl = ((BrowserFragment) currentFragment).webView.getUrl();

        TextView textView = (TextView) dialogLayout.findViewById(R.id.title);
        textView.setText(currentUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();
        dialogLayout.findViewById(R.id.current_page_copylink).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before API 11 only the text ClipboardManager exists. Later versions use the
                // content ClipboardManager with a labelled plain-text ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(currentUrl);
                }
                else
                {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("URL", currentUrl);
                    clipboard.setPrimaryClip(clip);
                }

                dialog.dismiss();
                Toast.makeText(BrowserActivity.this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });
        dialogLayout.findViewById(R.id.current_page_open_external).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("mHandler", "LINK_HANDLER_STATE_OPEN_EXTERNAL: " + currentUrl);
                if (!(currentUrl.startsWith("http://") || currentUrl.startsWith("https://")))
                {
                    currentUrl = "http://" + currentUrl;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.current_page_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // DownloadManager is used only from API 11 and only for http and https URLs. The
                // file name is the text after the last slash: a URL ending in '/docs/a.pdf' gives
                // 'a.pdf', and one ending in '/' gives an empty name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (currentUrl.startsWith("http://") || currentUrl.startsWith("https://")))
                {
                    final Uri source = Uri.parse(currentUrl);

                    // Make a new request pointing to the page url
                    String fileName = currentUrl.substring(currentUrl.lastIndexOf('/') + 1);
                    DownloadManager.Request request = new DownloadManager.Request(source);

                    // appears the same in Notification bar while downloading
                    request.setDescription(currentUrl);
                    request.setTitle(fileName);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    // save the file in the "Downloads" folder of SDCARD
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);


                    // get download service and enqueue file
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue hands the request to the system download service, which downloads in
                    // the background and shows a notification when done.
                    manager.enqueue(request);
                    Toast.makeText(BrowserActivity.this, getString(R.string.start_download) + " " + fileName, Toast.LENGTH_SHORT).show();
                }
                else{
                    // Below API 11 there is no DownloadManager, and it fetches only http and https,
                    // so other URLs go to whatever app handles ACTION_VIEW.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(currentUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BrowserActivity.this, R.string.download_error, Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    private void showBookmarkDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_create_bookmark, null);

        // Prefills a bookmark from the current browser page. The name is the page title, or the
        // URL when the title is null or empty. The dialog stays open when BookmarkDb.addBookmark
        // returns false, so the fields can be edited and OK pressed again.
        BrowserFragment frag = ((BrowserFragment) currentFragment);
        WebView webView = frag.webView;

        currentUrl = webView.getUrl();
        final EditText urlInput = (EditText) dialogLayout.findViewById(R.id.txtBookmarkURL);
        urlInput.setText(currentUrl);

        // The fragment's site id, as a string, is passed to addBookmark as the category.
        final String category = String.valueOf(frag.site.siteId);

        final EditText nameInput = (EditText) dialogLayout.findViewById(R.id.txtBookmarkName);
        String webTitle = webView.getTitle();
        if (webTitle == null || webTitle.isEmpty()) nameInput.setText(currentUrl);
            else nameInput.setText(webTitle);

        AlertDialog.Builder bookmarkDialog = new AlertDialog.Builder(this);
        bookmarkDialog.setView(dialogLayout);
        final AlertDialog dialog = bookmarkDialog.create();

        dialogLayout.findViewById(R.id.btnOkay).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url =urlInput.getText().toString();
                        String name = nameInput.getText().toString();
                        if (BookmarkDb.addBookmark(BrowserActivity.this, name, url, category, "")) {
                            if (dialog != null) dialog.dismiss();
                            Toast.makeText(BrowserActivity.this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BrowserActivity.this, R.string.bookmark_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
        );
        dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) dialog.dismiss();
                    }
                }
        );




        dialog.show();
    }


    private void showAutoScrollDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_auto_scroll, null);

        // Direction and speed come from preferences, vertical and 50 by default. On OK, scrolling
        // starts and both values are saved.
        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);


        final boolean vertical = sp.getBoolean("auto scroll is vertical", true);
        final RadioButton rbVertical = (RadioButton) dialogLayout.findViewById(R.id.auto_scroll_radiobutton_vertical);
        rbVertical.setChecked(vertical);
        final RadioButton rbHorizontal = (RadioButton) dialogLayout.findViewById(R.id.auto_scroll_radiobutton_horizontal);
        rbHorizontal.setChecked(!vertical);
        final SeekBar speedBar = (SeekBar) dialogLayout.findViewById(R.id.auto_scroll_seekbar);
        speedBar.setProgress(sp.getInt("auto scroll speed", 50));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean vertical = rbVertical.isChecked();
                int speedProgress = speedBar.getProgress();
                // The bar measures speed, but startAutoScroll takes a delay, so the delay is max
                // minus progress: higher speed means a shorter wait between one-pixel steps. With
                // a max of 100, progress 50 gives 50 ms and progress 100 gives 0 ms.
                startAutoScroll(speedBar.getMax() - speedProgress, vertical);

                SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                editor.putBoolean("auto scroll is vertical", vertical);
                editor.putInt("auto scroll speed", speedProgress);
                editor.commit();
            }
        });

        builder.create().show();
    }


    public void startAutoScroll(int stepDelay, boolean vertical)
    {
        // Only acts when the current fragment is tagged as a web view. It clears
        // autoScrollStopped, shows the overlay button inside the WebView and posts the first
        // AutoScrollTask step at once.
        if (currentFragment.getArguments() == null) return;
        if (currentFragment.getArguments().getString("fragment_type") == null) return;
        if (!currentFragment.getArguments().getString("fragment_type").equalsIgnoreCase("webview")) return;

        BrowserFragment frag = ((BrowserFragment) currentFragment);
        WebView webView = frag.webView;
        Toast.makeText(this, R.string.auto_scroll_start, Toast.LENGTH_SHORT).show();
        frag.autoScrollStopped = false;
        webView.findViewById(R.id.webview_overlay_button).setVisibility(View.VISIBLE);
        handler.post(new AutoScrollTask(frag, stepDelay, vertical));
    }
    /**
     * Scrolls one pixel per run and posts itself again on handler after stepDelay milliseconds. It
     * stops once autoScrollStopped is set, either by stopAutoScroll or, on API 14 and later, when
     * the page cannot scroll further in that direction. It then hides the overlay and shows a
     * toast.
     */
    class AutoScrollTask implements Runnable
    {
        BrowserFragment webviewFragment;
        int stepDelay;
        boolean vertical;

        AutoScrollTask(BrowserFragment webviewFragment, int stepDelay, boolean vertical)
        {
            this.webviewFragment = webviewFragment;
            this.stepDelay = stepDelay;
            this.vertical = vertical;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void run()
        {
            if (!webviewFragment.autoScrollStopped)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    if (vertical)
                    {
                        // canScrollVertically(1) asks whether the view can still scroll down. At
                        // the end of the page the flag is set but this run still scrolls, and the
                        // next run stops.
                        if (!webviewFragment.webView.canScrollVertically(1)) webviewFragment.autoScrollStopped = true;
                    }
                    else
                    {
                        if (!webviewFragment.webView.canScrollHorizontally(1)) webviewFragment.autoScrollStopped = true;
                    }
                }
                if (vertical)
                {
                    webviewFragment.webView.scrollBy(0, 1);
                    // The overlay button lives inside the WebView, so it is moved by the
                    // scroll to stay in view.
                    webviewFragment.webView.findViewById(R.id.webview_overlay_button).setY(webviewFragment.webView.getScrollY());

                }
                else
                {
                    webviewFragment.webView.scrollBy(1, 0);
                    webviewFragment.webView.findViewById(R.id.webview_overlay_button).setX(webviewFragment.webView.getScrollX());
                }

                // Reposting this same task keeps the loop going. A run that finds
                // autoScrollStopped set does not repost, which ends it.
                handler.postDelayed(this, stepDelay);
            }
            else
            {
                hideOverlay();
                Toast.makeText(BrowserActivity.this, R.string.auto_scroll_stop, Toast.LENGTH_SHORT).show();
            }
        }
        public void hideOverlay()
        {
            webviewFragment.webView.findViewById(R.id.webview_overlay_button).setVisibility(View.INVISIBLE);
        }


    }
    private void showAutoRefreshDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_auto_refresh, null);

        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);

        // The refresh period is edited as hours, minutes and seconds, 0:0:30 by default, together
        // with keep-screen-on and auto-pause boxes, all stored in preferences.
        int hour = sp.getInt("auto refresh hour", 0);
        int minute = sp.getInt("auto refresh minute", 0);
        int second = sp.getInt("auto refresh second", 30);

        final TextView textHour = (TextView) dialogLayout.findViewById(R.id.auto_refresh_textview_h);
        final TextView textMinute = (TextView) dialogLayout.findViewById(R.id.auto_refresh_textview_m);
        final TextView textSecond = (TextView) dialogLayout.findViewById(R.id.auto_refresh_textview_s);

        textHour.setText(" " + getString(R.string.h) + ": " + hour);
        textMinute.setText(" " + getString(R.string.m) + ": " + minute);
        textSecond.setText(" " + getString(R.string.s) + ": " + second);

        final SeekBar hrBar = (SeekBar) dialogLayout.findViewById(R.id.auto_refresh_seekbar_h);
        hrBar.setProgress(hour);
        // The labels were already set from the stored values, so attaching a listener before or
        // after setProgress gives the same text.
        hrBar.setOnSeekBarChangeListener(new LabelSeekBarListener(textHour, " " + getString(R.string.h) + ": "));

        final SeekBar minBar = (SeekBar) dialogLayout.findViewById(R.id.auto_refresh_seekbar_m);
        minBar.setOnSeekBarChangeListener(new LabelSeekBarListener(textMinute, " " + getString(R.string.m) + ": "));
        minBar.setProgress(minute);

        final SeekBar secBar = (SeekBar) dialogLayout.findViewById(R.id.auto_refresh_seekbar_s);
        secBar.setOnSeekBarChangeListener(new LabelSeekBarListener(textSecond, " " + getString(R.string.s) + ": "));
        secBar.setProgress(second);

        final CheckBox keepScreenOn = (CheckBox) dialogLayout.findViewById(R.id.auto_refresh_keep_screen_on);
        keepScreenOn.setChecked(sp.getBoolean("keep screen on", true));

        final CheckBox autoPause = (CheckBox) dialogLayout.findViewById(R.id.auto_refresh_auto_pause);
        autoPause.setChecked(sp.getBoolean("refresh auto pause", true));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int hr = hrBar.getProgress();
                int min = minBar.getProgress();
                int sec = secBar.getProgress();

                // Period in seconds, at least 1: 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725, and
                // all zeros becomes 1.
                int period = hr * 3600 + min * 60 + sec;
                if (period < 1) period = 1;
                startAutoRefresh(period);

                SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                editor.putInt("auto refresh hour", hr);
                editor.putInt("auto refresh minute", min);
                editor.putInt("auto refresh second", sec);
                editor.putBoolean("keep screen on", keepScreenOn.isChecked());
                editor.putBoolean("refresh auto pause", autoPause.isChecked());
                // Records whether the window had keep-screen-on before this dialog adds it.
                // cancelAutoRefresh clears the flag only when this saved value is false.
                editor.putBoolean("default keep screen on", (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
                if (keepScreenOn.isChecked()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                editor.commit();
            }
        });

        builder.create().show();
    }
    public void startAutoRefresh(int period)
    {


        // Only acts when the current fragment is tagged as a web view. If the fragment's task is
        // still running, it is left alone with a toast. Otherwise a new AutoRefreshTask with the
        // period in seconds is stored on the fragment.
        if (currentFragment.getArguments() == null) return;
        if (currentFragment.getArguments().getString("fragment_type") == null) return;
        if (!currentFragment.getArguments().getString("fragment_type").equalsIgnoreCase("webview")) return;

        BrowserFragment frag = ((BrowserFragment) currentFragment);

        if (frag.autoRefresh != null && frag.autoRefresh.running)
        {
            Toast.makeText(this, R.string.auto_refresh_still, Toast.LENGTH_SHORT).show();
        }
        else
        {
            frag.autoRefresh = new AutoRefreshTask(this, period, frag);
            Toast.makeText(this, R.string.auto_refresh_start, Toast.LENGTH_SHORT).show();
        }

    }


    public void stopAutoScroll()                 //Stop auto scroll if user use other options
    {
        // Only sets the flag. The pending AutoScrollTask sees it on its next run, hides the
        // overlay and shows the stop toast.
        if (pageType == PageType.WEBVIEW && currentFragment != null)
        {
            ((BrowserFragment) currentFragment).autoScrollStopped = true;
        }
    }
    public boolean isAutoScrolling()
    {
        if (pageType == PageType.WEBVIEW && currentFragment != null)
        {
            return !((BrowserFragment) currentFragment).autoScrollStopped;
        }

        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        // Answers a pending file-chooser request with code 1. A result other than OK gives null;
        // an OK result with no intent gives defaultUri; otherwise the intent's data is used. Any
        // exception becomes a toast and a null result. Other request codes leave the callback
        // pending.
        if (requestCode == 1) {
            Log.i("new", "openFileChooser");
            if (uploadCallback != null) {
                Uri result = null;
                try {
                    if (resultCode != Activity.RESULT_OK) {
                        result = null;
                    } else {
                        // retrieve from the field if the intent is null
                        result = intent == null ? defaultUri : intent.getData();
                    }
                } catch (Exception e) {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.unknow_error_occur,
                            Toast.LENGTH_LONG).show();
                    result = null;
                }

                uploadCallback.onReceiveValue(result);
                uploadCallback = null;

            }

        }
    }

    /**
     * Stores an array as key_size plus one long per index. Saving {0, -1, 0} under DATA_s writes
     * DATA_s_size = 3 and DATA_s_0 to DATA_s_2. Returns whether commit succeeded. A null element
     * throws when it is unboxed.
     */
    public boolean saveLongArray(Long[] array, String key)
    {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key + "_size", array.length);
        for (int i = 0; i < array.length; i++)
            editor.putLong(key + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Reads the layout written by saveLongArray. An unknown key has size 0 and gives an empty
     * array, which sortBookmarks treats as no data yet. A missing element reads as -1.
     */
    public Long[] loadLongArray(String key)
    {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);
        Long array[] = new Long[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getLong(key + "_" + i, -1);
        return array;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level)
    {
        Log.e("onTrimMemory", " onTrimMemory ... level:" + level);
        // onTrimMemory exists on the superclass from API 14, so super is only called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory()
    {
        Log.e("onLowMemory", " onLowMemory ... ");
        super.onLowMemory();
    }



    /**
     * Debug dump of each fragment's argument state and, for web-view fragments, the site name and
     * homePageLoaded.
     */
    public void logFragments()
    {
        List<android.support.v4.app.Fragment> fraglist = getSupportFragmentManager().getFragments();
        for (android.support.v4.app.Fragment frag : fraglist)
        {
            Log.i("printFragmentInfo", "frag == null: " + (frag == null));

            if (frag != null)
            {
                Bundle arg = frag.getArguments();
                Log.i("printFragmentInfo", "arg == null: " + (arg == null));
                if (arg != null)
                {
                    String fragType = arg.getString("fragment_type");
                    Log.i("printFragmentInfo", "ARG_FRAGMENT_TYPE == null: " + (fragType == null));

                    if (fragType != null)
                    {
                        if (fragType.equalsIgnoreCase("webview"))
                        {
                            Log.i("printFragmentInfo", "is web view");

                            BrowserFragment bFrag = (BrowserFragment) frag;

                            Log.i("printFragmentInfo", "Name:" + bFrag.site.name);
                            Log.i("printFragmentInfo", "homePageLoaded: " + bFrag.homePageLoaded);
                        }
                        else
                        {
                            Log.i("printFragmentInfo", "not web view");
                        }
                    }
                }
            }
        }
    }






    /* ****************************************************************************************************************** *
     * Menu Effects
     * ****************************************************************************************************************** */


    public void openMenu()
    {
        // don't open the menu when in searching mode
        boolean searching = pageType == PageType.WEBVIEW && ((BrowserFragment) currentFragment).searchMode;
        // Shows the current page's menu grid with its own entry list and loads that page's ad. On
        // a browser page it also hides the keyboard, stops auto scroll and animates the grid in.
        // Nothing happens when the menu is already shown or search is on. On OTHER only menuShown
        // is set.
        if (menuShown || searching) return;
        menuShown = true;

        if (pageType == PageType.START)
        {
            StartFragment frag = (StartFragment) currentFragment;
            GridView menu = frag.grid;
            AdsHelper.loadAd(frag.adView);


            // A new adapter over the current entry list is bound on every opening.
            MenuGridAdapter adapter = new MenuGridAdapter(this, startMenuItems);
            menu.setAdapter(adapter);
            menu.setVisibility(View.VISIBLE);
            frag.menuBar.setVisibility(View.VISIBLE);
        }

        else if (pageType == PageType.WEBVIEW)
        {
            BrowserFragment bFrag = (BrowserFragment) currentFragment;
            // hide the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(bFrag.webView.getWindowToken(), 0);



            GridView menu = bFrag.menuGrid;

            AdsHelper.loadAd(bFrag.adView);



            MenuGridAdapter adapter = new MenuGridAdapter(this, webMenuItems);
            menu.setAdapter(adapter);
            menu.setVisibility(View.VISIBLE);
            bFrag.menuContainer.setVisibility(View.VISIBLE);


            if (isAutoScrolling()) stopAutoScroll();




            // menu_show animates the grid and fadein animates the container. closeMenu uses
            // menu_hide for the grid.
            Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.menu_show);
            menu.setAnimation(a);

            Animation bar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
            bFrag.menuContainer.setAnimation(bar);
        }
    }


    public void closeMenu()
    {

        // Hides the menu of the page named by pageType, shows that page's ad again and reapplies
        // full screen when fullScreen is set. With the menu already closed it does nothing.
        if (menuShown)
        {
            menuShown = false;

            if (pageType == PageType.START) {
                Log.i("closeMenu", "start frag");

                GridView menu = ((StartFragment) currentFragment).grid;
                ((StartFragment) currentFragment).adView.setVisibility(View.VISIBLE);

                menu.setVisibility(View.INVISIBLE);
                ((StartFragment) currentFragment).menuBar.setVisibility(View.INVISIBLE);
            }

            else if (pageType == PageType.WEBVIEW) {
                Log.i("closeMenu", "webview frag");
                BrowserFragment bFrag = (BrowserFragment) currentFragment;
                GridView menu = bFrag.menuGrid;
                bFrag.adView.setVisibility(View.VISIBLE);
                menu.setVisibility(View.INVISIBLE);
                bFrag.menuContainer.setVisibility(View.INVISIBLE);
                menu.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.menu_hide));
            }
            if (fullScreen) applyFullScreen();
        }
        if (debugMode)
        {

        }


    }

    public void toggleMenu()
    {
        // Switches the menu between shown and hidden according to menuShown.
        if (menuShown)
        {
            closeMenu();
        }
        else
        {
            openMenu();
        }
    }

    public void updateSortedList(int mode)
    {
        // Recomputes the list for one mode and replaces that slot. sortedLists must already have
        // an entry at index mode, or set throws IndexOutOfBoundsException.
        sortedLists.set(mode, sortBookmarks(mode));
    }

    public void showToolbarDialog()
    {
        // Edits toolbar auto hide and its delay. When the box is cleared, the bar and its label
        // are disabled. On OK, the current browser page applies the new preference at once.
        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_topbar, null);

        final CheckBox cbAutoHide = (CheckBox) dialogLayout.findViewById(R.id.toolbar_cb_auto_hide);
        final SeekBar hideTimeBar = (SeekBar) dialogLayout.findViewById(R.id.toolbar_seekbar);
        final TextView hideTimeText = (TextView) dialogLayout.findViewById(R.id.toolbar_auto_hide_text);

        boolean autoHide = sp.getBoolean("is auto hide", true);
        hideTimeBar.setEnabled(autoHide);
        hideTimeText.setEnabled(autoHide);
        cbAutoHide.setChecked(autoHide);
        cbAutoHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideTimeBar.setEnabled(isChecked);
                hideTimeText.setEnabled(isChecked);
            }
        });

        // the seek bar starts from 1 second
        int hideTime = sp.getInt("topbar hide time", 2);
        // The bar starts at 1 second, so the stored number of seconds is progress + 1: a stored 2
        // shows progress 1, and progress 0 saves 1.
        hideTimeBar.setProgress(hideTime - 1);
        hideTimeText.setText(getAutoHideTimeText(hideTime));
        hideTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hideTimeText.setText(getAutoHideTimeText(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                        editor.putInt("topbar hide time", hideTimeBar.getProgress() + 1);
                        editor.putBoolean("is auto hide", cbAutoHide.isChecked());
                        editor.commit();
                        if (currentFragment instanceof BrowserFragment)
                        {
                            Log.i("ToolbarAutoHide", "update toolbar auto hide");
                            ((BrowserFragment) currentFragment).webView.applyAutoHidePreference();
                        }
                    }
                });

        builder.create().show();
    }

    public String getAutoHideTimeText(int seconds)
    {
        // Builds the label from the auto_hide_time and s strings, in the form '<auto_hide_time>: 3
        // <s>'.
        return getResources().getString(R.string.auto_hide_time) + ": " + seconds + " "
                + getResources().getString(R.string.s);
    }

    public static float getBarHeight(Activity activity)
    {
        // Resources.getDimension returns bar_height in pixels for the current display.
        return activity.getResources().getDimension(R.dimen.bar_height);
    }

    private void showOtherSettingsDialog()
    {


        // Edits the number of kept sites and the video option. The active-site bar is zero-based,
        // so the shown and stored count is progress + 1: a stored 4 shows progress 3.
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);

        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_other, null);

        final SeekBar seekBar = (SeekBar) dialogLayout.findViewById(R.id.sbActiveSite);
        final TextView siteNumTextView = (TextView) dialogLayout.findViewById(R.id.tvActiveSiteSeekBar);

        int activeSite = sp.getInt("active site", 4);
        seekBar.setProgress(activeSite - 1);
        siteNumTextView.setText("" + activeSite);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                siteNumTextView.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        final RadioGroup rg = (RadioGroup) dialogLayout.findViewById(R.id.rg_video_option);

        // auto select radio based on settings
        int videoOption = sp.getInt(videoOptionKey, videoOptionDefault);
        Log.i("videooption", videoOption + "");
        switch (videoOption)
        {
            case 0:
                rg.check(R.id.rb_video_nofull);
                break;
            case 1:
                rg.check(R.id.rb_video_method1);
                break;
            case 2:
                rg.check(R.id.rb_video_method2);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                        int site = seekBar.getProgress() + 1;
                        editor.putInt("active site", site);
                        // update settings
                        int opt = videoOptionDefault;
                        switch (rg.getCheckedRadioButtonId())
                        {
                            case R.id.rb_video_nofull:
                                opt = 0;
                                break;
                            case R.id.rb_video_method1:
                                opt = 1;
                                break;
                            case R.id.rb_video_method2:
                                opt = 2;
                                break;
                        }
                        editor.putInt(videoOptionKey, opt);

                        editor.commit();
                        // The local activeSite above shadows the field, so the field is reached
                        // through BrowserActivity.this. Updating it here lets the next
                        // removeExtraFragments use the new count without a restart.
                        BrowserActivity.this.activeSite = site;
                    }
                });

        builder.create().show();
    }

    /**
     * Triggers update for UI elements.
     */
    public void updateNavButtons() {
        Log.i("MainActivity", "updateBackwardAndForwardButton");
        switch (pageType) {
            case WEBVIEW:
                Log.i("MainActivity", "updateBackwardAndForwardButton - WebView");
                BrowserFragment bFrag = (BrowserFragment) currentFragment;
                WebView webView = bFrag.webView;




                Log.i("MainActivity", "updateBackwardAndForwardButton - webview.canGoBack(): " + webView.canGoBack());
                // Back and forward icons are tinted grey when there is no history in that
                // direction and white otherwise. Other page types are left alone.
                if (!webView.canGoBack()) {
                    bFrag.backButton.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                } else {
                    bFrag.backButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                }
                Log.i("MainActivity", "updateBackwardAndForwardButton - webview.canGoForward(): " + webView.canGoForward());
                if (!webView.canGoForward()) {
                    bFrag.forwardButton.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                } else {
                    bFrag.forwardButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }

                break;

            default:
                break;
        }
    }



    /* ****************************************************************************************************************** *
     * App State Listeners
     * ****************************************************************************************************************** */
    @Override
    protected void onPause()
    {
        // On pause, auto refresh is cancelled when auto pause is on, auto scroll stops, the menu
        // closes and the current page's AdView is paused.
        cancelAutoRefresh();
        stopAutoScroll();
        closeMenu();

        View adView = getCurrentAdView();
        if (adView != null)
        {
            if (adView instanceof AdView) ((AdView) adView).pause();
            Log.i("AdsView", "Pause");
        }

        super.onPause();
    }

    public View getCurrentAdView()
    {
        // Ad view of the current start or browser page. It is null when there is no current
        // fragment or pageType is OTHER.
        if (currentFragment != null)
        {
            if (pageType == PageType.START)
            {
                return ((StartFragment) currentFragment).adView;
            }
            else if (pageType == PageType.WEBVIEW)
            {
                return ((BrowserFragment) currentFragment).adView;
            }
        }

        return null;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("onWindowFocusChanged", "onWindowFocusChanged: " + hasFocus);

        // While a custom view shows, the video option decides: 1 applies full screen and
        // keep-screen-on only when focus is gained, 2 on any focus change, and 0 never. Without a
        // custom view, gaining focus reapplies the user's full screen.
        if (isCustomViewShowing()) {

            // video option: 0 -- never, 1 -- on focus, 2 -- regardless of focus
            int videoOption = getSharedPreferences(prefsName, MODE_PRIVATE).getInt(videoOptionKey, videoOptionDefault);

            boolean enableFlag = false;
            boolean ignoreFocus = false;
            switch (videoOption) {
                case 1:
                    enableFlag = true;
                    break;
                case 2:
                    enableFlag = true;
                    ignoreFocus = true;
                    break;
            }
            if (enableFlag)
            {
                if (ignoreFocus || hasFocus) enableFullScreenFlags();
            }
        }
        else {
            if (hasFocus && fullScreen) applyFullScreen();
        }
    }


    public void cancelAutoRefresh()
    {
        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
        // Cancels a running auto refresh on the current browser page only when 'refresh auto
        // pause' is on, which is the default. It then clears keep-screen-on unless the refresh
        // dialog recorded that the window already had it. With auto pause off, a refresh keeps
        // running after a page switch or pause.
        if (sp.getBoolean("refresh auto pause", true) && pageType == PageType.WEBVIEW)
        {
            BrowserFragment frag = ((BrowserFragment) currentFragment);
            if (frag.autoRefresh != null && frag.autoRefresh.running)
            {
                frag.autoRefresh.cancel();
                if (!sp.getBoolean("default keep screen on", true)) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Toast.makeText(this, R.string.auto_refresh_stop, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
