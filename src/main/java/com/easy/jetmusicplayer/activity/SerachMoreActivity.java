/*
 * Lists more results of one category (songs, artists, playlists or albums) for a keyword on one
 * site, a page at a time. onCreate reads a TipsBean from the "bean" extra, fills the header, lets
 * initData(String) pick the adapter and endpoint by matching the title against string resources,
 * then getData posts the keyword, site id and page through iPresenter. The reply comes back in the
 * two-argument initData, is parsed on the UI thread and handed to addData, which appends rows and
 * advances the page. Pulling up asks for the next page; pulling down restarts at page 1.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.VertifyUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.PullToRefreshView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.AlbumAdapter;
import com.easy.jetmusicplayer.adapter.SingAdapter;
import com.easy.jetmusicplayer.adapter.SongAdapter;
import com.easy.jetmusicplayer.adapter.SongListsAdapter;
import com.easy.jetmusicplayer.entity.TipsBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.RequestBody;

/*搜索更多*/
public class SerachMoreActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Used in onCreate without assignment, so they must already hold their views once setLayoutId
     * returns.
     */
    private TextView tips_input;
    private TextView tips_more;
    private TextView tips_name;
    private ImageView tips_img;
    private PullToRefreshView pull;
    private RecyclerView rv;
    /*适配器*/
    private BaseRecycleAdapter adapter;
    /*数据源*/
    private TipsBean bean;

    /*接口地址*/
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_serach_more);
        // The caller must pass a TipsBean under "bean"; its title selects the category and its
        // input and site id drive every request.
        bean = (TipsBean) getIntent().getSerializableExtra("bean");
        setBaseTitle(bean.getM_titles());
        tips_input.setText(bean.getM_input());
        tips_input.setVisibility(View.VISIBLE);
        tips_more.setVisibility(View.GONE);
        tips_name.setText(bean.getSite_name());
        GlideUtil.showCircle(activity, bean.getSite_pic_url(), tips_img);
        // Must run before getData because it sets url; a title matching none of the four leaves
        // adapter unset and url empty.
        initData(bean.getM_titles());
        pull.setOnFooterRefreshListener(this);
        pull.setOnHeaderRefreshListener(this);
        load.show();
        getData();
    }


    private void getData() {
        // page is inherited from BaseActivity and is sent with the keyword and site id.
        RequestBody body = BodyUtil.serachSongMore(bean.getM_input(), bean.getSite_id(), page);
        iPresenter.loadData(url, false, body);
    }

    /**
     * Separate from the two-argument initData override, which handles responses; this one only
     * chooses adapter and endpoint.
     */
    private void initData(String type) {
        if (type.equals(getString(R.string.songs))) {
            adapter = new SongAdapter();
            ((SongAdapter) adapter).setInfo(false, false);
            this.url = UrlUtil.serach_songmore;
        } else if (type.equals(getString(R.string.artists))) {
            adapter = new SingAdapter();
            this.url = UrlUtil.serach_singmore;
        } else if (type.equals(getString(R.string.playlists))) {
            adapter = new SongListsAdapter();
            this.url = UrlUtil.serach_songlistmore;
        } else if (type.equals(getString(R.string.albums))) {
            adapter = new AlbumAdapter();
            this.url = UrlUtil.serach_albumsmore;
        }
        ViewUtil.setRecycle(activity, rv, adapter);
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
    public void initData(String type, final String data) {
        // Switched to the UI thread because the adapter and the pull view are changed here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseBean<List<TipsBean>> bean = null;
                // A parse error is printed and bean stays null, which is then handed to
                // OkHttpUtil.vertify.
                try {
                    bean = new Gson().fromJson(data,
                            new TypeToken<BaseBean<List<TipsBean>>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (OkHttpUtil.vertify(bean)) {
                    // Page 1 means the first load or a header refresh, so old rows are dropped;
                    // later pages append to them.
                    if (page == 1) {
                        adapter.clear();
                    }
                    // Only the first TipsBean of the content list is used.
                    if (!VertifyUtil.isEmpty(bean.getContent())) {
                        addData(bean.getContent().get(0));
                    }
                }
                // Both indicators are stopped whichever pull started the load, and also when the
                // check fails, so no spinner is left running.
                pull.onFooterRefreshComplete();
                pull.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void showErrorMsg(String errorMessage) {

    }


    /**
     * Uses the same title branching as initData(String); each item gets the site id before being
     * added. page grows only when rows arrive: page 1 with 20 songs moves to page 2, and an empty
     * page 2 keeps it at 2 so the next pull asks again.
     */
    private void addData(TipsBean tips) {
        if (bean.getM_titles().equals(getString(R.string.songs))) {
            if (!VertifyUtil.isEmpty(tips.getSongs())) {
                for (int i = 0; i < tips.getSongs().size(); i++) {
                    tips.getSongs().get(i).setSite_id(bean.getSite_id());
                }
                adapter.addDataAll(tips.getSongs());
                page++;
            }
        } else if (bean.getM_titles().equals(getString(R.string.artists))) {
            if (!VertifyUtil.isEmpty(tips.getArtists())) {
                for (int i = 0; i < tips.getArtists().size(); i++) {
                    tips.getArtists().get(i).setSite_id(bean.getSite_id());
                }
                adapter.addDataAll(tips.getArtists());
                page++;
            }
        } else if (bean.getM_titles().equals(getString(R.string.playlists))) {
            if (!VertifyUtil.isEmpty(tips.getPlaylists())) {
                for (int i = 0; i < tips.getPlaylists().size(); i++) {
                    tips.getPlaylists().get(i).setSite_id(bean.getSite_id());
                }
                adapter.addDataAll(tips.getPlaylists());
                page++;
            }
        } else if (bean.getM_titles().equals(getString(R.string.albums))) {
            if (!VertifyUtil.isEmpty(tips.getAlbums())) {
                for (int i = 0; i < tips.getAlbums().size(); i++) {
                    tips.getAlbums().get(i).setSite_id(bean.getSite_id());
                }
                adapter.addDataAll(tips.getAlbums());
                page++;
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes the response clear the adapter before refilling it.
        page = 1;
        getData();
    }
}
