package com.easy.customlibrary.db.dao;

import android.content.Context;

import com.easy.customlibrary.db.MyGreenDaoDbHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库会话工具类：每个数据库文件一个会话
 */
public class DaoUtil {
    /**
     * Sessions by database file name, all opened for the same application context.
     */
    private static final Map<String, DaoSession> sessions = new HashMap<>();
    private static Context appContext;

    /**
     * 获取数据库会话，首次使用时通过 MyGreenDaoDbHelper 打开数据库
     */
    public static synchronized DaoSession getDaoSession(Context context, String dbName) {
        Context app = context.getApplicationContext();
        // A new application (a new process or test run) opens its files afresh.
        if (app != appContext) {
            // The old sessions are only dropped from the map, not closed.
            sessions.clear();
            appContext = app;
        }
        DaoSession session = sessions.get(dbName);
        // A closed database makes the cached session unusable, so the file is reopened, which also
        // runs the helper's create or upgrade step.
        if (session == null || !session.getDatabase().isOpen()) {
            MyGreenDaoDbHelper helper = new MyGreenDaoDbHelper(app, dbName);
            session = new DaoMaster(helper.getWritableDb()).newSession();
            sessions.put(dbName, session);
        }
        return session;
    }
}
