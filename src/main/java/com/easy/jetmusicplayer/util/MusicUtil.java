/*
 * Keeps the player's current song and its index into the stored play history in static fields, and
 * works out which history entry to play next. The navigation methods load the whole history list,
 * find the current song by song id, step forward, step backward or pick at random according to
 * sche, then copy the chosen SongHistoryBean field by field into a new SongBean. Several of them
 * also write musicPosition through savePosition, so the index survives a restart. Other helpers
 * toggle favourites and playlist membership in the song and collect tables and keep collect song
 * counts in step. Some also format playback times for the player screen or write history and
 * playlists on bare background threads, so all of this shared static state can be touched from
 * more than one thread.
 */
package com.easy.jetmusicplayer.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongHistoryBean;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.record.ContactRecord;
import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.LockedPlayerActivity;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.google.gson.Gson;
import com.hw.lrcviewlib.LrcView;

import java.util.ArrayList;
import java.util.List;

//音乐播放工具类
public class MusicUtil {

    //音乐播放回调接口
    public interface MusicCallBack {
        /**
         * Called with the current playback progress; the sibling methods below report errors,
         * buffering, completion and readiness.
         */
        void musicUpdate(int progress);

        void musicError();//出错监听

        void musicLoad(int progress);//缓冲更新监听

        void musicCompletion();//播放完成监听

        void musicPrepared();//播放准备就绪监听
    }


    /**
     * The song selected for play, shared by every method here. getSongBean refreshes it from the
     * history, getLight can swap its song id, and addCollect rewrites its songlist id.
     * setMusicError, saveLike, addCollect and queryLike read it without a null check, so it must
     * be set before they run.
     */
    public static SongBean songBean;//播放歌曲对象
    /**
     * Read once from SpUtil when the class loads, so a changed stored mode must also be written
     * here. getNext, getBefore and getSong treat only 1 as random and anything else as sequential;
     * getComplateSong treats 0 as sequential and any value other than 0 or 1 as repeating the
     * current song.
     */
    public static int sche = SpUtil.get().getMusicType();//播放模式：0 顺序播放 1 随机播放 其他 单曲循环
    /**
     * Cleared to an empty string by setMusicError and playEnd.
     */
    public static String song_ids = "";
    public static boolean canStart = false;

    /**
     * Index into the list returned by SongHistoryUtil.queryAll and persisted by savePosition. The
     * getSongs methods reset it to 0 when it points past the end; for example, 5 with a 3-entry
     * history becomes 0.
     */
    public static int musicPosition =0;
    public static boolean isFirst = true;

    public static String lrc="";

    public static Intent serviceintent=null;

    /**
     * name must be the fully qualified class name of a component in this app's own package; on
     * versions before API 26 the intent is left as it was.
     */
    public static void setComponent(Intent serviceintent, String name){
        // Android 8.0 及以上显式指定组件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceintent.setComponent(new ComponentName(MusicApplication.mContext.getPackageName(),name));
        }
    }

    //获取当前歌曲类
    public static SongBean getSongBean(Context context) {
        // The first call reads the entry at the saved musicPosition; later calls find the current
        // song by id, which refreshes its fields from the history and moves musicPosition to it.
        // Both paths store null in songBean and return null when the history is empty.
        if(songBean==null){
            songBean =getSongs(context);
        }else{
            songBean =getSongs(context,songBean);
        }
        return songBean;
    }


    //初始化UI数据
    public static void initMusicControl(TextView tv_present, TextView tv_total, SeekBar mSeekBar, LrcView mLrcView, ProgressBar mPbBottom, ImageView ima) {
        // Only the total label, the elapsed label and the seek bar are filled here, and each of
        // those three may be null to skip its update.
        int duration;
        if (tv_total != null) {
            duration = MusicPlayerUtil.Companion.duration();
            // Milliseconds to mm:ss, e.g. 125000 gives 02:05.
            tv_total.setText(getDouble(duration / 60000) + ":" + getDouble((duration % 60000) / 1000));
        }
        if (tv_present != null) {
            duration = (int) MusicPlayerUtil.Companion.currentPosition();
            // Clamped to the duration so the elapsed label never shows more than the total; for
            // example, 200500 ms against a 200000 ms track shows 03:20.
            duration = duration > MusicPlayerUtil.Companion.duration() ? MusicPlayerUtil.Companion.duration() : duration;
            tv_present.setText(getDouble(duration / 60000) + ":" + getDouble((duration % 60000) / 1000));
        }
        if (mSeekBar != null) {
            // The seek bar works in milliseconds: its max is the track duration and its progress
            // is the current position.
            mSeekBar.setMax(MusicPlayerUtil.Companion.duration());
            mSeekBar.setProgress((int) MusicPlayerUtil.Companion.currentPosition());
        }
    }

    /**
     * Pads a clock field to two digits: 5 gives "05" and 12 gives "12". Values of 100 or more keep
     * all their digits, so a 125-minute track shows 125:00.
     */
    public static String getDouble(int i){
        return i<10?"0"+i:""+i;
    }

    /**
     * Copies the play rights, site name, link and stream url from the freshly fetched songbeninfo
     * onto songbean, then records songbean in the history. If either argument is null, nothing is
     * copied or stored and songbean is returned as given.
     */
    public static SongBean updateSongBean(SongBean songbeninfo, SongBean songbean) {
        if (songbeninfo != null && songbean != null) {
            songbean.setCan_play(songbeninfo.getCan_play());
            songbean.setPay_play(songbeninfo.getPay_play());
            songbean.setSite_name(songbeninfo.getSite_name());
            songbean.setLink(songbeninfo.getLink());
            songbean.setStream_url(songbeninfo.getStream_url());
            SongHistoryUtil.insert(MusicApplication.mContext, getSongHistory(songbean));
        }
        return songbean;
    }

    //歌曲加载出错时提示原因
    public static void setMusicError() {
        song_ids = "";//任何一个加载失败直接重置归零
        MusicPlayerUtil.Companion.cleanPlayer();
        if (songBean.getCan_play() != 1) {
            //不能播放
            ToastUtil.show(R.string.copyright_is_not_available);
        } else if (songBean.getPay_play() != null && songBean.getPay_play().equals("free")) {
            //免费但没有播放源
            if (songBean.getStream_url() == null || songBean.getStream_url().length() == 0 || songBean.getStream_url().replaceAll(" ", "").length() == 0) {
                ToastUtil.show(R.string.cannot_find_the_source);
            }
        } else {
            //非免费歌曲
            ToastUtil.show(R.string.copyright_is_not_available);
        }
    }

    /**
     * Reads the whole ContactRecord, changes only the music position and writes it back, so every
     * other stored setting is kept. The navigation methods call it after they commit a new index.
     */
    public static void savePosition(){
        ContactRecord bean=SpUtil.get();
        bean.setMusicPosition(musicPosition);
        SpUtil.save(bean);
    }

    public static void getLight() {
        //当前歌曲不可加载、非免费或不能播放时，从已收藏的同名同歌手歌曲中寻找可播放的版本替换
        boolean can = MusicUtil.canLoad(MusicUtil.songBean);
        boolean free = MusicUtil.songBean.getPay_play() != null && MusicUtil.songBean.getPay_play().equals("free");
        boolean can_play = MusicUtil.songBean.getCan_play() == 1;

        // Nothing happens when the current song has both ids, is free and has can_play 1;
        // otherwise stored rows with the same singer and song name are searched in the order
        // SongUtil.querThree returns them.
        if (!can || !free || !can_play) {
            List<com.easy.customlibrary.db.dao.SongBean> songBeanList = SongUtil.querThree(MusicApplication.mContext, MusicUtil.songBean.getSinger_name(), MusicUtil.songBean.getSong_name());
            if (songBeanList != null && !songBeanList.isEmpty()) {
                for (int i = 0; i < songBeanList.size(); i++) {
                    String songids = songBeanList.get(i).getSong_id();
                    String site = songBeanList.get(i).getSite_id();
                    if (songids != null && !songids.equals("") && site != null && !site.equals("")) {
                        // A free, playable match is taken at once. It goes into the history, the
                        // old history row is dropped, songBean takes the new id and is reloaded,
                        // and the method returns.
                        if (songBeanList.get(i).getPay_play() != null && songBeanList.get(i).getPay_play().equals("free") && songBeanList.get(i).getCan_play() == 1) {
                            SongHistoryUtil.insert(MusicApplication.mContext, getSongHistory(songBeanList.get(i)));
                            // Must run before setSong_id below, because it deletes by the old id
                            // that the next line overwrites.
                            SongHistoryUtil.deleteOne(MusicApplication.mContext, MusicUtil.songBean.getSong_id());
                            MusicUtil.songBean.setSong_id(songBeanList.get(i).getSong_id());
                            // getSongs finds the row just inserted under the new id and moves
                            // musicPosition to it; if the id is not found, musicPosition keeps its
                            // old value, reset to 0 when out of range.
                            MusicUtil.songBean = getSongs(MusicApplication.mContext, MusicUtil.songBean);
                            return;
                        }
                        // A match that is only playable is used when the current song itself was
                        // not playable, but the loop keeps going, so a later free match can still
                        // replace it. can_play is the value captured before the loop, so it does
                        // not change after a swap.
                        if (songBeanList.get(i).getCan_play() == 1&&!can_play) {
                            SongHistoryUtil.insert(MusicApplication.mContext, getSongHistory(songBeanList.get(i)));
                            SongHistoryUtil.deleteOne(MusicApplication.mContext, MusicUtil.songBean.getSong_id());
                            MusicUtil.songBean.setSong_id(songBeanList.get(i).getSong_id());
                            MusicUtil.songBean = getSongs(MusicApplication.mContext, MusicUtil.songBean);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds a history row from a stored favourites row. Link, stream url and site picture are
     * blanked and the songlist id is not carried over, so neadLoad reports true for the song once
     * it is read back from history. The time field is the current epoch milliseconds.
     */
    private static SongHistoryBean getSongHistory(com.easy.customlibrary.db.dao.SongBean newSongBean) {
        LogUtil.log("save", new Gson().toJson(newSongBean));
        SongHistoryBean newhistory = new SongHistoryBean();
        newhistory.setLink("");
        newhistory.setStream_url("");

        newhistory.setCan_play(newSongBean.getCan_play());
        newhistory.setPay_play(newSongBean.getPay_play());
        newhistory.setSong_id(newSongBean.getSong_id());
        newhistory.setPic_url(newSongBean.getPic());
        newhistory.setSinger_name(newSongBean.getSing());
        newhistory.setSong_name(newSongBean.getSong());
        newhistory.setSite_id(newSongBean.getSite_id());
        newhistory.setSite_pic_url("");
        newhistory.setTime(String.valueOf(System.currentTimeMillis()));
        LogUtil.log("save-songBean", new Gson().toJson(newhistory));
        return newhistory;
    }

    //收藏歌曲
    public static void saveLike() {
        // Toggles the favourite state. With no stored row for the current song, a new row in
        // songlist "0" is inserted; otherwise the found row is deleted. Either way queryLike then
        // holds that row, so the count of its songlist can be refreshed.
        com.easy.customlibrary.db.dao.SongBean queryLike = queryLike(songBean.getSong_id());
        if (queryLike == null) {
            com.easy.customlibrary.db.dao.SongBean newSongBean = new com.easy.customlibrary.db.dao.SongBean();
            newSongBean.setSonglist_id("0");
            newSongBean.setPic(songBean.getPic_url());
            newSongBean.setSing(songBean.getSinger_name());
            newSongBean.setSong(songBean.getSong_name());
            newSongBean.setSite_id(songBean.getSite_id());
            newSongBean.setSong_id(songBean.getSong_id());
            newSongBean.setTime(String.valueOf(System.currentTimeMillis()));
            newSongBean.setPay_play(songBean.getPay_play());
            newSongBean.setCan_play(songBean.getCan_play());
            newSongBean.setStream_url(songBean.getStream_url());
            SongUtil.insert(MusicApplication.mContext, newSongBean);
            queryLike = newSongBean;
        } else {
            SongUtil.delete(MusicApplication.mContext, queryLike);
        }
        // The empty pic argument leaves the list's cover as it is and only updates the song count.
        getCollectSongNum(queryLike.getSonglist_id(), "");
    }

    /**
     * Recounts the songs stored under songlist_id and writes the count into the first collect
     * entry for that id. A non-empty pic fills the cover only when the entry has none. With no
     * collect entry it returns without writing anything, and a null result from SongUtil.query is
     * written as a count of 0.
     */
    public static void getCollectSongNum(String songlist_id, String pic) {
        List<CollectBean> collectBeans = CollectUtil.queryTwo(MusicApplication.mContext, songlist_id);
        if (collectBeans == null || collectBeans.isEmpty()) return;
        if (pic != null && !pic.equals("")) {
            if (collectBeans.get(0).getPic() == null || collectBeans.get(0).getPic().equals("")) {
                collectBeans.get(0).setPic(pic);
            }
        }
        List<com.easy.customlibrary.db.dao.SongBean> query = SongUtil.query(MusicApplication.mContext, songlist_id);
        if (query != null && !collectBeans.isEmpty()) {
            collectBeans.get(0).setNum((long) query.size());
            CollectUtil.update(MusicApplication.mContext, collectBeans.get(0));
        } else {
            collectBeans.get(0).setNum(0L);
            CollectUtil.update(MusicApplication.mContext, collectBeans.get(0));
        }
    }

    public static com.easy.customlibrary.db.dao.SongBean queryLike(String song_id) {
        //判断是不是喜欢
        List<com.easy.customlibrary.db.dao.SongBean> songBeanList = SongUtil.queryOne(MusicApplication.mContext, songBean.getSong_id());
        if (songBeanList == null || songBeanList.isEmpty()) {
            return null;
        }
        return songBeanList.get(0);
    }

    /**
     * Clears song_ids, stops the player, closes the player and lock-screen activities, and tells
     * the notification service that playback has ended, so no screen or notification keeps showing
     * the stopped song.
     */
    public static void playEnd() {
        MusicUtil.song_ids = "";
        MusicPlayerUtil.Companion.stop();
        ActivityCollector.finishActivity(PlaysActivity.class);
        ActivityCollector.finishActivity(LockedPlayerActivity.class);
        MediaNotificationService.Companion.updateServiceEnd(MusicApplication.mContext);
    }

    /**
     * Works out the next history entry from current by play mode without changing musicPosition or
     * saved state; the caller decides whether to commit it.
     */
    public static SongBean getNext(SongBean current) {
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(MusicApplication.mContext);

        int position = musicPosition;
        // With fewer than two history entries there is no other song to move to, so null is
        // returned.
        if (preSongBeanList == null || preSongBeanList.isEmpty() || preSongBeanList.size() == 1) {
            return null;
        } else {
            if (sche == 1) {
                // A random pick may land on current itself; with 4 entries, each index from 0 to 3
                // is equally likely.
                position = (int) (Math.random() * (preSongBeanList.size()));//随机播放
            } else {
                // No break: if song ids repeat, the last match is used. If current is not found,
                // position stays at musicPosition and the step is taken from there.
                for (int i = 0; i < preSongBeanList.size(); i++) {
                    if (preSongBeanList.get(i).getSong_id().equals(current.getSong_id())) {
                        position = i;
                    }
                }
                // Wraps forward: with 5 entries and current at index 4, the next index is 0.
                if (position == preSongBeanList.size() - 1) {
                    position = 0;
                } else {
                    position = position + 1;
                }
            }
        }
        SongBean newSongBean = new SongBean();
        // The history field for the songlist is read with getSinglist_id and stored as the
        // SongBean's songlist id; the time field is not copied.
        SongHistoryBean preSongBean = preSongBeanList.get(position);
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }

    /**
     * Mirrors getNext but steps backward, and likewise leaves musicPosition and the saved state
     * untouched. It returns null when the history has fewer than two entries.
     */
    public static SongBean getBefore(SongBean current) {
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(MusicApplication.mContext);
        int position = musicPosition;
        if (preSongBeanList == null || preSongBeanList.isEmpty() || preSongBeanList.size() == 1) {
            return null;
        } else {
            if (sche == 1) {
                position = (int) (Math.random() * (preSongBeanList.size()));//随机播放
            } else {
                // As in getNext, there is no break, so with repeated ids the last match is the
                // base.
                for (int i = 0; i < preSongBeanList.size(); i++) {
                    if (preSongBeanList.get(i).getSong_id().equals(current.getSong_id())) {
                        position = i;
                    }
                }
                // Wraps backward: with 5 entries and current at index 0, the previous index is 4.
                if (position == 0) {
                    position = preSongBeanList.size() - 1;
                } else {
                    position = position - 1;
                }
            }
        }
        SongBean newSongBean = new SongBean();
        SongHistoryBean preSongBean = preSongBeanList.get(position);
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }


    public static void startMusic(){
        // Plays whatever songBean currently holds; it does no lookup of its own.
        MusicPlayerUtil.Companion.play(songBean);
    }


    //获取收藏状态
    public static List<com.easy.customlibrary.db.dao.SongBean> getCollectStatus(Context context) {
        // With no current song, it loads the one at the saved position, and returns null when the
        // history is empty too.
        if(songBean==null){
            songBean =getSongs(context);
        }
        if(songBean==null){
            return null;
        }
        List<com.easy.customlibrary.db.dao.SongBean> preSongBeanList;
        // When the current song came from a songlist, membership is checked within that list;
        // otherwise any stored row with the song id counts.
        if (songBean.getSonglist_id() != null && !songBean.getSonglist_id().equals("")) {
            List<CollectBean> collectBean = CollectUtil.queryTwo(context, songBean.getSonglist_id());
            Log.e("collect-b",new Gson().toJson(collectBean));
            if (collectBean == null || collectBean.isEmpty()) {
                //歌单已不存在，删除该歌曲在歌单中的记录
                com.easy.customlibrary.db.dao.SongBean daoSongBean = new com.easy.customlibrary.db.dao.SongBean();
                daoSongBean.setSonglist_id(songBean.getSonglist_id());
                // Only the first stored row for this song and songlist is removed; the query below
                // then returns whatever rows remain.
                List<com.easy.customlibrary.db.dao.SongBean> staleSongs = SongUtil.queryOne(context, songBean.getSong_id(), songBean.getSonglist_id());
                if (staleSongs != null && !staleSongs.isEmpty()) {
                    SongUtil.delete(context, staleSongs.get(0));
                }
            }
            preSongBeanList = SongUtil.queryOne(context, songBean.getSong_id(), songBean.getSonglist_id());
        } else {
            preSongBeanList = SongUtil.queryOne(context, songBean.getSong_id());
        }
        return preSongBeanList;
    }


    //添加收藏
    public static void addCollect(Context context,com.easy.customlibrary.db.dao.SongBean bean) {
        // bean is filled with the current song's details and stored, so the caller's own object is
        // modified. It must already carry the target songlist id, which is then copied onto
        // songBean so later status checks look in that list.
        Log.e("collect-bef",new Gson().toJson(bean));
        com.easy.customlibrary.db.dao.SongBean newSongBean = bean;
        LogUtil.log("collect_songlist_id", bean.getSonglist_id());
        newSongBean.setPic(songBean.getPic_url());
        newSongBean.setSing(songBean.getSinger_name());
        newSongBean.setSong(songBean.getSong_name());
        newSongBean.setSite_id(songBean.getSite_id());
        newSongBean.setSong_id(songBean.getSong_id());
        newSongBean.setTime(String.valueOf(System.currentTimeMillis()));
        newSongBean.setPay_play(songBean.getPay_play());
        newSongBean.setCan_play(songBean.getCan_play());
        newSongBean.setStream_url(songBean.getStream_url());
        SongUtil.insert(context, newSongBean);
        songBean.setSonglist_id(newSongBean.getSonglist_id());
        // updates reads songBean on its own thread when that thread runs, so it records the
        // songlist id set just above.
        updates(newSongBean.getSonglist_id());
        getCollectSongNum(newSongBean.getSonglist_id(), songBean.getPic_url());
    }

    public static void updates(String songlist_id) {
        // The history row is built from MusicUtil.songBean when the thread runs, not when updates
        // is called, so a change to songBean in between is what gets stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SongHistoryUtil.insert(MusicApplication.mContext, getSongHistory(MusicUtil.songBean));
            }
        }).start();
    }

    /**
     * A full copy, unlike the favourites overload: link, stream url, site picture and songlist id
     * are kept, and the time is set to the current epoch milliseconds.
     */
    public static SongHistoryBean getSongHistory(SongBean songBean) {
        LogUtil.log("save", new Gson().toJson(songBean));
        SongHistoryBean newhistory = new SongHistoryBean();
        newhistory.setLink(songBean.getLink());
        newhistory.setStream_url(songBean.getStream_url());
        newhistory.setCan_play(songBean.getCan_play());
        newhistory.setPay_play(songBean.getPay_play());
        newhistory.setSong_id(songBean.getSong_id());
        newhistory.setPic_url(songBean.getPic_url());
        newhistory.setSinger_name(songBean.getSinger_name());
        newhistory.setSong_name(songBean.getSong_name());
        newhistory.setSite_id(songBean.getSite_id());
        newhistory.setSite_pic_url(songBean.getSite_pic_url());
        newhistory.setTime(String.valueOf(System.currentTimeMillis()));
        newhistory.setSinglist_id(songBean.getSonglist_id());
        LogUtil.log("save-songBean", new Gson().toJson(newhistory));
        return newhistory;
    }

    public static List<SongHistoryBean> getSongHistory(List<SongBean> songBeans) {
        List<SongHistoryBean> newhistory = new ArrayList<>();
        // Walks from last to first, so the output is the input reversed: A, B, C becomes C, B, A.
        // An empty input gives an empty list. The times are read in one quick loop, so several
        // rows may share the same value.
        for (int i = songBeans.size() - 1; i > -1; i--) {
            SongHistoryBean newSongBean = new SongHistoryBean();
            newSongBean.setLink(songBeans.get(i).getLink());
            newSongBean.setStream_url(songBeans.get(i).getStream_url());
            newSongBean.setCan_play(songBeans.get(i).getCan_play());
            newSongBean.setPay_play(songBeans.get(i).getPay_play());
            newSongBean.setSong_id(songBeans.get(i).getSong_id());
            newSongBean.setPic_url(songBeans.get(i).getPic_url());
            newSongBean.setSinger_name(songBeans.get(i).getSinger_name());
            newSongBean.setSong_name(songBeans.get(i).getSong_name());
            newSongBean.setSite_id(songBeans.get(i).getSite_id());
            newSongBean.setSite_pic_url(songBeans.get(i).getSite_pic_url());
            newSongBean.setTime(String.valueOf(System.currentTimeMillis()));
            newSongBean.setSinglist_id(songBeans.get(i).getSonglist_id());
            newhistory.add(newSongBean);
        }
        return newhistory;
    }

    /**
     * Direction for getErrorNextSong: true searches forward from the current song and false
     * searches backward. Every return from getErrorNextSong sets it back to true, so a backward
     * search must set it to false before each call.
     */
    public static boolean isNext = true;

    //加载出错时查找可播放的相邻歌曲
    public static SongBean getErrorNextSong(Context context,SongBean current) {
        // Here only entries with can_play 1 and pay type "free" count as playable. On success,
        // musicPosition moves to the chosen index and is saved.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty() || preSongBeanList.size() == 1) {
            // A single entry can only be the current song, so there is nothing else to try.
            musicPosition = 0;
            isNext = true;
            return null;
        }

        SongBean newSongBean = null;

        int newTempPosition = 0;
        int oldPosition = -2;
        int oldNumPosition = -1;
        // Scan state: oldPosition is -2 until current is seen, then set to -1; with
        // isNext it then captures the first playable entry after current, while oldNumPosition keeps
        // the first playable entry in the whole list as a wrap-around fallback. Backward, the
        // last playable entry before current is kept and the scan stops at current; with none, the last
        // playable entry in the whole list is the fallback.
        for (int i = 0; i < preSongBeanList.size(); i++) {
            // Forward example with P playable, x not playable and C current: for P0 x1 C2 x3 P4,
            // P0 sets oldNumPosition to 0, C2 sets oldPosition to -1, and P4 sets oldPosition to
            // 4, so index 4 is chosen. If P4 were not playable, oldPosition would end at -1 and
            // index 0 would be used.
            if (preSongBeanList.get(i).getCan_play() == 1 && preSongBeanList.get(i).getPay_play() != null && preSongBeanList.get(i).getPay_play().equals("free")) {
                if (isNext) {
                    if (oldPosition == -1)
                        oldPosition = i;
                    if (oldNumPosition == -1) {
                        oldNumPosition = i;
                    }
                }else{
                    // Backward example: for P0 P1 C2 P3, the scan keeps 0, then 1, and stops at
                    // C2, giving 1. For x0 C1 P2 P3, nothing playable comes before C1, so
                    // oldPosition ends at -1 and the fallback 3 is used.
                    if (oldPosition != -1&&!current.getSong_id().equals(preSongBeanList.get(i).getSong_id())) {
                        oldNumPosition = i;
                        oldPosition = oldNumPosition;
                    }else{
                        oldNumPosition = i;
                    }
                }

            }
            // This runs after the playable check, so current's own entry never counts as the entry
            // "after" current in the same pass, even if current itself is playable.
            if (current.getSong_id().equals(preSongBeanList.get(i).getSong_id())) {
                if (!isNext && oldPosition >= 0)
                    break;
                oldPosition = -1;
            }
        }

        // oldNumPosition still -1 means no playable entry exists anywhere, so there is nothing to
        // switch to; musicPosition is reset to 0 and null returned.
        if (oldNumPosition == -1 && oldPosition < 0) {
            musicPosition = 0;
            isNext = true;
            return null;//说明没有可以播放的音乐
        }else{
            // A found entry next to current wins; otherwise (also when current was never found and
            // oldPosition stays -2) fall back to oldNumPosition.
            if (oldPosition >= 0) {
                newTempPosition = oldPosition;
            } else {
                newTempPosition = oldNumPosition;
            }
            isNext = true;
            LogUtil.log("for", oldNumPosition+"***MusicUtil.musicPosition");
            musicPosition = newTempPosition;
            //保存当前歌曲索引
            savePosition();
        }
        // musicPosition is within range here, because it came from an index the scan visited.
        SongHistoryBean preSongBean = preSongBeanList.get(musicPosition);
        newSongBean = new SongBean();
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }

    /**
     * 上一首或下一首，up 为 true 时取下一首
     */
    public static SongBean getSong(Context context,  SongBean current , boolean up) {
        // Commits the move: musicPosition changes and is saved. Unlike getNext, a single-entry
        // history is allowed and wraps to itself. The search stops at the first matching id, and
        // if current is not in the history the step is taken from the old musicPosition.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty()) {
            musicPosition = 0;
            return null;
        } else {
            if (sche == 1) {
                // Random mode ignores up, so both previous and next pick any index.
                musicPosition = (int) (Math.random() * preSongBeanList.size());
            } else {
                for (int i = 0; i < preSongBeanList.size(); i++) {
                    if (preSongBeanList.get(i).getSong_id().equals(current.getSong_id())) {
                        musicPosition = i;
                        break;
                    }
                }
                // Stepping backward from 0 wraps to the last entry: with 3 entries, 0 becomes 2.
                if(!up){
                    if(musicPosition>0){
                        musicPosition--;
                    }else{
                        musicPosition = preSongBeanList.size() - 1;
                    }
                }else{
                    if (musicPosition == preSongBeanList.size() - 1) {
                        musicPosition = 0;
                    } else {
                        musicPosition = musicPosition + 1;
                    }
                }

            }
            savePosition();
            SongHistoryBean preSongBean = preSongBeanList.get(musicPosition);
            SongBean newSongBean = new SongBean();
            newSongBean.setLink(preSongBean.getLink());
            newSongBean.setStream_url(preSongBean.getStream_url());
            newSongBean.setCan_play(preSongBean.getCan_play());
            newSongBean.setPay_play(preSongBean.getPay_play());
            newSongBean.setSong_id(preSongBean.getSong_id());
            newSongBean.setSonglist_id(preSongBean.getSinglist_id());
            newSongBean.setPic_url(preSongBean.getPic_url());
            newSongBean.setSinger_name(preSongBean.getSinger_name());
            newSongBean.setSong_name(preSongBean.getSong_name());
            newSongBean.setSite_id(preSongBean.getSite_id());
            newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
            return newSongBean;
        }
    }

    /**
     * 下一首
     *
     * @param lastid 当前歌曲id
     */
    public static SongBean getSong(Context context, String lastid) {
        // Steps forward whatever sche holds, starting from the first entry whose id equals lastid;
        // with 4 entries and lastid at index 3, the next index is 0. The new index is saved.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty()) {
            musicPosition = 0;
            return null;
        } else {
            for (int i = 0; i < preSongBeanList.size(); i++) {
                if (preSongBeanList.get(i).getSong_id().equals(lastid)) {
                    musicPosition = i;
                    break;
                }
            }
            if (musicPosition == preSongBeanList.size() - 1) {
                musicPosition = 0;
            } else {
                musicPosition = musicPosition + 1;
            }
            savePosition();
            SongHistoryBean preSongBean = preSongBeanList.get(musicPosition);
            SongBean newSongBean = new SongBean();
            newSongBean.setLink(preSongBean.getLink());
            newSongBean.setStream_url(preSongBean.getStream_url());
            newSongBean.setCan_play(preSongBean.getCan_play());
            newSongBean.setPay_play(preSongBean.getPay_play());
            newSongBean.setSong_id(preSongBean.getSong_id());
            newSongBean.setSonglist_id(preSongBean.getSinglist_id());
            newSongBean.setPic_url(preSongBean.getPic_url());
            newSongBean.setSinger_name(preSongBean.getSinger_name());
            newSongBean.setSong_name(preSongBean.getSong_name());
            newSongBean.setSite_id(preSongBean.getSite_id());
            newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
            return newSongBean;
        }
    }

    /**
     * 播放完成后按播放模式获取上一首或下一首，单曲循环时返回当前歌曲
     */
    public static SongBean getComplateSong(Context context,  SongBean current, boolean up) {
        // Used when a track finishes. Random mode picks any index, mode 0 steps like getSong, and
        // any other mode returns songBean without touching musicPosition or the saved state.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty()) {
            musicPosition = 0;
            return null;
        }
        // Starts from musicPosition, so an id that is not in the history steps from the saved
        // index.
        int position = musicPosition;
        if (sche == 1) {
            position = (int) (Math.random() * (preSongBeanList.size()));//随机播放
        } else if (sche == 0) {
            for (int i = 0; i < preSongBeanList.size(); i++) {
                if (preSongBeanList.get(i).getSong_id().equals(current.getSong_id())) {
                    position = i;
                    break;
                }
            }
            if(!up){
                if(position>0){
                    position = position -1;
                }else{
                    position = preSongBeanList.size() - 1;
                }
            }else{
                if (position == preSongBeanList.size() - 1) {
                    position = 0;
                } else {
                    position = position + 1;
                }
            }
        } else {
            // Returns the shared object itself, not a copy, so changes made by the caller also
            // change songBean.
            return songBean;
        }
        musicPosition = position;
        savePosition();
        SongHistoryBean preSongBean = preSongBeanList.get(position);
        SongBean newSongBean = new SongBean();
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }

    /**
     * 按保存的位置获取播放记录中的歌曲
     */
    public static SongBean getSongs(Context context) {
        // An empty history resets musicPosition to 0, saves it and returns null.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty()) {
            musicPosition = 0;
            savePosition();
            return null;
        }

        // A saved index past the end, for example 5 after the history shrank to 3 entries, is
        // reset to 0 and saved before the read.
        if(preSongBeanList.size()<=musicPosition){
            musicPosition = 0;
            savePosition();
        }


        LogUtil.log("app", musicPosition+"***"+new Gson().toJson(preSongBeanList));
        SongHistoryBean preSongBean = preSongBeanList.get(musicPosition);
        SongBean newSongBean = new SongBean();
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }

    /**
     * 在播放记录中定位指定歌曲并获取
     */
    public static SongBean getSongs(Context context, SongBean songbean) {
        // Moves musicPosition to the first entry whose id matches songbean and saves it. The
        // result is a fresh copy of the stored row, so its history fields, including link and
        // stream url, replace what songbean held. With no match, the saved index is used, reset to
        // 0 when out of range; songbean must be non-null whenever the history has entries.
        List<SongHistoryBean> preSongBeanList = SongHistoryUtil.queryAll(context);
        if (preSongBeanList == null || preSongBeanList.isEmpty()) {
            musicPosition = 0;
            savePosition();
            return null;
        }

        for (int i = 0; i < preSongBeanList.size(); i++) {
            LogUtil.log("psong", new Gson().toJson(songbean)+"\n"+new Gson().toJson(preSongBeanList.get(i)));
            SongHistoryBean psong = preSongBeanList.get(i);
            if (psong.getSong_id().equals(songbean.getSong_id())) {
                musicPosition = i;
                savePosition();
                break;
            }
        }

        if(preSongBeanList.size()<=musicPosition){
            musicPosition = 0;
            savePosition();
        }

        SongHistoryBean preSongBean = preSongBeanList.get(musicPosition);
        SongBean newSongBean = new SongBean();
        newSongBean.setSong_id(preSongBean.getSong_id());
        newSongBean.setSonglist_id(preSongBean.getSinglist_id());
        newSongBean.setCan_play(preSongBean.getCan_play());
        newSongBean.setPay_play(preSongBean.getPay_play());
        newSongBean.setLink(preSongBean.getLink());
        newSongBean.setStream_url(preSongBean.getStream_url());
        newSongBean.setPic_url(preSongBean.getPic_url());
        newSongBean.setSinger_name(preSongBean.getSinger_name());
        newSongBean.setSong_name(preSongBean.getSong_name());
        newSongBean.setSite_id(preSongBean.getSite_id());
        newSongBean.setSite_pic_url(preSongBean.getSite_pic_url());
        return newSongBean;
    }


    /**
     * Converts history rows to SongBeans in the same order, copying the same fields as the
     * single-entry readers except the songlist id.
     */
    public static List<SongBean> getSongBean(List<SongHistoryBean> newList) {
        List<SongBean> songBeanList = new ArrayList<>();
        // This local hides the static songBean inside the method, so the current song is not
        // changed.
        SongBean songBean;
        for (int i = 0; i < newList.size(); i++) {
            songBean = new SongBean();
            songBean.setCan_play(newList.get(i).getCan_play());
            songBean.setPay_play(newList.get(i).getPay_play());
            songBean.setLink(newList.get(i).getLink());
            songBean.setStream_url(newList.get(i).getStream_url());
            songBean.setSong_id(newList.get(i).getSong_id());
            songBean.setPic_url(newList.get(i).getPic_url());
            songBean.setSinger_name(newList.get(i).getSinger_name());
            songBean.setSong_name(newList.get(i).getSong_name());
            songBean.setSite_id(newList.get(i).getSite_id());
            songBean.setSite_pic_url(newList.get(i).getSite_pic_url());
            songBeanList.add(songBean);
        }
        return songBeanList;
    }

    /**
     * Replaces the whole history on a background thread; the caller should not change songBeans while it
     * runs.
     */
    public static void change(Context context, List<SongBean> songBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getSongHistory reverses the list, so deleteAndInsert receives the songs
                // last-first.
                SongHistoryUtil.deleteAndInsert(context, MusicUtil.getSongHistory(songBeans));
            }
        }).start();
    }

    public static boolean canPlay(SongBean songBean) {
        // The same test getErrorNextSong applies inline: can_play must be 1 and the pay type
        // exactly "free", and a null pay type is not playable.
        return songBean.getCan_play() == 1 && songBean.getPay_play() != null && songBean.getPay_play().equals("free");
    }

    public static boolean canLoad(SongBean songBean) {
        // True only when both the song id and the site id are non-null and non-empty; getLight
        // uses it to decide whether to look for a replacement.
        return songBean.getSong_id()!= null && !songBean.getSong_id().equals("") && songBean.getSite_id() != null && !songBean.getSite_id().equals("");
    }

    public static boolean neadLoad(SongBean songBean) {
        // True when either the link or the stream url is null or empty, so it returns false only
        // when both are present.
        return songBean.getLink()==null||songBean.getLink().equals("") || songBean.getStream_url()==null||songBean.getStream_url().equals("");
    }

    public static List<SongBean> TempSongsSelect;


    public static void saveMineCollect(String name, String pic,List<SongBean> songBeans) {

        // Creates a user playlist and its songs on a new thread. The playlist's mine_id is the
        // current epoch milliseconds, and each song's songlist id is that same value as a string,
        // which ties the songs to the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectBean collectBean=new CollectBean();
                collectBean.setContent("");
                collectBean.setName(name);
                collectBean.setPic(pic);
                // The count comes from songBeans up front, so an empty list still creates the
                // playlist with 0 songs and then returns before inserting any rows.
                collectBean.setNum((long) songBeans.size());
                collectBean.setPlaylist_id("00");
                collectBean.setSitetype_id("mine");
                collectBean.setType(0);
                collectBean.setMine_id(System.currentTimeMillis());
                collectBean.setTime(String.valueOf(System.currentTimeMillis()));
                LogUtil.log("insertcollect", new Gson().toJson(collectBean));
                CollectUtil.insert(MusicApplication.mContext,collectBean);
                if(songBeans==null || songBeans.isEmpty())return;
                List<com.easy.customlibrary.db.dao.SongBean> list=new ArrayList<>();
                for (int i = 0; i < songBeans.size(); i++) {
                    com.easy.customlibrary.db.dao.SongBean songBean=new com.easy.customlibrary.db.dao.SongBean();
                    songBean.setSonglist_id(collectBean.getMine_id()+"");
                    songBean.setPic(songBeans.get(i).getPic_url());
                    songBean.setSing(songBeans.get(i).getSinger_name());
                    songBean.setSong(songBeans.get(i).getSong_name());
                    songBean.setSite_id(songBeans.get(i).getSite_id());
                    songBean.setSong_id(songBeans.get(i).getSong_id());
                    songBean.setTime(String.valueOf(System.currentTimeMillis()));
                    // Only ids, names, picture and play rights are copied into the playlist rows;
                    // link and stream url are not.
                    songBean.setCan_play(songBeans.get(i).getCan_play());
                    songBean.setPay_play(songBeans.get(i).getPay_play());
                    list.add(songBean);
                }

                SongUtil.insertList(MusicApplication.mContext,list);
            }
        }).start();

    }

}
