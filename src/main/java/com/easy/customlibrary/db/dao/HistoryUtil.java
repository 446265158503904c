/*
 * Static helpers for search history in song.db, using the cached session from DaoUtil. insert
 * keeps one row per search text by finding an earlier row with equal content and overwriting it.
 * The other helpers update, wipe or load rows, and turn exceptions into false.
 */
package com.easy.customlibrary.db.dao;

import android.content.Context;

import java.util.List;

/**
 * 搜索历史数据库操作工具类
 */
public class HistoryUtil {

    /**
     * Search history shares song.db with the song rows.
     */
    private static final String DB_NAME = "song.db"; // 数据库名称

    /**
     * 插入数据，已存在相同搜索内容时覆盖原记录
     */
    public static boolean insert(Context context, HistoryBean bean) {
        DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        // Reuses the key of an earlier search for the same text, so each text is listed once.
        List<HistoryBean> list = daoSession.queryBuilder(HistoryBean.class)
                .where(HistoryBeanDao.Properties.Content.eq(bean.getContent()))
                .build()
                .list();
        if (!list.isEmpty()) {
            // Example: searching "jazz" again finds the earlier row, say id 5; the passed bean is
            // mutated to id 5, and insertOrReplace overwrites that row with the new time. With
            // several matches, only the first is reused and the others remain.
            bean.setId(list.get(0).getId());
        }
        // Without a reused id, this inserts a new row and writes its key into bean.
        return daoSession.getHistoryBeanDao().insertOrReplace(bean) != -1L;
    }

    /**
     * 更新数据
     */
    public static boolean update(Context context, HistoryBean bean) {
        DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean isSuccess = false;
        try {
            daoSession.getHistoryBeanDao().update(bean);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 删除全部数据
     */
    public static boolean deleteAll(Context context) {
        DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            // Removes every row; the AUTOINCREMENT counter is not reset, so new ids continue from
            // the old highest.
            daoSession.getHistoryBeanDao().deleteAll();
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询全部数据
     */
    public static List<HistoryBean> queryAll(Context context) {
        // No ordering is requested, so callers must sort by time themselves if order matters.
        return DaoUtil.getDaoSession(context, DB_NAME).loadAll(HistoryBean.class);
    }
}
