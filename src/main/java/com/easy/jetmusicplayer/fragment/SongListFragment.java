/*
 * Shows a banner carousel and a paged list of recommended song lists, with pull-down refresh and
 * pull-up paging. onLoad fires two requests through the inherited presenter. Each response comes
 * back through initData, which switches on the request URL to fill either the banner or the
 * adapter. The inherited page counter ties the calls together: header refresh resets it to 1, each
 * non-empty recommend response advances it, and footer refresh requests whatever page it now
 * holds.
 */
package com.easy.jetmusicplayer.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.entity.CarouselBean;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.VertifyUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.PullToRefreshView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.adapter.SongListAdapter;
import com.easy.jetmusicplayer.adapter.musicBannerAdapter;
import com.easy.jetmusicplayer.entity.BannerBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SongListFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pull;
    private RecyclerView rv;
    private SongListAdapter adapter;
    /**
     * Holds the banner view; initData looks the Banner up inside it on each banner response.
     */
    private View b_rl;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_songlist;
    }

    @Override
    public void onBegin() {
        rv.setFocusable(false);
        adapter = new SongListAdapter();
        ViewUtil.setRecycleTwo(activity,rv,adapter);
        pull.setOnFooterRefreshListener(this);
        pull.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onLoad() {
        // The banner request sends no body, and initData tells its response apart from the
        // recommend one only by URL.
        iPresenter.loadData(UrlUtil.songlist_banner,false,null);
        getRecommend();
    }
    private void getRecommend(){
        // The form body carries the current page with 10 items per page, so the value of page at
        // call time decides which slice arrives.
        RequestBody body = BodyUtil.songlistRecommens(page);
        iPresenter.loadData(UrlUtil.songlist_recommend,false,body);
    }

    @Override
    public void showLoading() {
        // Skips the dialog once the host activity is gone, since a dialog cannot be shown on a
        // destroyed activity.
        if (activity == null || activity.isDestroyed()){
            return;
        }
        // showProgress receives the current dialog, and its result is stored back in load, which
        // hideLoading later dismisses.
        load = DialogUtil.showProgress(activity,load,"");
    }

    @Override
    public void hideLoading() {
        if (activity == null || activity.isDestroyed()){
            return;
        }
        load.dismiss();
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void initData(final String httpUrl, final String data) {
        // Posted to the UI thread so the view and adapter updates below run on the main thread,
        // whatever thread delivered the response.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the banner URL is matched exactly; any other URL is handled as a recommend
                // page.
                if (httpUrl.equals(UrlUtil.songlist_banner)){
                    //banner
                    List<CarouselBean> list = new ArrayList<>();
                    // Starts as an empty bean, not null, so a parse failure still leaves a
                    // non-null object for the check below.
                    BaseBean<List<com.easy.jetmusicplayer.entity.BannerBean>> bean = new BaseBean<>();
                    try {
                        bean = new Gson().fromJson(data,new TypeToken<BaseBean<List<BannerBean>>>(){}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (OkHttpUtil.vertify(bean)){
                        if (!VertifyUtil.isEmpty(bean.getContent())){
                            for (int i = 0; i < bean.getContent().size(); i++) {
                                // Only the image URL of each banner item goes to the carousel; the
                                // full items stay in bean for click handling.
                                list.add(new CarouselBean(bean.getContent().get(i).getImg_url()));
                            }
                            Banner banner = (Banner) b_rl.findViewById(R.id.banner);
                            banner.setIndicator(new CircleIndicator(activity));
                            banner.addBannerLifecycleObserver(getActivity()).setAdapter(new musicBannerAdapter(getActivity(), list));
                            // Copied into a final local because bean is reassigned in the try
                            // above, and the anonymous listener can capture only final or
                            // effectively final locals.
                            final BaseBean<List<BannerBean>> finalList = bean;
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    SongListBean bean = new SongListBean();
                                    // The banner item becomes a SongListBean of type 1 marked as
                                    // recommended, with both songlist_id and id set to the banner
                                    // id and the song count turned into a string.
                                    bean.setType(1);
                                    bean.setRecomment(true);
                                    bean.setSonglist_id(finalList.getContent().get(position).getId());
                                    bean.setId(finalList.getContent().get(position).getId());
                                    bean.setSong_count(""+finalList.getContent().get(position).getSong_count());
                                    bean.setIntroduction(finalList.getContent().get(position).getIntroduction());
                                    bean.setName(finalList.getContent().get(position).getName());
                                    bean.setImg_url(finalList.getContent().get(position).getImg_url());
                                    // The details screen receives the bean under the "bean" extra.
                                    startActivity(new Intent(activity, SongListDatailesActivity.class).putExtra("bean",bean));
                                }
                            });
                        }
                    }
                }else {
                    //recommend
                    BaseBean<List<SongListBean>> bean = null;
                    try {
                        // If parsing throws, bean stays null.
                        bean = new Gson().fromJson(data,new TypeToken<BaseBean<List<SongListBean>>>(){}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (OkHttpUtil.vertify(bean)){
                        // On page 1 the old rows are cleared first, so a header refresh replaces
                        // the list while later pages append.
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (!VertifyUtil.isEmpty(bean.getContent())){
                            adapter.addDataAll(bean.getContent());
                            // page advances only on a non-empty result, so after an empty or
                            // failed page the next footer pull asks for the same page again.
                            page ++;
                        }
                    }
                    // Both refresh indicators are ended on every recommend response, successful or
                    // not, so neither spinner stays open.
                    pull.onHeaderRefreshComplete();
                    pull.onFooterRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current page, which already points one past the last page that returned
        // rows.
        getRecommend();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes the next response clear the adapter before adding rows.
        page = 1;
        getRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
