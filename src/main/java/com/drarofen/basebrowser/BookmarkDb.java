/*
 * Stores bookmarks through a greenDAO session held in a static field and opened lazily against the
 * "browser-db" database. Each public method first calls initSession and works only if a session
 * exists, so a null context before any session is made yields a null cursor or false. Bookmarks
 * are listed by most recent visit, and visiting one stamps its time and bumps its count.
 */
package com.drarofen.basebrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarofen.basebrowser.dao.Bookmark;
import com.drarofen.basebrowser.dao.BookmarkDao;
import com.drarofen.basebrowser.dao.DaoMaster;
import com.drarofen.basebrowser.dao.DaoSession;

public class BookmarkDb {
    public static DaoSession session;

    public static void initSession(Context ctx) {
        // Once set, session is reused for the rest of the process and later contexts are ignored.
        if (session == null && ctx != null) {
            DaoMaster.DatabaseHelper helper = new DaoMaster.DatabaseHelper(ctx, "browser-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster newMaster = new DaoMaster(db);
            session = newMaster.newSession();
        }
    }

    public static Cursor queryBookmarks(Context ctx) {
        Cursor cursor = null;
        initSession(ctx);
        if (session != null) {
            String[] columns = session.getBookmarkDao().getAllColumns();

            String sortDirection = " DESC";
            final String orderBy = BookmarkDao.Properties.LastVisited.columnName + sortDirection;

            // Rows come back sorted by last-visited time, newest first; the caller owns the cursor
            // and has to close it.
            cursor = session.getDatabase().query("BOOKMARK", columns, null, null, null, null, orderBy);
        }
        return cursor;
    }

    public static boolean addBookmark(Context ctx, String title, String url, String snippet, String tag) {
        initSession(ctx);
        boolean r = false;

        if (session != null) {
            Bookmark bm = new Bookmark(null, title, url, snippet,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, 0,
                    1L, tag);
            session.getBookmarkDao().insert(bm);
            r = true;
        }
        return r;
    }

    public static boolean deleteBookmark(Context ctx, long id) {
        initSession(ctx);
        boolean r = false;
        if (session != null) {
            // A key with no matching row still yields true.
            session.getBookmarkDao().deleteByKey(id);
            r = true;
        }
        return r;
    }

    public static boolean touchBookmark(Context ctx, long id) {
        initSession(ctx);
        if (session != null) {
            Bookmark book = session.getBookmarkDao().load(id);
            if (book != null) {
                book.setLastVisited(System.currentTimeMillis());
                Long count = book.getVisitCount();
                // A stored count of 4 becomes 5; a null count is set to 0 rather than 1.
                if (count != null) {
                    book.setVisitCount(1 + count);
                } else {
                    book.setVisitCount(0L);
                }
                session.update(book);
                return true;
            }
        }
        return false;
    }

}
