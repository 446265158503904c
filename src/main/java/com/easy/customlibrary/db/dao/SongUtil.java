/*
 * Reads and writes SongBean rows, each tied to a song list through songlist_id, in the song.db
 * greenDAO database, and keeps the song count stored on CollectBean entries in step. Every method
 * opens its session with DaoUtil.getDaoSession and the shared DB_NAME. getCollectSongNum reads
 * CollectUtil entries together with the rows returned by query, so its count reflects the songs
 * present when it is called. Lookups return lists that may be empty, and update, delete, deleteAll
 * and insertList turn exceptions into false.
 */
package com.easy.customlibrary.db.dao;

import android.content.Context;

import com.easy.customlibrary.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 歌曲数据库操作工具类
 */

public class SongUtil {

    /**
     * Song rows share this database file with search history (HistoryUtil).
     */
    private static final String DB_NAME = "song.db"; // 数据库名称
    /**
     * 插入数据
     */
    public static boolean insert(Context context, SongBean bean) {
        LogUtil.log("INSERT",new Gson().toJson(bean));
        // insertOrReplace matches on the primary key only, so the same song_id can sit in several
        // rows, for example in different lists. A returned row id of -1 signals failure.
        return DaoUtil.getDaoSession(context, DB_NAME).getSongBeanDao().insertOrReplace(bean) != -1L;
    }
    /**
     * 插入数据集合
     */
    public static boolean insertList(Context context, List<SongBean> historyBeanList) {
        final DaoSession daoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            // One transaction covers the whole list, so an exception on any bean rolls all of them
            // back and yields false, and an empty list returns true.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SongBean historyBean : historyBeanList) {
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
     * 更新数据
     */
    public static boolean update(Context mContext, SongBean song) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext,DB_NAME);
        boolean isSuccess = false;
        try {
            daoSession.getSongBeanDao().update(song);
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
    public static boolean delete(Context mContext, SongBean song) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        boolean isSuccess = false;
        try {
            daoSession.getSongBeanDao().delete(song);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * 更新收藏歌单的歌曲数量
     */
    public static void getCollectSongNum(Context context, String songlist_id) {
        LogUtil.log("song",new Gson().toJson(songlist_id));
        // If CollectUtil.queryTwo finds no entry for songlist_id, the first entry from
        // CollectUtil.queryOne has its num lowered by one, so 5 becomes 4, with no floor at zero.
        // Otherwise num is recounted from the SongBean rows of that list, but only when the first
        // entry's type is 0, so three rows set it to 3.
        List<CollectBean> list = CollectUtil.queryTwo(context,songlist_id);
        if(list==null || list.isEmpty()){
            List<CollectBean> colist = CollectUtil.queryOne(context,songlist_id);
            if(colist!=null && !colist.isEmpty()){
                long num = colist.get(0).getNum()-1;
                colist.get(0).setNum(num);
                CollectUtil.update(context,colist.get(0));
            }
        }else {
            if(list.get(0).getType() == 0) {
                List<SongBean> all = SongUtil.query(context,songlist_id);
                if(all!=null && !list.isEmpty()) {
                    list.get(0).setNum(all.size());
                    CollectUtil.update(context, list.get(0));
                }else {
                    // Reached only when query returns null, and the count is then reset to 0.
                    list.get(0).setNum(0);
                    CollectUtil.update(context, list.get(0));
                }
            }
        }
    }

    /**
     * 删除全部数据
     */
    public static boolean deleteAll(Context context) {
        DaoSession mDaoSession = DaoUtil.getDaoSession(context, DB_NAME);
        boolean result = false;
        try {
            mDaoSession.getSongBeanDao().deleteAll();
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
    public static List<SongBean> queryAll(Context mContext) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // Rows come back in the order that loadAll gives, unlike SongHistoryUtil.queryAll, which
        // reverses it.
        return daoSession.loadAll(SongBean.class);
    }

    /**
     * 按歌单id查询数据
     */
    public static List<SongBean> query(Context mContext,String songlist_id) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // All songs of one list, and an unknown id gives an empty list.
        return daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Songlist_id.eq(songlist_id))
                .build()
                .list();
    }

    /**
     * 按歌曲id查询数据
     */
    public static List<SongBean> queryOne(Context mContext,String id) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        return daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Song_id.eq(id))
                .build()
                .list();
    }
    /**
     * 按歌曲id和歌单id查询数据
     */
    public static List<SongBean> queryOne(Context mContext, String song_id,String songlist) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // Chained where calls are combined with AND, so a row must match both the song id and the
        // list id, and an empty result means the song is not in that list.
        return daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Song_id.eq(song_id))
                .where(SongBeanDao.Properties.Songlist_id.eq(songlist))
                .build()
                .list();
    }

    /**
     * 删除指定歌曲id的全部数据
     */
    public static void deleteOne(Context mContext,String id) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // Collects every row with this song id across all lists, then deletes them in one
        // transaction, so on an exception none are removed and the exception reaches the caller.
        List<SongBean> list = daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Song_id.eq(id))
                .build().list();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (SongBean historyBean : list) {
                    daoSession.delete(historyBean);
                }
            }
        });
    }

    /**
     * 按主键id查询数据
     */
    public static List<SongBean> queryTwo(Context mContext,Long id) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // Matches on the primary key, so the list holds at most one row.
        return daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Id.eq(id))
                .build()
                .list();
    }

    /**
     * 按歌名和歌手查询数据
     */
    public static List<SongBean> querThree(Context mContext, String sing, String song) {
        DaoSession daoSession = DaoUtil.getDaoSession(mContext, DB_NAME);
        // Callers pass sing first and song second, and both must match exactly.
        return daoSession.queryBuilder(SongBean.class)
                .where(SongBeanDao.Properties.Song.eq(song))
                .where(SongBeanDao.Properties.Sing.eq(sing))
                .build()
                .list();
    }
}
