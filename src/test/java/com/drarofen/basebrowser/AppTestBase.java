/*
 * Base class for Robolectric tests that drive the app as a user would. Before every test it clears
 * the static state that outlives an activity, then launch builds CustomActivity through its
 * controller with the first-use flag preset. Helpers reach views through the start page's grid,
 * the current fragment and dialogs, and click them directly. Every helper that clicks runs the
 * main looper afterwards, because the handlers post work there and tests read the result at once.
 * launch must run before any helper that reads the activity field.
 */
package com.drarofen.basebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.drarofen.newsbrowser.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as a user does and reaches its parts through the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set by launch; tests use it to move the same activity through lifecycle steps such as pause
     * and resume.
     */
    protected ActivityController<CustomActivity> controller;
    protected CustomActivity activity;

    @Before
    public void resetProcessState() {
        // static state outlives an activity, as it does in one app process
        BrowserActivity.sortedLists.clear();
        // The database is closed before the reference is dropped, because once the session is null
        // nothing here can reach the database to close it.
        if (BookmarkDb.session != null) BookmarkDb.session.getDatabase().close();
        BookmarkDb.session = null;
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
    }

    /** Launches the app; with firstUse false the site-selection guide has already been done. */
    protected CustomActivity launch(boolean firstUse) {
        // commit writes the flag before setup runs, so the activity's creation already sees the
        // chosen value.
        prefs().edit().putBoolean("is first use", firstUse).commit();
        // setup takes the activity through create, start, post-create, resume and visible in one
        // call.
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
        // Runs the work the activity posted during start-up, so the start page is ready when
        // launch returns.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until what another thread posts there makes the condition true. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times. Each pass sleeps 20 ms of real time so the other thread can
        // post, then advances the looper clock by 20 ms. The loop gives up after about ten seconds
        // without failing, so callers assert the condition again afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Measures and lays out the window at a phone's size, as a screen would before it draws. */
    protected void layOutAsPhone() {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor to 480 by 800 pixels, so child views get real sizes. Tests
        // check for a non-zero web view height after this call.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    protected GridConfigurator startPage() {
        return (GridConfigurator) activity.getStartFragment();
    }

    protected ListAdapter siteGrid() {
        return startPage().gridView.getAdapter();
    }

    protected SiteItem siteAt(int position) {
        return (SiteItem) siteGrid().getItem(position);
    }

    protected int positionOf(String name) {
        for (int i = 0; i < siteGrid().getCount(); i++)
            if (siteAt(i).name.equals(name)) return i;
        // Returns -1 when no site in the grid has this name.
        return -1;
    }

    /** Taps a site of the start page's grid and returns the tab it opened. */
    protected BrowserFragment tapSite(String name) {
        GridView grid = startPage().gridView;
        // The row comes straight from the adapter and is clicked on its own, without the grid
        // being laid out.
        siteGrid().getView(positionOf(name), null, grid).performClick();
        idle();
        // Once the posted work has run, the tab for the tapped site is the activity's current
        // fragment.
        return (BrowserFragment) activity.currentFragment;
    }

    protected void longPressSite(String name) {
        GridView grid = startPage().gridView;
        siteGrid().getView(positionOf(name), null, grid).performLongClick();
        idle();
    }

    /** Taps the entry with this title in the menu grid that the page shows. */
    protected void tapMenuEntry(int titleRes) {
        // A browser tab has its own menu grid; on any other page, the start page's grid is
        // searched.
        GridView menu = activity.currentFragment instanceof BrowserFragment
                ? ((BrowserFragment) activity.currentFragment).menuGrid : startPage().grid;
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuEntry) adapter.getItem(i)).titleRes == titleRes) {
                adapter.getView(i, null, menu).performClick();
                idle();
                return;
            }
        }
        // The message carries the entry's title, so a test that asks for a missing entry shows
        // which one it was.
        throw new AssertionError("no menu entry " + activity.getString(titleRes));
    }

    protected View view(int id) {
        return activity.currentFragment.getView().findViewById(id);
    }

    /** Presses a dialog's button; AlertDialog runs its listener from the main looper. */
    protected static void press(AlertDialog dialog, int which) {
        // which is one of DialogInterface's button constants, such as BUTTON_POSITIVE.
        dialog.getButton(which).performClick();
        idle();
    }

    /** DrawerLayout only settles after its scroll is computed (nothing draws here). */
    protected boolean drawerOpen() {
        // The first idle lets the drawer post the steps of its open or close. computeScroll
        // settles it, and the second idle runs whatever that posts before the state is read.
        idleFor(1000);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.computeScroll();
        idleFor(1000);
        return drawer.isDrawerOpen(activity.findViewById(R.id.drawerContainer));
    }
}
