/*
 * Rebuilds greenDAO tables for a new schema while keeping their rows. compatibleUpdate makes three
 * passes over the given DAO classes: it copies each existing table into a temporary copy, then
 * drops and recreates every table through the DAO's static dropTable and createTable found by
 * reflection, then restores rows column by column. The passes must stay in this order, because the
 * drop in the second pass would lose any table not yet copied. The optional callback hears of
 * success once at the end, or of the first exception, after which every remaining step is skipped.
 */
package com.easy.customlibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级帮助类：升级时保留各表数据
 * Each table is copied to a temp table, recreated with the new schema, and refilled with the
 * columns both versions have.
 */
public class GreenDaoCompatibleUpdateHelper {

    /**
     * 升级结果回调
     */
    public interface GreenDaoCompatibleUpdateCallBack {
        void onFinalSuccess();

        void onFailedLog(String log);
    }

    /**
     * Optional; when it is null, a failure shows only as the printed stack trace. The setter
     * returns this so it can be chained before compatibleUpdate.
     */
    private GreenDaoCompatibleUpdateCallBack callBack;

    public GreenDaoCompatibleUpdateHelper setCallBack(GreenDaoCompatibleUpdateCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 升级数据库：备份到临时表，重建表，再把共有的列拷回
     */
    @SafeVarargs
    public final void compatibleUpdate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                String table = new DaoConfig(db, daoClass).tablename;
                if (tableExists(db, table)) {
                    // A TEMPORARY table lives only on this connection, so the copy is gone if the
                    // process dies mid-upgrade. A table that does not exist yet, such as one for a
                    // new entity, is not copied; restore then finds no temp table and leaves the
                    // new table empty.
                    db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                }
            }
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                // invoke gets null as its target because these methods are static. ifExists true
                // lets a table that never existed pass, and createTable can use ifNotExists false
                // because the table was just dropped. A DAO without these methods makes getMethod
                // throw, which ends the whole upgrade in the catch below.
                daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            }
            // Runs only after every table has been recreated, so each INSERT targets the new
            // schema.
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                restore(db, new DaoConfig(db, daoClass));
            }
            if (callBack != null) {
                callBack.onFinalSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                // Exceptions thrown inside dropTable or createTable arrive wrapped in
                // InvocationTargetException, so the cause is reported when there is one, as it
                // names the real SQL error.
                callBack.onFailedLog(String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    /**
     * Copies the temp table's rows back. A new primitive (NOT NULL) column the old table lacked
     * gets 0; other new columns stay null.
     */
    private void restore(Database db, DaoConfig config) {
        String temp = config.tablename + "_TEMP";
        if (!tableExists(db, temp)) {
            return;
        }
        List<String> oldColumns;
        // LIMIT 0 returns no rows, but the cursor still carries the old column names, so they are
        // read without scanning the data.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + temp + "\" LIMIT 0", null);
        try {
            oldColumns = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (Property property : config.properties) {
            String column = "\"" + property.columnName + "\"";
            // Compares raw names from the cursor; the quoted form is used only when building the
            // SQL.
            if (oldColumns.contains(property.columnName)) {
                columns.add(column);
                values.add(column);
            } else if (property.type.isPrimitive()) {
                columns.add(column);
                values.add("0");
            }
        }
        // When no column matches, nothing is inserted, but the temp table is still dropped below.
        if (!columns.isEmpty()) {
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(", ", columns) + ") SELECT "
                    + TextUtils.join(", ", values) + " FROM \"" + temp + "\"");
        }
        // Dropping the copy lets a later call on the same connection create X_TEMP again; if it
        // were left in place, that CREATE would fail on the existing name.
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        // Checks both the main and the temporary schema, since the _TEMP copies are listed only in
        // sqlite_temp_master. The name is bound once for each half of the UNION.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?"
                + " UNION SELECT name FROM sqlite_temp_master WHERE type = 'table' AND name = ?",
                new String[]{table, table});
        try {
            // True when either schema holds at least one table of that name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
