/*
 * Persists SongHistoryBean objects in the SONG_HISTORY_BEAN table through greenDAO's AbstractDao,
 * which calls the hooks here to bind, read and key entities. Each field has one fixed ordinal from
 * 0 (id) to 12 (time). createTable lists the columns in that order, bindValues sets parameter
 * ordinal + 1, and readEntity reads cursor column offset + ordinal, so these places must change
 * together. An entity with a null id is inserted without one, and updateKeyAfterInsert copies the
 * _id that SQLite chose into it.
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
 * DAO for table "SONG_HISTORY_BEAN" (entity SongHistoryBean), in the form greenDAO's generator gives it.
 */
public class SongHistoryBeanDao extends AbstractDao<SongHistoryBean, Long> {

    /**
     * Unquoted form of the name that createTable and dropTable write in quotes; all three must
     * agree.
     */
    public static final String TABLENAME = "SONG_HISTORY_BEAN";

    /**
     * Properties of entity SongHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only property flagged as primary key, stored in column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Song_id = new Property(1, String.class, "song_id", false, "SONG_ID");
        /**
         * Members of Properties can be used in greenDAO query conditions, such as
         * Properties.Singlist_id.eq(value), which targets column SINGLIST_ID.
         */
        public final static Property Singlist_id = new Property(2, String.class, "singlist_id", false, "SINGLIST_ID");
        public final static Property Song_name = new Property(3, String.class, "song_name", false, "SONG_NAME");
        public final static Property Singer_name = new Property(4, String.class, "singer_name", false, "SINGER_NAME");
        public final static Property Pic_url = new Property(5, String.class, "pic_url", false, "PIC_URL");
        public final static Property Site_id = new Property(6, String.class, "site_id", false, "SITE_ID");
        public final static Property Site_pic_url = new Property(7, String.class, "site_pic_url", false, "SITE_PIC_URL");
        /**
         * The only int-typed property; the others are String, except Id, which is Long.
         */
        public final static Property Can_play = new Property(8, int.class, "can_play", false, "CAN_PLAY");
        public final static Property Pay_play = new Property(9, String.class, "pay_play", false, "PAY_PLAY");
        public final static Property Link = new Property(10, String.class, "link", false, "LINK");
        public final static Property Stream_url = new Property(11, String.class, "stream_url", false, "STREAM_URL");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
    }

    public SongHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; this one also ties the DAO to a
     * session.
     */
    public SongHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating a table that already exists makes SQLite report an error instead of
        // skipping the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Reads use column positions, so this order must equal the ordinals; LINK, for example, is
        // ordinal 10 and is read from cursor column offset + 10.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" TEXT ," + // 1: song_id
                "\"SINGLIST_ID\" TEXT ," + // 2: singlist_id
                "\"SONG_NAME\" TEXT ," + // 3: song_name
                "\"SINGER_NAME\" TEXT ," + // 4: singer_name
                "\"PIC_URL\" TEXT ," + // 5: pic_url
                "\"SITE_ID\" TEXT ," + // 6: site_id
                "\"SITE_PIC_URL\" TEXT ," + // 7: site_pic_url
                "\"CAN_PLAY\" INTEGER NOT NULL ," + // 8: can_play
                "\"PAY_PLAY\" TEXT ," + // 9: pay_play
                "\"LINK\" TEXT ," + // 10: link
                "\"STREAM_URL\" TEXT ," + // 11: stream_url
                "\"TIME\" TEXT);"); // 12: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table is an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongHistoryBean entity) {
        // The statement object is reused, so stale values from the previous entity must be
        // cleared; a parameter left unbound becomes NULL.
        stmt.clearBindings();

        // Index 1 is ordinal 0 plus one; a null id is not bound, so the AUTOINCREMENT key picks a
        // new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String song_id = entity.getSong_id();
        if (song_id != null) {
            stmt.bindString(2, song_id);
        }

        String singlist_id = entity.getSinglist_id();
        if (singlist_id != null) {
            stmt.bindString(3, singlist_id);
        }

        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(4, song_name);
        }

        String singer_name = entity.getSinger_name();
        if (singer_name != null) {
            stmt.bindString(5, singer_name);
        }

        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(6, pic_url);
        }

        String site_id = entity.getSite_id();
        if (site_id != null) {
            stmt.bindString(7, site_id);
        }

        // site_pic_url has ordinal 7 and so parameter 8; each later field is shifted by one
        // compared with SongBeanDao, which has no such column.
        String site_pic_url = entity.getSite_pic_url();
        if (site_pic_url != null) {
            stmt.bindString(8, site_pic_url);
        }
        // Bound without a null check because can_play is a primitive int and its column is NOT
        // NULL; it widens to long.
        stmt.bindLong(9, entity.getCan_play());

        String pay_play = entity.getPay_play();
        if (pay_play != null) {
            stmt.bindString(10, pay_play);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(11, link);
        }

        String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(12, stream_url);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongHistoryBean entity) {
        // Adapts the platform statement so that one binding method serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, 0 for a plain query; a NULL _id
        // reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SongHistoryBean readEntity(Cursor cursor, int offset) {
        // With offset 0, song_id comes from column 1 and time from column 12; the arguments must
        // match the entity constructor's parameter order.
        SongHistoryBean entity = new SongHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // song_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // singlist_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // singer_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // site_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // site_pic_url
            cursor.getInt(offset + 8), // can_play
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pay_play
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // link
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // stream_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SongHistoryBean entity, int offset) {
        // Refills an existing entity with the same mapping; every field is overwritten, so fields
        // whose columns are NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSong_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSinglist_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSong_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSinger_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSite_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSite_pic_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check here, since the CAN_PLAY column is declared NOT NULL.
        entity.setCan_play(cursor.getInt(offset + 8));
        entity.setPay_play(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLink(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStream_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(SongHistoryBean entity, long rowId) {
        // rowId equals the new row's _id, because _id is an INTEGER PRIMARY KEY; the entity now
        // carries the key used to update it later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SongHistoryBean entity) {
        // A null entity and an entity that was never stored both give null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongHistoryBean entity) {
        // Dereferences entity directly, so it requires a non-null argument, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the library write back into entities, such as the id that updateKeyAfterInsert
        // sets.
        return true;
    }

}
