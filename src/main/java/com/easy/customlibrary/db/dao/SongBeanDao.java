/*
 * Maps SongBean objects to rows of the SONG_BEAN SQLite table for greenDAO's AbstractDao, which
 * calls the hooks here when it inserts, loads and updates. Properties fixes each column's ordinal.
 * createTable declares the columns in that order, bindValues writes fields to statement parameter
 * ordinal + 1, and both readEntity forms read cursor column offset + ordinal. A null id marks an
 * entity not yet stored: it is inserted with no id bound, SQLite picks the row id, and
 * updateKeyAfterInsert copies that id back into the entity.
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
 * DAO for table "SONG_BEAN" (entity SongBean), in the form greenDAO's generator gives it.
 */
public class SongBeanDao extends AbstractDao<SongBean, Long> {

    /**
     * The name appears here without quotes; createTable and dropTable spell it again in quoted
     * form, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "SONG_BEAN";

    /**
     * Properties of entity SongBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that bindValues and readEntity rely on; only Id is
         * flagged as primary key, and its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Songlist_id = new Property(1, String.class, "songlist_id", false, "SONGLIST_ID");
        public final static Property Song_id = new Property(2, String.class, "song_id", false, "SONG_ID");
        public final static Property Song = new Property(3, String.class, "song", false, "SONG");
        public final static Property Sing = new Property(4, String.class, "sing", false, "SING");
        public final static Property Pic = new Property(5, String.class, "pic", false, "PIC");
        public final static Property Site_id = new Property(6, String.class, "site_id", false, "SITE_ID");
        /**
         * Primitive int and the only NOT NULL column, so bindValues and readEntity handle it with
         * no null checks.
         */
        public final static Property Can_play = new Property(7, int.class, "can_play", false, "CAN_PLAY");
        public final static Property Pay_play = new Property(8, String.class, "pay_play", false, "PAY_PLAY");
        public final static Property Stream_url = new Property(9, String.class, "stream_url", false, "STREAM_URL");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
    }

    public SongBeanDao(DaoConfig config) {
        super(config);
    }

    public SongBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite reports an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Reads go by position, not by name, so this column order must stay equal to the
        // Properties ordinals; for example, TIME is ordinal 10 and is read from cursor column
        // offset + 10.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONGLIST_ID\" TEXT ," + // 1: songlist_id
                "\"SONG_ID\" TEXT ," + // 2: song_id
                "\"SONG\" TEXT ," + // 3: song
                "\"SING\" TEXT ," + // 4: sing
                "\"PIC\" TEXT ," + // 5: pic
                "\"SITE_ID\" TEXT ," + // 6: site_id
                "\"CAN_PLAY\" INTEGER NOT NULL ," + // 7: can_play
                "\"PAY_PLAY\" TEXT ," + // 8: pay_play
                "\"STREAM_URL\" TEXT ," + // 9: stream_url
                "\"TIME\" TEXT);"); // 10: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongBean entity) {
        // The compiled statement is reused across entities, so without this a field that is null
        // now would keep the value bound for the previous entity; a parameter left unbound goes to
        // SQLite as NULL.
        stmt.clearBindings();

        // SQLite parameter indexes start at 1, so the index is ordinal + 1; a null id stays
        // unbound so that the AUTOINCREMENT key gives the row a new id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String songlist_id = entity.getSonglist_id();
        if (songlist_id != null) {
            stmt.bindString(2, songlist_id);
        }

        String song_id = entity.getSong_id();
        if (song_id != null) {
            stmt.bindString(3, song_id);
        }

        String song = entity.getSong();
        if (song != null) {
            stmt.bindString(4, song);
        }

        String sing = entity.getSing();
        if (sing != null) {
            stmt.bindString(5, sing);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }

        String site_id = entity.getSite_id();
        if (site_id != null) {
            stmt.bindString(7, site_id);
        }
        // Bound without a check because the column forbids NULL; the int widens to long.
        stmt.bindLong(8, entity.getCan_play());

        String pay_play = entity.getPay_play();
        if (pay_play != null) {
            stmt.bindString(9, pay_play);
        }

        String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(10, stream_url);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongBean entity) {
        // Wraps the platform statement so that both statement types go through the one binding
        // method above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain query; a NULL _id
        // gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SongBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinals, so SongBean needs a constructor taking these eleven
        // values in this order; with offset 2, id comes from column 2 and time from column 12.
        SongBean entity = new SongBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songlist_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // song_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sing
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // site_id
            cursor.getInt(offset + 7), // can_play
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pay_play
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stream_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SongBean entity, int offset) {
        // Same mapping as the constructor form but fills an existing entity in place, and
        // overwrites fields with null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSonglist_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSong_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSong(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSing(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSite_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCan_play(cursor.getInt(offset + 7));
        entity.setPay_play(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStream_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SongBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so after this the
        // entity's id matches its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SongBean entity) {
        // Gives null both for a null entity and for an entity that was never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongBean entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library write values back into entities, such as the id set by
        // updateKeyAfterInsert.
        return true;
    }

}
