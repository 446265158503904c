/*
 * Imports a shared playlist from a link passed in the Intent and lets the user pick which of its
 * songs to keep. getSongList posts the link through iPresenter, the reply comes back in initData,
 * and that fills the adapter with every song selected and calls getNum to build the counters and
 * summary text. The select-all row, item taps and getNum all rewrite the same "selected / total"
 * label from adapter.dataSource. Next hands the chosen songs to ImportCollectActivity through the
 * static MusicUtil.TempSongsSelect, with only the cover URL and playlist name sent as extras.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.StringSpannerUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.SongSelectAdapter;
import com.easy.jetmusicplayer.entity.ImportBean;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.RequestBody;

public class ImportSongsActivity extends BaseActivity implements OnAdapterClickListener<SongBean> {
    /**
     * Whole select-all row; tapping anywhere on it flips cb_all.
     */
    private LinearLayout all;
    private RecyclerView rv;
    private TextView tv_all;
    private TextView tv_num;
    private CheckBox cb_all;
    private TextView next;
    private TextView tv_des;
    /**
     * Holds the playlist cover and name from the last reply; it is null again while a new load is
     * running.
     */
    private SongListBean songListBean;
    private SongSelectAdapter adapter;
    /**
     * Counters rebuilt from zero by each getNum pass over the loaded songs.
     */
    private int not_play = 0;
    private int not_free = 0;
    private int num = 0;
    /**
     * Fixed tail of the summary text; getNum puts the per-playlist counts in front of it.
     */
    private String des = "导入后可使用“点亮歌曲”功能尝试将他们替换成免费可播放歌曲。";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_import_songs);
        setBaseTitle("导入歌单");

        rv.setFocusable(false);
        adapter = new SongSelectAdapter();
        adapter.setOnAdapterClickListener(this);
        ViewUtil.setRecycle(this, rv, adapter);

        // Starts in the "all selected" state, so the songs loaded in initData come in checked and
        // the row offers deselect-all.
        cb_all.setChecked(true);
        tv_all.setText("取消全选");

        getSongList();


        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_all.setChecked(!cb_all.isChecked());
                adapter.checkAll(cb_all.isChecked(), null);
                if (cb_all.isChecked()) {
                    tv_all.setText("取消全选");
                    // When everything is checked the selected count is simply the list size, so
                    // getSelect is not walked here.
                    tv_num.setText("已选" + adapter.dataSource.size() + "首歌曲 / 共" + adapter.dataSource.size() + "首歌曲");
                } else {
                    tv_all.setText("全选");
                    tv_num.setText("已选" + 0 + "首歌曲 / 共" + adapter.dataSource.size() + "首歌曲");
                }
            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection travels in a static field rather than the Intent;
                // ImportCollectActivity is opened only when at least one song was chosen,
                // otherwise a toast asks for one.
                MusicUtil.TempSongsSelect = adapter.getSelect();
                if (MusicUtil.TempSongsSelect != null && !MusicUtil.TempSongsSelect.isEmpty()) {
                    startActivity(new Intent(ImportSongsActivity.this, ImportCollectActivity.class)
                            .putExtra("url", songListBean.getImg_url())
                            .putExtra("name", songListBean.getName()));
                } else {
                    ToastUtil.show("请至少选择一首歌曲");
                }
            }
        });
    }

    private void getSongList() {
        songListBean = null;
        // Sends the "link" extra as the request body; the reply arrives in initData, tagged by
        // UrlUtil.import_songlist.
        RequestBody body = BodyUtil.importBody(getIntent().getStringExtra("link"));
        iPresenter.loadData(UrlUtil.import_songlist, true, body);
    }

    /**
     * Walks the loaded songs once, fills missing song_id values, counts unplayable, paid and
     * selected songs, and rewrites the two labels.
     */
    private void getNum() {
        not_free = 0;
        not_play = 0;
        num = 0;

        if (adapter.dataSource != null && !adapter.dataSource.isEmpty()) {
            for (int i = 0; i < adapter.dataSource.size(); i++) {
                // A song with an empty or null song_id but a non-empty id takes the id as its
                // song_id; for example id "42" with song_id "" leaves song_id "42".
                if ((adapter.dataSource.get(i).getSong_id() == null || adapter.dataSource.get(i).getSong_id()
                        .equals("")) &&
                        (adapter.dataSource.get(i).getId() != null && !adapter.dataSource.get(i)
                                .getId().equals(""))) {
                    adapter.dataSource.get(i).setSong_id(adapter.dataSource.get(i).getId());
                }

                // A can_play of 0 counts as unplayable, and a pay_play of "buy" counts as needing
                // payment; for 10 songs with 3 at can_play 0, not_play becomes 3.
                if (adapter.dataSource.get(i).getCan_play() == 0) {
                    not_play++;
                }

                if (adapter.dataSource.get(i).getPay_play().equals("buy")) {
                    not_free++;
                }

                if (adapter.dataSource.get(i).isSelect()) {
                    num++;
                }
            }
        }

        tv_num.setText("已选" + num + "首歌曲 / 共" + adapter.dataSource.size() + "首歌曲");

        des = "共" + adapter.dataSource.size() + "首歌曲。" + "其中" + not_play + "首歌曲没有版权，" + not_free + "首歌曲需要付费，" + this.des;

        // The colour ranges come from indexOf on fixed phrases inside des, and each +6, +8, +2 or
        // +3 is the length of the phrase searched, so the range ends just past it; rewording the
        // text means changing these literals too.
        tv_des.setText(StringSpannerUtil.setColor(des,
                getResources().getColor(R.color.colorBlack), 1,
                des.indexOf("首歌曲。其中"), des.indexOf("首歌曲。其中") + 6,
                des.indexOf("首歌曲没有版权，"), des.indexOf("首歌曲没有版权，") + 8,
                des.indexOf("首歌曲需要付费，"), des.indexOf("使用") + 2,
                des.indexOf("功能"), des.indexOf("替换成") + 3,
                des.length() - 1));
    }

    @Override
    public void showLoading() {
        load = DialogUtil.showProgress(this, load, "");
    }

    @Override
    public void hideLoading() {
        load.dismiss();
    }

    @Override
    public void initData(String tag, String data) {
        // The reply is handled on the UI thread, because the block below changes the adapter and
        // labels.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                BaseBean<ImportBean> importBean;
                try {
                    // A body that Gson cannot parse becomes null, and OkHttpUtil.vertify then
                    // decides whether anything is shown.
                    importBean = gson.fromJson(data, new TypeToken<BaseBean<ImportBean>>() {
                    }.getType());
                } catch (Exception e) {
                    importBean = null;
                    e.printStackTrace();
                }

                if (OkHttpUtil.vertify(importBean)) {
                    if (importBean.getContent() != null) {
                        songListBean = new SongListBean();
                        songListBean.setImg_url(importBean.getContent().getPlaylist_pic_url());
                        songListBean.setName(importBean.getContent().getPlaylist_name());
                        if (importBean.getContent().getSongs() != null &&
                                !importBean.getContent().getSongs().isEmpty()) {
                            // New songs take the current state of the select-all checkbox; an
                            // empty or missing song list leaves the adapter as it was, though
                            // getNum still runs.
                            adapter.checkAll(cb_all.isChecked(), importBean.getContent().getSongs());
                        }

                        getNum();
                    } else {
                        ToastUtil.show("歌单导入失败");
                    }
                }
            }
        });
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnItemClick(SongBean data, int position) {
        // Recounts the selection from the adapter after each tap instead of keeping a running
        // total.
        List<SongBean> list = adapter.getSelect();
        tv_num.setText("已选" + list.size() + "首歌曲 / 共" + adapter.dataSource.size() + "首歌曲");
    }

    @Override
    public void showErrorMsg(String msg) {

    }

}
