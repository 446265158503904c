/*
 * Opens the greenDAO database and, when the schema version goes up, migrates four entity tables
 * through GreenDaoCompatibleUpdateHelper. The outcome is reported only to the log, through a
 * callback.
 */
package com.easy.customlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.easy.customlibrary.db.dao.CollectBeanDao;
import com.easy.customlibrary.db.dao.DaoMaster;
import com.easy.customlibrary.db.dao.HistoryBeanDao;
import com.easy.customlibrary.db.dao.SongBeanDao;
import com.easy.customlibrary.db.dao.SongHistoryBeanDao;

import org.greenrobot.greendao.database.Database;

public class MyGreenDaoDbHelper extends DaoMaster.DevOpenHelper {

    /**
     * 构造方法：外部传入数据库名字
     * @param context context
     * @param name 数据库名字
     */
    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * @param context  context
     * @param name  数据库名字
     * @param factory 游标
     */
    public MyGreenDaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // greenDAO routes this call to the Database overload below, which is empty. As a result,
        // the development helper's drop-and-recreate of all tables does not run before the
        // migration.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.e("MyGreenDaoDbHelper", "----" + oldVersion + "---先前和更新之后的版本---" + newVersion + "----");

        // Only a rising version triggers the migration; an equal or lower version only logs the
        // two numbers.
        if (oldVersion < newVersion) {
            //进行数据库升级 ===> 或者做一些数据的操作
            Log.e("MyGreenDaoDbHelper", "进行数据库升级");


            // The four DAO classes passed to compatibleUpdate name the tables to migrate, so
            // adding an entity means adding its DAO to this list.
            new GreenDaoCompatibleUpdateHelper().setCallBack(new GreenDaoCompatibleUpdateHelper.GreenDaoCompatibleUpdateCallBack() {
                @Override
                public void onFinalSuccess() {
                    Log.e("MyGreenDaoDbHelper", "进行数据库升级 ===> " + "成功");
                }

                @Override
                public void onFailedLog(String log) {
                    Log.e("MyGreenDaoDbHelper", "升级失败日志 ===> " + log);
                }
            }).compatibleUpdate(db, CollectBeanDao.class,
                    HistoryBeanDao.class,
                    SongBeanDao.class,
                    SongHistoryBeanDao.class);

            Log.e("MyGreenDaoDbHelper", "进行数据库升级--完成");
        }
    }

    // Intentionally empty: the upgrade is handled by the SQLiteDatabase overload above
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {}

}
