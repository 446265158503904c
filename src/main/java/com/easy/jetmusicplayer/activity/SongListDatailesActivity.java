/*
 * Shows one playlist's header and songs, and lets the user collect or uncollect it and play it. A
 * playlist of type 0 is read from the local song table by its mine_id. Other playlists are fetched
 * through iPresenter, and the response arrives in initData. The header checkbox mirrors whether a
 * CollectBean row exists for the playlist. getCollect re-derives that state after every change.
 * Database writes in moveCollect and saveSongs run on plain threads, then post to a main-thread
 * Handler so that the list reload happens on the UI thread.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.interfaces.OnDialogClickListener;
import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.SongAdapter;
import com.easy.jetmusicplayer.ads.AdsUtil;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SongListDatailesActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rv;
    /**
     * Playlist passed in the "bean" extra. Its type picks the data source: 0 means local rows
     * keyed by mine_id, 1 means collect rows looked up by id. moveCollect rewrites it in place.
     */
    private SongListBean bean;
    private SongAdapter adapter;
    private TextView name,desc;
    private CheckBox cb;
    private ImageView img,player;
    private boolean isSelflist;
    private TextView nomusictext;
    /**
     * Kept in a field so DialogUtil.showDialog can reuse the same dialog instance on later clicks.
     */
    private BaseDialog dialog;

    /**
     * Songs of the current load. getSongs clears it, then loadMine or initData refills it; it is
     * created lazily in getSongs.
     */
    private List<SongBean> songBeanList;
    /**
     * Created on the main thread during construction, so handleMessage runs there. Posted by
     * saveSongs to refresh the list after its background insert.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSongs();
        }
    };

    /**
     * Posted by moveCollect once the playlist has become a local type-0 list. It reloads from the
     * database and then requests lighting for the reloaded songs.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reload();
            lightSongs();
        }
    };

    /**
     * Database row for this playlist. It stays null until getCollect finds one; collect and
     * moveCollect write or delete through it.
     */
    private CollectBean collectBean;
    private LinearLayout linearLayout;
    /**
     * True when the screen was opened from collected playlists; moveCollect also sets it once the
     * playlist becomes local.
     */
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_song_list_datailes);
        setBaseTitle(R.string.playlists);

        isSelflist = getIntent().getBooleanExtra("isSelflist",false);
        isCollect = getIntent().getBooleanExtra("isCollect",false);
        bean = (SongListBean) getIntent().getSerializableExtra("bean");
        // The header must be bound before SongAdapter receives it, because setHeadView reads the
        // adapter and bean fields to fill the views.
        View view = LayoutInflater.from(this).inflate(R.layout.header_slide_shape,null);
        adapter = new SongAdapter();
        setHeadView(view);
        adapter.setHeadView(view);
        ViewUtil.setRecycle(this,rv,adapter);

        new AdsUtil().initBannerAds(this,findViewById(R.id.adViewcontainer),3);
        reload();
    }

    /**
     * Resets the adapter flags, syncs the checkbox with the database, then loads songs. It runs on
     * create and again after moveCollect.
     */
    private void reload() {
        adapter.setInfo( isCollect,false);
        // Deleting is enabled only for a collected playlist of type 0. For example, isCollect=true
        // with type 1 gives false. getCollect may still change the flag for type 0.
        boolean is_delete;
        if(isCollect){
            if(bean.getType() == 0){
                is_delete = true;
            }else{
                is_delete = false;
            }
        }else{
           is_delete = false;
        }

        adapter.setDelete(is_delete);
        getCollect(false);
        getSongs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb:
                // Undo the automatic toggle; the state follows the database
                cb.setChecked(!cb.isChecked());
                // Songlist id "0" marks the liked-songs playlist; clicks on its checkbox do
                // nothing beyond the undo above.
                if(bean.getSonglist_id()!= null && bean.getSonglist_id().equals("0")){
                    // the liked-songs list cannot be removed
                }else{
                    // After the undo, checked means the playlist is currently collected, so this
                    // branch confirms before deleting. The unchecked branch inserts without
                    // asking.
                    if(cb.isChecked()){
                        dialog = DialogUtil.showDialog(activity, dialog, R.layout.dialog_one, new OnDialogClickListener() {
                            @Override
                            public void onClick(int which, String content, int id) {
                                dialog.dismiss();
                                LogUtil.log("delcollect",new Gson().toJson(collectBean));
                                collect(false);
                                // Re-reads the database so the checkbox and toast reflect the
                                // actual row state rather than the click.
                                getCollect(true);
                            }
                        },getString(R.string.removed_from_liked_songs_confirm_hint));
                    }else{
                        collect(true);
                        getCollect(true);
                    }
                }
                break;
            case R.id.player:
                if(  adapter.dataSource != null && !adapter.dataSource.isEmpty()){
                    // Playback starts at index 0. Any running PlaysActivity is finished first, so
                    // only one player screen stays on the back stack.
                    MusicUtil.songBean = adapter.getItem(0);
                    MusicUtil.musicPosition = 0;
                    MusicUtil.change(this,adapter.dataSource);
                    ActivityCollector.finishActivity(PlaysActivity.class);
                    startActivity(PlaysActivity.class);
                }else{
                    ToastUtil.show(R.string.playlist_empty);
                }
                break;
        }
    }

    private void moveMine() {
        moveCollect();
    }

    /**
     * On a worker thread, converts each network song into a database row linked to collectBean's
     * mine_id and inserts them in one batch. When a row with the same numeric id already exists,
     * it is reused so its stored fields carry over. Empty or null input writes nothing and posts
     * nothing. collectBean must be set before this runs.
     */
    private void saveSongs(final List<SongBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(list != null && !list.isEmpty()){
                    List<com.easy.customlibrary.db.dao.SongBean> dataList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // The string id is parsed with Long.valueOf, so a non-numeric id throws on
                        // this thread.
                        list.get(i).setIds(Long.valueOf(list.get(i).getId()));
                        List<com.easy.customlibrary.db.dao.SongBean> datas = SongUtil.queryTwo(MusicApplication.mContext,list.get(i).getIds());
                        com.easy.customlibrary.db.dao.SongBean songBean = new com.easy.customlibrary.db.dao.SongBean();
                        songBean.setId(list.get(i).getIds());
                        if(datas != null && !datas.isEmpty() && datas.get(0) != null){
                            songBean = datas.get(0);
                        }
                        songBean.setSonglist_id(collectBean.getMine_id() + "");
                        songBean.setPic(list.get(i).getPic_url());
                        songBean.setSing(list.get(i).getSinger_name());
                        songBean.setSong(list.get(i).getSong_name());
                        songBean.setSite_id(list.get(i).getSite_id());
                        songBean.setSong_id(list.get(i).getSong_id());
                        songBean.setTime(System.currentTimeMillis() + "");
                        songBean.setCan_play(list.get(i).getCan_play());
                        songBean.setPay_play(list.get(i).getPay_play());
                        songBean.setStream_url(list.get(i).getStream_url());
                        dataList.add(songBean);
                    }

                    SongUtil.insertList(MusicApplication.mContext,dataList);

                    handler.sendMessage(new Message());
                }
            }
        }).start();

    }

    /**
     * Turns the displayed playlist into a local copy. The old collect row is deleted, and a new
     * row of type 0 with site type "mine" is inserted. Every song in the adapter is copied to the
     * song table under the new mine_id. Finally bean is switched to type 0 so the next reload
     * reads from the database.
     */
    private void moveCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectUtil.delete(MusicApplication.mContext,collectBean);
                collectBean = new CollectBean();
                collectBean.setContent("");
                collectBean.setName(bean.getName());
                collectBean.setPic(bean.getImg_url());
                collectBean.setNum(Long.valueOf( adapter.dataSource.size()));
                collectBean.setPlaylist_id(bean.getId());
                collectBean.setSitetype_id("mine");
                collectBean.setType(0);
                // The current time in milliseconds serves as the new local id; songs and the
                // collect row are joined through it.
                collectBean.setMine_id(System.currentTimeMillis());
                collectBean.setTime(System.currentTimeMillis() + "");
                LogUtil.log("insertcollect",new Gson().toJson(collectBean));
                CollectUtil.insert(MusicApplication.mContext,collectBean);
                if(  adapter.dataSource != null && !adapter.dataSource.isEmpty()){
                    List<com.easy.customlibrary.db.dao.SongBean> list = new ArrayList<>();
                    for (int i = 0; i < adapter.dataSource.size() ; i++) {
                        com.easy.customlibrary.db.dao.SongBean songBean = new com.easy.customlibrary.db.dao.SongBean();
                        songBean.setSonglist_id(collectBean.getMine_id() + "");
                        songBean.setPic(adapter.dataSource.get(i).getPic_url());
                        songBean.setSing(adapter.dataSource.get(i).getSinger_name());
                        songBean.setSong(adapter.dataSource.get(i).getSong_name());
                        songBean.setSite_id(adapter.dataSource.get(i).getSite_id());
                        songBean.setSong_id(adapter.dataSource.get(i).getSong_id());
                        songBean.setTime(System.currentTimeMillis() + "");
                        songBean.setCan_play(adapter.dataSource.get(i).getCan_play());
                        songBean.setPay_play(adapter.dataSource.get(i).getPay_play());
                        songBean.setStream_url(adapter.dataSource.get(i).getStream_url());
                        list.add(songBean);
                    }

                    SongUtil.insertList(MusicApplication.mContext,list);

                }


                bean.setRecomment(false);
                bean.setType(0);
                bean.setMine_id(collectBean.getMine_id());
                isCollect = true;
                // The database work is done at this point; the UI reload is handed back to the
                // main thread.
                mHandler.sendMessage(new Message());
            }
        }).start();

    }

    /**
     * Synchronous database read of rows whose songlist_id equals bean's mine_id, mapped back to
     * the adapter's SongBean. When there are no rows, the empty-list text is shown instead.
     */
    private void loadMine() {
        songBeanList.clear();
        List<com.easy.customlibrary.db.dao.SongBean> list = SongUtil.query(MusicApplication.mContext,String.valueOf(bean.getMine_id()));
        if(list != null && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                SongBean songBean = new SongBean();
                songBean.setIds(list.get(i).getId());
                songBean.setSong_id(list.get(i).getSong_id());
                songBean.setPic_url(list.get(i).getPic());
                songBean.setSong_name(list.get(i).getSong());
                songBean.setSinger_name(list.get(i).getSing());
                songBean.setSite_id(list.get(i).getSite_id());
                songBean.setSonglist_id(list.get(i).getSonglist_id());
                songBean.setCan_play(list.get(i).getCan_play());
                songBean.setPay_play(list.get(i).getPay_play());
                songBeanList.add(songBean);
            }

            if(songBeanList != null && !songBeanList.isEmpty()){
                adapter.addDataAll(songBeanList);
            }
        }else{
            if(nomusictext != null){
                nomusictext.setVisibility(View.VISIBLE);
            }
        }
    }


    private void lightSongs(){
        // Builds the request from whatever the adapter currently shows. When BodyUtil returns
        // null, a toast is shown and no request is sent.
        RequestBody body  = BodyUtil.lightBody(adapter.dataSource);
        if(body != null){
            iPresenter.loadData(UrlUtil.light_song,true,body);
        }else{
            ToastUtil.show("暂无可点亮歌曲");
        }

    }


    /**
     * Finds the collect row: by playlist id for type 1, by mine_id for every other type. When a
     * row exists, the checkbox is checked, the row is cached and a positive stored count replaces
     * bean's song count. For type 0, the adapter's delete flag follows whether the row exists.
     * isShow adds a toast for user-triggered changes.
     */
    private void getCollect(boolean isShow) {
        List<CollectBean> data = new ArrayList<>();
        if(bean.getType() == 1){
            data = CollectUtil.queryOne(this,bean.getId());
        }else{
            List<CollectBean>  mineData = CollectUtil.queryTwo(this,String.valueOf(bean.getMine_id()));
            if(mineData != null && !mineData.isEmpty()){
                data.addAll(mineData);
            }
        }
        if(data != null && !data.isEmpty() ){
            cb.setChecked(true);
            collectBean = data.get(0);
            if(collectBean.getNum() > 0){
                bean.setSong_count("" + collectBean.getNum());
            }else{
                bean.setSong_count(bean.getSong_count());
            }
            if(bean.getType() == 0){
                adapter.setDelete(true);
            }
            if(isShow){
                ToastUtil.show(R.string.add_to_my_fav);
            }
        }else{
            cb.setChecked(false);
            if(bean.getType() == 0){
                adapter.setDelete(false);
            }
            if(isShow){
                ToastUtil.show(R.string.remove_from_my_fav);
            }
        }
    }

    /**
     * Inserts the playlist as a collect row when isSave is true, otherwise deletes the cached row.
     * Callers must run getCollect afterwards to refresh the checkbox.
     */
    private void collect(boolean isSave){
        if(isSave){
            if(collectBean == null){
                collectBean = new CollectBean();
            }
            collectBean.setIsRecommend(bean.isRecomment());
            collectBean.setContent(bean.getIntroduction());
            collectBean.setName(bean.getName());
            collectBean.setPic(bean.getImg_url());
            // A null or empty song count is stored as 0. For example, "25" becomes 25 and ""
            // becomes 0.
            collectBean.setNum(Long.valueOf(bean.getSong_count()!= null && !bean.getSong_count().equals("") ?  bean.getSong_count() : "0"));
            // The songlist id is used as the playlist id when present; otherwise bean's own id is
            // used.
            if(bean.getSonglist_id() != null && !bean.getSonglist_id().equals("")){
                collectBean.setPlaylist_id(bean.getSonglist_id());
            }else{
                collectBean.setPlaylist_id(bean.getId());
            }
            collectBean.setSitetype_id(bean.getSite_id());
            collectBean.setType(bean.getType());
            collectBean.setMine_id(bean.getMine_id());
            collectBean.setTime(System.currentTimeMillis() + "");
            LogUtil.log("insertcollect",new Gson().toJson(collectBean));
            CollectUtil.insert(this,collectBean);
        }else{
            LogUtil.log("delcollect",new Gson().toJson(collectBean));
            CollectUtil.delete(this,collectBean);
        }

    }


    private void setHeadView(View view) {
        name = view.findViewById(R.id.name);
        desc = view.findViewById(R.id.desc);
        img = view.findViewById(R.id.img);
        cb = view.findViewById(R.id.cb);
        player = view.findViewById(R.id.player);
        linearLayout = view.findViewById(R.id.a);
        nomusictext = view.findViewById(R.id.nomusictext);
        name.setText(bean.getName());
        desc.setText(bean.getIntroduction());
        adapter.setOnemptyListener(new SongAdapter.onListempty() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if(nomusictext != null){
                    nomusictext.setVisibility(View.VISIBLE);
                }
            }
        });
        // A liked-songs playlist (songlist id "0") with no image URL gets the bundled artwork.
        // Every other case loads the URL as given.
        if(bean.getImg_url().equals("")){
            if(bean.getSonglist_id() != null && bean.getSonglist_id().equals("0")){
                GlideUtil.showArc(activity,R.mipmap.songlist_like,img,DisplayUtil.dp2px(activity,1));

            }else{
                GlideUtil.showArc(activity,bean.getImg_url(),img,DisplayUtil.dp2px(activity,1));
            }
        }else{
            GlideUtil.showArc(activity,bean.getImg_url(),img,DisplayUtil.dp2px(activity,1));
        }

        cb.setOnClickListener(this);
        player.setOnClickListener(this);
    }


    /**
     * Starts a fresh load. The adapter and songBeanList are emptied first so that results do not
     * stack. Type 0 is read from the database at once. Other types send a request whose result
     * comes back through initData, with recommended playlists using the songlist_songmine URL.
     */
    private void getSongs() {
        adapter.clear();
        if(songBeanList == null){
            songBeanList = new ArrayList<>();
        }
        songBeanList.clear();
        if(bean.getType() == 0){
            loadMine();
            getNum();
        }else{
            if(bean.isRecomment()){
                RequestBody body  = BodyUtil.songlistSongs(bean.getSite_id(),bean.getId(),page);
                iPresenter.loadData(UrlUtil.songlist_songmine,true,body);
            }else{
                RequestBody body  = BodyUtil.songlistSongs(bean.getSite_id(),bean.getId(),page);
                iPresenter.loadData(UrlUtil.songlist_song,true,body);
            }
        }

    }

    private void getNum() {
        LogUtil.log("num",new Gson().toJson(adapter.dataSource));
        if( adapter.dataSource != null && !adapter.dataSource.isEmpty()){
            for (int i = 0; i < adapter.dataSource.size(); i++) {
                adapter.dataSource.get(i).getCan_play();
                if(adapter.dataSource.get(i).getPay_play() != null){
                    adapter.dataSource.get(i).getPay_play().equals("free");
                }
            }
        }
    }

    @Override
    public void showLoading() {
        load = DialogUtil.showProgress(this,load,"");
    }

    @Override
    public void hideLoading() {
        load.dismiss();
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    /**
     * Runs on the UI thread because it touches songBeanList and the adapter. A parse failure
     * leaves baseBean null, and OkHttpUtil.vertify then decides whether anything is shown.
     */
    @Override
    public void initData(String url, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseBean baseBean = null;
                try{
                    baseBean = new Gson().fromJson(data,new TypeToken<BaseBean<List<SongBean>>>(){}.getType());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(OkHttpUtil.vertify(baseBean)){
                    songBeanList.addAll((List<SongBean>)baseBean.getContent()) ;
                    if(baseBean.getContent() != null && !((List<SongBean>)baseBean.getContent()).isEmpty()){
                        for (int i = 0; i < ((List<SongBean>)baseBean.getContent()).size(); i++) {
                            // Songs without a song_id take their id instead. For example, song_id
                            // "" and id "123" become song_id "123". A song with both missing is
                            // left unchanged.
                            if((((List<SongBean>) baseBean.getContent()).get(i).getSong_id() == null
                                    || ((List<SongBean>) baseBean.getContent()).get(i).getSong_id().equals(""))
                                    && (((List<SongBean>) baseBean.getContent()).get(i).getId() != null
                                        && !((List<SongBean>) baseBean.getContent()).get(i).getId().equals(""))){
                                ((List<SongBean>) baseBean.getContent()).get(i).setSong_id(((List<SongBean>) baseBean.getContent()).get(i).getId());
                            }
                        }
                        adapter.addDataAll((List<SongBean>)baseBean.getContent());
                    }
                    getNum();
                }
            }
        });

    }

}
