/*
 * Builds the greenDAO session for one database: it clones the bookmark DAO's config from the
 * shared map, gives that copy an identity scope of the requested type, and creates the BookmarkDao
 * over it. It then registers the DAO for Bookmark, so the session's generic load, update and
 * delete calls reach it.
 */
package com.drarofen.basebrowser.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookmarkDaoConfig;

    private final BookmarkDao bookmarkDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone and is not shared through the map with other sessions.
        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);

        registerDao(Bookmark.class, bookmarkDao);
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

}
