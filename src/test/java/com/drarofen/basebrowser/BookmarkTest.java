/*
 * Tests bookmarks end to end: adding them from a tab's menu dialog or its toolbar button, listing
 * them in the drawer by most recent visit, opening one in a tab, and removing one after a
 * confirmation. Assertions read rows straight from the greenDAO session that BookmarkDb keeps, and
 * build drawer rows from the list's own adapter.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarofen.basebrowser.dao.Bookmark;
import com.drarofen.newsbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BookmarkTest extends AppTestBase {

    private List<Bookmark> stored() {
        // Reads every stored row through the session's BookmarkDao.
        return BookmarkDb.session.getBookmarkDao().loadAll();
    }

    private ListView drawerList() {
        return (ListView) activity.findViewById(R.id.bookmarkListView);
    }

    private View drawerRow(int position) {
        // Builds a new row view from the drawer's adapter, so tests can read and click it without
        // the list being drawn.
        return drawerList().getAdapter().getView(position, null, drawerList());
    }

    private String drawerName(int position) {
        return ((TextView) drawerRow(position).findViewById(R.id.txtName)).getText().toString();
    }

    private void addBookmarkVisitedAt(String title, String url, long lastVisited) {
        BookmarkDb.addBookmark(activity, title, url, "", "");
        // Relies on loadAll returning the row just added last. Its last-visited time is then
        // overwritten, so the drawer's order is fixed without waiting between adds.
        Bookmark bm = stored().get(stored().size() - 1);
        bm.setLastVisited(lastVisited);
        BookmarkDb.session.update(bm);
    }

    @Test
    public void bookmarkDialogStoresNameAndUrlOfTheCurrentPage() {
        launch(false);
        BrowserFragment tab = tapSite("The Standard");
        view(R.id.btnMenu).performClick();
        tapMenuEntry(R.string.menu_bookmark);

        // The menu entry opens the bookmark dialog, with the URL field already filled from the
        // tab's page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText url = (EditText) dialog.findViewById(R.id.txtBookmarkURL);
        EditText name = (EditText) dialog.findViewById(R.id.txtBookmarkName);
        assertEquals("http://www.thestandard.com.hk/", url.getText().toString());
        name.setText("Standard front page");
        dialog.findViewById(R.id.btnOkay).performClick();

        // Confirming closes the dialog, shows the added toast and stores the edited name, not the
        // page title.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());
        Bookmark bm = stored().get(0);
        assertEquals("Standard front page", bm.getTitle());
        assertEquals("http://www.thestandard.com.hk/", bm.getUrl());
        // The bookmark's note holds the tab's site id as text.
        assertEquals(String.valueOf(tab.site.siteId), bm.getNote());
    }

    @Test
    public void addBookmarkButtonBookmarksTheTabsSite() {
        launch(false);
        BrowserFragment tab = tapSite("AM730");
        view(R.id.btnAddBookmark).performClick();
        // The toolbar button adds the bookmark without a dialog, using the site's name as the
        // title.
        Bookmark bm = stored().get(0);
        assertEquals("AM730", bm.getTitle());
        assertEquals("http://www.am730.com.hk/", bm.getUrl());
        assertEquals(String.valueOf(tab.site.siteId), bm.getNote());
    }

    @Test
    public void drawerListsNewestVisitFirstAndOpensATapOneInATab() {
        launch(false);
        // Visit times two seconds and one second in the past give a fixed order: Newer has the
        // later time, so it must be listed first.
        long now = System.currentTimeMillis();
        addBookmarkVisitedAt("Older", "http://older.example/", now - 2000);
        addBookmarkVisitedAt("Newer", "http://newer.example/", now - 1000);

        view(R.id.start_bookmarks).performClick();
        assertTrue(drawerOpen());
        assertEquals(2, drawerList().getAdapter().getCount());
        assertEquals("Newer", drawerName(0));
        assertEquals("Older", drawerName(1));

        // The click goes to the row's name view, which is what opens the bookmark.
        drawerRow(1).findViewById(R.id.txtName).performClick();
        idle();
        assertFalse(drawerOpen());
        BrowserFragment tab = (BrowserFragment) activity.currentFragment;
        assertEquals("http://older.example/", shadowOf(tab.webView).getLastLoadedUrl());
        // The row is loaded again through the DAO, so the count reflects the update made when it
        // was opened. Index 0 is Older because it was added first.
        Bookmark older = BookmarkDb.session.getBookmarkDao().load(stored().get(0).getId());
        assertEquals(Long.valueOf(2), older.getVisitCount());

        // Opening Older made it the latest visit, so it now heads the list reached from the tab's
        // own bookmarks button.
        view(R.id.btnBookmarks).performClick();
        assertTrue(drawerOpen());
        assertEquals("Older", drawerName(0));
    }

    @Test
    public void removeAsksThenDeletesAndCloseButtonClosesTheDrawer() {
        launch(false);
        BookmarkDb.addBookmark(activity, "Gone soon", "http://gone.example/", "", "");
        view(R.id.start_bookmarks).performClick();
        assertTrue(drawerOpen());

        // The row's action button asks before deleting, so the row is still stored while the
        // dialog is showing.
        drawerRow(0).findViewById(R.id.btnBookmarkAction).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(1, stored().size());
        // The cursor is taken before removal, to check that the adapter closes the cursor it was
        // showing once the row is deleted.
        Cursor shown = ((CursorAdapter) drawerList().getAdapter()).getCursor();
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored().size());
        assertTrue(shown.isClosed());
        assertEquals(activity.getString(R.string.bookmark_removed), ShadowToast.getTextOfLatestToast());

        // The drawer's own close button shuts it, as back does.
        activity.findViewById(R.id.btnCloseDrawer).performClick();
        assertFalse(drawerOpen());
    }
}
