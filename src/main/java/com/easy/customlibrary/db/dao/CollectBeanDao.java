/*
 * Maps CollectBean objects to and from rows of COLLECT_BEAN for greenDAO. Properties fixes each
 * field's ordinal and column name. bindValues writes statement slots 1 to 11, each ordinal plus
 * one, and readEntity reads columns offset+0 to offset+10 in the same order, so Properties,
 * createTable, binding and reading must change together. Nullable object fields are bound only
 * when non-null, while primitive fields are always bound, matching their NOT NULL columns.
 * DaoSession builds this DAO with a cloned config, and GreenDaoCompatibleUpdateHelper calls the
 * static createTable and dropTable by reflection, so their signatures must stay.
 */
package com.easy.customlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT_BEAN" (entity CollectBean), in the form greenDAO's generator gives it.
 */
public class CollectBeanDao extends AbstractDao<CollectBean, Long> {

    /**
     * Read by greenDAO's DaoConfig, and so by the upgrade helper, to name the table in SQL.
     */
    public static final String TABLENAME = "COLLECT_BEAN";

    /**
     * Properties of entity CollectBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID; queries and raw SQL must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        /**
         * The primitive types here (long, int, boolean) go with the columns declared NOT NULL in
         * createTable, and the upgrade helper fills such a column with 0 when it is new.
         */
        public final static Property Num = new Property(4, long.class, "num", false, "NUM");
        public final static Property Playlist_id = new Property(5, String.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Sitetype_id = new Property(6, String.class, "sitetype_id", false, "SITETYPE_ID");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Mine_id = new Property(8, long.class, "mine_id", false, "MINE_ID");
        public final static Property IsRecommend = new Property(9, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
    }

    public CollectBeanDao(DaoConfig config) {
        super(config);
    }

    public CollectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists is false from DaoMaster.onCreate and from the upgrade helper, which calls
        // this right after a drop. AUTOINCREMENT means SQLite never reuses the id of a deleted
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"CONTENT\" TEXT ," + // 2: content
                "\"PIC\" TEXT ," + // 3: pic
                "\"NUM\" INTEGER NOT NULL ," + // 4: num
                "\"PLAYLIST_ID\" TEXT ," + // 5: playlist_id
                "\"SITETYPE_ID\" TEXT ," + // 6: sitetype_id
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"MINE_ID\" INTEGER NOT NULL ," + // 8: mine_id
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 9: isRecommend
                "\"TIME\" TEXT);"); // 10: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps a drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectBean entity) {
        // Statements are reused, so clearing comes first: a slot skipped for a null field would
        // otherwise keep the previous entity's value, while a cleared slot binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, slot 1 stays NULL and SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
        // Primitives are bound without a null check; an unset num is stored as 0.
        stmt.bindLong(5, entity.getNum());

        String playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindString(6, playlist_id);
        }

        String sitetype_id = entity.getSitetype_id();
        if (sitetype_id != null) {
            stmt.bindString(7, sitetype_id);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getMine_id());
        // The boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIsRecommend() ? 1L : 0L);

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectBean entity) {
        // Wraps the plain Android statement so both paths share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column of a wider cursor; the key is always its
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getLong on NULL yields 0 and
        // not null. Primitive columns are read directly, since NOT NULL guarantees they hold a
        // value.
        CollectBean entity = new CollectBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.getLong(offset + 4), // num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playlist_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sitetype_id
            cursor.getInt(offset + 7), // type
            cursor.getLong(offset + 8), // mine_id
            cursor.getShort(offset + 9) != 0, // isRecommend
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectBean entity, int offset) {
        // Overwrites every field of an existing entity in place instead of creating one, using the
        // same indexes as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNum(cursor.getLong(offset + 4));
        entity.setPlaylist_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSitetype_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setMine_id(cursor.getLong(offset + 8));
        // Mirrors the 1/0 binding: any nonzero value reads as true.
        entity.setIsRecommend(cursor.getShort(offset + 9) != 0);
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectBean entity, long rowId) {
        // Copies the generated row id into the entity so it can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectBean entity) {
        // Null-safe, unlike hasKey below, which dereferences entity directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this entity type.
        return true;
    }

}
