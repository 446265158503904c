/*
 * Static helpers for song-list rows. Each asks DaoUtil for the cached session of song.db and works
 * through its CollectBeanDao. Writes report success as a boolean: insert compares the returned row
 * id with -1, while update and delete catch any exception and return false. Queries return lists,
 * which are empty when nothing matches.
 */
package com.easy.customlibrary.db.dao;

import android.content.Context;

import java.util.List;

/**
 * 歌单数据库操作工具类
 */
public class CollectUtil {

    /**
     * Song lists live in song.db with the songs they hold.
     */
    private static final String DB_NAME = "song.db"; // 数据库名称

    /**
     * 插入数据，带主键时覆盖原记录
     */
    public static boolean insert(Context context, CollectBean bean) {
        // insertOrReplace returns the row id; -1 is treated as failure. A bean with an id
        // overwrites that row, and one without gets a new row.
        return DaoUtil.getDaoSession(context, DB_NAME).getCollectBeanDao().insertOrReplace(bean) != -1L;
    }

    /**
     * 更新数据
     */
    public static boolean update(Context context, CollectBean bean) {
        DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean isSuccess = false;
        try {
            // Any exception from the DAO is printed and turned into false, so callers get no
            // detail about the cause.
            daoSession.getCollectBeanDao().update(bean);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 删除数据
     */
    public static boolean delete(Context context, CollectBean bean) {
        DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean isSuccess = false;
        try {
            // Deletes by the bean's key, so a bean that was never inserted has no row to remove.
            daoSession.getCollectBeanDao().delete(bean);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 按类型查询歌单：0 自建歌单 1 收藏的歌单
     */
    public static List<CollectBean> query(Context context, int type) {
        // No ordering is requested, so rows come back in whatever order SQLite returns them.
        return DaoUtil.getDaoSession(context, DB_NAME).queryBuilder(CollectBean.class)
                .where(CollectBeanDao.Properties.Type.eq(type))
                .build()
                .list();
    }

    /**
     * 按歌单id查询数据（"0" 为我喜欢的歌曲）
     */
    public static List<CollectBean> queryOne(Context context, String playlist_id) {
        return DaoUtil.getDaoSession(context, DB_NAME).queryBuilder(CollectBean.class)
                .where(CollectBeanDao.Properties.Playlist_id.eq(playlist_id))
                .build()
                .list();
    }

    /**
     * 按自建歌单id查询数据，即歌曲的 songlist_id
     */
    public static List<CollectBean> queryTwo(Context context, String mine_id) {
        // Filters on MINE_ID, the column that links an own list to its songs.
        return DaoUtil.getDaoSession(context, DB_NAME).queryBuilder(CollectBean.class)
                .where(CollectBeanDao.Properties.Mine_id.eq(mine_id))
                .build()
                .list();
    }
}
