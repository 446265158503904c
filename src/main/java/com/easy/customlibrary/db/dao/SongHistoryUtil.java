/*
 * Keeps a play history of SongHistoryBean rows in the songh.db greenDAO database, and insert keeps
 * one row per song id. Every method opens its session through DaoUtil.getDaoSession with the same
 * DB_NAME, and insert calls queryOne before it writes. Most write methods turn greenDAO exceptions
 * into false, but deleteAndInsert and deleteOne let them reach the caller. queryAll hands back
 * rows in the reverse of the order that loadAll gives.
 */
package com.easy.customlibrary.db.dao;

import android.content.Context;

import com.easy.customlibrary.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲历史数据库操作工具类
 */
public class SongHistoryUtil {
    /**
     * Every method here passes this name to DaoUtil.getDaoSession, so changing it changes which
     * database all of them use.
     */
    private static final String DB_NAME = "songh.db"; // 数据库名称
    /**
     * 插入数据，已存在相同歌曲id时覆盖原记录
     */
    public static boolean insert(Context context, SongHistoryBean bean) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        // Copying the primary key of the first row with the same song_id makes insertOrReplace
        // overwrite that row instead of adding a second one, and if several rows match only the
        // first is reused. insertOrReplace returns the row id, so -1 signals failure.
        List<SongHistoryBean> list = queryOne(context, bean.getSong_id());
        LogUtil.log("historysong",  new Gson().toJson(list));
        if(list!=null && !list.isEmpty()) {
            bean.setId(list.get(0).getId());
        }
        return mDaoSession.getSongHistoryBeanDao().insertOrReplace(bean) != -1L;
    }
    /**
     * 插入数据，已存在相同歌曲id时覆盖原记录
     */
    public static boolean inserts(Context context, SongHistoryBean bean) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        // Same steps as insert, so an existing row with this song_id is overwritten rather than
        // duplicated.
        List<SongHistoryBean> list = queryOne(context, bean.getSong_id());
        LogUtil.log("historysong",  new Gson().toJson(list));
        if(list!=null && !list.isEmpty()) {
            bean.setId(list.get(0).getId());
        }
        return mDaoSession.getSongHistoryBeanDao().insertOrReplace(bean) != -1L;
    }

    /**
     * 插入数据集合
     */
    public static boolean insertList(Context context, List<SongHistoryBean> historyBeanList) {
        final DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            // runInTx wraps the loop in one transaction, so an exception on any bean rolls back
            // all of them and the method returns false, while an empty list returns true. No
            // lookup by song_id is done, so a bean without a matching primary key adds a new row.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SongHistoryBean historyBean : historyBeanList) {
                        daoSession.insertOrReplace(historyBean);
                    }
                }
            });
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 修改数据
     */
    public static boolean update(Context context, SongHistoryBean bean) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            // greenDAO updates by primary key, and any exception is reported as false.
            mDaoSession.getSongHistoryBeanDao().update(bean);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 删除单条记录
     */
    public static boolean delete(Context context, SongHistoryBean historyBean) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            mDaoSession.getSongHistoryBeanDao().delete(historyBean);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 删除所有记录
     */
    public static boolean deleteAll(Context context) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            mDaoSession.getSongHistoryBeanDao().deleteAll();
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 先删除全部再插入数据
     */
    public static void deleteAndInsert(Context context, List<SongHistoryBean> historyBeanList) {
        final DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        // deleteAll runs before the transaction and outside it, so if an insert then fails the
        // table stays emptied, and the exception propagates because nothing is caught here.
        daoSession.getSongHistoryBeanDao().deleteAll();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (SongHistoryBean historyBean : historyBeanList) {
                    daoSession.insertOrReplace(historyBean);
                }
            }
        });
    }
    /**
     * 查询所有数据，按倒序返回（最新的在前）
     */
    public static List<SongHistoryBean> queryAll(Context context) {
        final DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        List<SongHistoryBean> all = daoSession.loadAll(SongHistoryBean.class);
        List<SongHistoryBean> list = new ArrayList<>();
        // Walks the result of loadAll backwards, so rows [a, b, c] come out as [c, b, a], and an
        // empty table gives an empty list.
        for (int i = all.size()-1;i>-1;i--){
            list.add(all.get(i));
        }
        return list;
    }
    /**
     * 按歌曲id查询数据
     */
    public static List<SongHistoryBean> queryOne(Context context, String songId) {
        // Returns every row whose song_id equals songId, possibly several.
        return DaoUtil.getDaoSession(context, DB_NAME).queryBuilder(SongHistoryBean.class)
                .where(SongHistoryBeanDao.Properties.Song_id.eq(songId))
                .build()
                .list();
    }


    /**
     * 查询数据数量
     */
    public static int getSize(Context context) {
        // Loads every row only to count them, so the cost grows with the size of the table.
        return DaoUtil.getDaoSession(context,DB_NAME).getSongHistoryBeanDao().loadAll().size();
    }
    /**
     * 删除指定歌曲id的数据
     */
    public static void deleteOne(Context mContext,String songId) {
       DaoSession daoSession = DaoUtil.getDaoSession(mContext,DB_NAME);
       List<SongHistoryBean> mList = daoSession.loadAll(SongHistoryBean.class);
       // Checks all rows rather than stopping at the first match, issuing one delete for each row
       // whose song_id equals songId.
       for(int i=0;i<mList.size();i++){
           if(mList.get(i).getSong_id().equals(songId)){
               daoSession.getSongHistoryBeanDao().delete(mList.get(i));
           }
       }
    }

}
