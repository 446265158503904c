/*
 * Lists songs passed in the "list" extra so the user can select some, and sends the selected ones
 * to the light_song endpoint. The right title button switches every item between checked and
 * unchecked. The response is parsed and passed to OkHttpUtil.vertify, and nothing else reads it.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.SongSelectAdapter;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SongSelectActivity extends BaseActivity {

    private RecyclerView rv;
    private SongSelectAdapter adapter;
    private TextView light;
    /**
     * Tracks the state of the right-button toggle, so each tap inverts it and swaps the label.
     */
    private boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_song_select);
        setBaseTitle("智能点亮");
        setBaseRight("全选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAll){
                    isAll = false;
                    adapter.checkAll(false,null);
                    base_right.setText("全选");
                }else{
                    isAll = true;
                    adapter.checkAll(true,null);
                    base_right.setText("取消全选");
                }
            }
        });

        adapter = new SongSelectAdapter();
        ViewUtil.setRecycle(this,rv,adapter);

        // The extra must be present; iterating a null list throws here.
        List<SongBean> data = (List<SongBean>) getIntent().getSerializableExtra("list");
        List<SongBean> songBeans = new ArrayList<>();
        for (SongBean songBean:data
             ) {
            // Songs with can_play 0 are counted only to decide whether to show anything. When at
            // least one exists, the whole passed list is added, including playable songs;
            // otherwise the list stays empty.
            if(songBean.getCan_play() == 0){
                songBeans.add(songBean);
            }
        }
        if(!songBeans.isEmpty()){
            adapter.addDataAll(data);
        }

        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightSong();
            }
        });

    }

    private void lightSong() {
        // Sends only the songs that are checked in the adapter at the moment of the tap.
        RequestBody body = BodyUtil.lightBody(adapter.getSelect());
        iPresenter.loadData(UrlUtil.light_song,true,body);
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
     * The parse runs on the UI thread. A malformed response leaves baseBean null before it is
     * handed to vertify.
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
                OkHttpUtil.vertify(baseBean);
            }
        });
    }
}
