/*
 * Shows the songs of one song list, artist or album, picked by the intent's "type" extra, under a
 * header filled from the "bean" extra. onCreate fills the header and sets up the list and pull
 * view, then calls getSongs, which asks iPresenter for the current page. The reply comes back
 * through initData, which parses it, adds the songs and advances page. Pulling down resets page to
 * 1 and reloads, and pulling up asks for the next page, so the shared page counter sets both the
 * page sent and whether the list is cleared.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.VertifyUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.PullToRefreshView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.SongAdapter;
import com.easy.jetmusicplayer.entity.AlbumBean;
import com.easy.jetmusicplayer.entity.SingBean;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SongsActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pull;
    private ImageView tips_img;
    private TextView tips_input, tips_name, tips_more;
    private RecyclerView rv;

    private int type;
    private SongListBean songListBean;
    private SingBean singBean;
    private AlbumBean albumBean;
    private SongAdapter songAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_songs);

        // 0 is a song list, 1 an artist and 2 an album, and a missing extra counts as 0. For any
        // other value no bean is read and getSongs sends no request.
        type = getIntent().getIntExtra("type", 0);

        tips_input.setVisibility(View.VISIBLE);
        tips_more.setVisibility(View.GONE);
        switch (type) {
            case 0:
                setBaseTitle(R.string.songlist);
                // The "bean" extra must be of the class that matches type, or the cast throws.
                songListBean=(SongListBean)getIntent().getSerializableExtra("bean");
                tips_input.setText(songListBean.getName());
                tips_name.setText(songListBean.getSite_name());
                GlideUtil.showCircle(activity,songListBean.getSite_pic_url(),tips_img);
                break;
            case 1:
                setBaseTitle(R.string.artists);
                singBean=(SingBean) getIntent().getSerializableExtra("bean");
                tips_input.setText(singBean.getName());
                tips_name.setText(singBean.getSite_name());
                GlideUtil.showCircle(activity,singBean.getSite_pic_url(),tips_img);
                break;
            case 2:
                setBaseTitle(R.string.albums);
                albumBean=(AlbumBean)getIntent().getSerializableExtra("bean");
                tips_input.setText(albumBean.getName());
                tips_name.setText(albumBean.getSite_name());
                GlideUtil.showCircle(activity,albumBean.getSite_pic_url(),tips_img);
                break;
        }

        songAdapter=new SongAdapter();
        songAdapter.setInfo(false,true);
        ViewUtil.setRecycle(activity,rv,songAdapter);

        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);

        load.show();
        getSongs();
    }

    /**
     * Picks the endpoint and body from type and sends the held bean's site id and id with whatever
     * page holds at call time.
     */
    private void getSongs(){
        switch (type){
            case 0:
                iPresenter.loadData(UrlUtil.songlist_song,false, BodyUtil.songlistSongs(songListBean.getSite_id(),songListBean.getId(),page));
                break;
            case 1:
                iPresenter.loadData(UrlUtil.sing_song,false, BodyUtil.singSongs(singBean.getSite_id(),singBean.getId(),page));
                break;
            case 2:
                iPresenter.loadData(UrlUtil.album_song,false,BodyUtil.albumSongs(albumBean.getSite_id(),albumBean.getId(),page));
                break;
        }
    }

    @Override
    public void showLoading() {
        load.show();
    }

    @Override
    public void hideLoading() {
        load.dismiss();
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void initData(String tag, final String info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the JSON cannot be parsed, and the reply is then handled only as
                // far as OkHttpUtil.vertify lets it through.
                BaseBean<List<SongBean>> baseBean=null;
                try {
                    baseBean=new Gson().fromJson(info,new TypeToken<BaseBean<List<SongBean>>>(){}.getType());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(OkHttpUtil.vertify(baseBean)){
                    // Page 1 means a first load or a pull-down refresh, so earlier rows are
                    // dropped before the new ones go in.
                    if(page==1)songAdapter.clear();
                    if(!VertifyUtil.isEmpty(baseBean.getContent())) {
                        if (page == 1) {
                            // The first song's site name and picture replace the header values
                            // taken from the intent bean.
                            tips_name.setText(baseBean.getContent().get(0).getSite_name());
                            GlideUtil.showCircle(activity, baseBean.getContent().get(0).getSite_pic_url(), tips_img);
                        }
                        // A song with a null or empty song_id takes its id instead, when that id
                        // is set.
                        for(int i=0;i<baseBean.getContent().size();i++){
                            if((baseBean.getContent().get(i).getSong_id()==null||baseBean.getContent().get(i).getSong_id().equals(""))
                                    &&baseBean.getContent().get(i).getId()!=null&&!baseBean.getContent().get(i).getId().equals("")) {
                                baseBean.getContent().get(i).setSong_id(baseBean.getContent().get(i).getId());
                            }
                        }
                        songAdapter.addDataAll(baseBean.getContent());
                        // page moves on only after a non-empty page arrives, so an empty or
                        // rejected reply leaves it as it was. Example: after the first load page
                        // is 2, and if page 2 comes back empty the next pull-up sends 2 again.
                        page++;
                    }
                }
                // Both indicators are closed on every reply, whichever pull started it and even
                // when nothing was added.
                pull.onFooterRefreshComplete();
                pull.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Going back to 1 makes initData clear the adapter when the reply arrives.
        page=1;
        getSongs();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No increment here, because initData has already moved page past the last loaded page.
        getSongs();
    }
}
