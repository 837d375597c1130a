/*
 * Maps Bookmark objects to the BOOKMARK table for greenDAO's AbstractDao, which calls these hooks.
 * bindValues fills insert and update statements, readKey and both forms of readEntity turn a
 * cursor row into a key or an entity, and updateKeyAfterInsert writes the new row id back. Every
 * method addresses columns by position, so the order in Properties, in createTable and in the
 * Bookmark constructor must stay the same. Adding a column means changing all of them together.
 * createTable and dropTable are static and are called through DaoMaster.
 */
package com.drarofen.basebrowser.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOOKMARK", in greenDAO's generated form. The id column is "_id", as a
 * CursorAdapter needs.
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. The fourth marks the primary key, and only
         * Id sets it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property LastVisited = new Property(5, Long.class, "lastVisited", false, "LAST_VISITED");
        public final static Property Position = new Property(6, Integer.class, "position", false, "POSITION");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property VisitCount = new Property(8, Long.class, "visitCount", false, "VISIT_COUNT");
        public final static Property Tag = new Property(9, String.class, "tag", false, "TAG");
    };


    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"NOTE\" TEXT," + // 3: note
                "\"CREATED\" INTEGER," + // 4: created
                "\"LAST_VISITED\" INTEGER," + // 5: lastVisited
                "\"POSITION\" INTEGER," + // 6: position
                "\"TYPE\" INTEGER," + // 7: type
                "\"VISIT_COUNT\" INTEGER," + // 8: visitCount
                "\"TAG\" TEXT);"); // 9: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Statements are reused, so the old bindings are cleared first. Otherwise a null field
        // would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding indexes are one-based, while the cursor offsets below are zero-based. For
            // example, title binds at 2 and is read at offset + 1.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }

        Long lastVisited = entity.getLastVisited();
        if (lastVisited != null) {
            stmt.bindLong(6, lastVisited);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            // Integer fields are bound through bindLong, which widens them to long.
            stmt.bindLong(7, position);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }

        Long visitCount = entity.getVisitCount();
        if (visitCount != null) {
            stmt.bindLong(9, visitCount);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when other columns come first; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Values go to the constructor by position, in the same order as the columns.
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastVisited
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // visitCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, and sets every field,
        // including nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastVisited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setVisitCount(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // The entity's id is set from the SQLite row id; because _id is INTEGER PRIMARY KEY, the
        // two are the same value.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
