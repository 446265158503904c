/*
 * Search results screen with three tabs (songs, artists, albums), each backed by a fragment that
 * is told to load only when its tab is current and not yet loaded for the keyword. The keyword is
 * kept in the public static field input, set from the "input" extra and from each submitted
 * search, which also stores it through HistoryUtil. The load flags record which tab positions have
 * loaded; a new search clears them all and loads the current tab at once, and later page changes
 * load each remaining tab when it is selected.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.easy.customlibrary.adapter.BaseFragmentPagerAdapter;
import com.easy.customlibrary.db.dao.HistoryBean;
import com.easy.customlibrary.db.dao.HistoryUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.ads.AdsUtil;
import com.easy.jetmusicplayer.fragment.SearchAlbumFragment;
import com.easy.jetmusicplayer.fragment.SearchSingerFragment;
import com.easy.jetmusicplayer.fragment.SearchSongFragment;

/*搜索页面*/
public class SerachPageActivity extends BaseActivity {

    /*输入框*/
    private LimitEditView search;
    /*清除按钮*/
    private ImageView del;
    /*标签指示器*/
    private XTabLayout tab;
    /**
     * Used in onCreate without assignment, so they must already hold their views once setLayoutId
     * returns.
     */
    private ViewPager vp;
    private TextView search_tv;
    private TextView cancle;

    private Fragment[] fragments = new Fragment[3];
    /*搜索文本*/
    public static String input = "";
    private String[] titles = null;
    /*各页面是否已加载*/
    private boolean[] load = new boolean[]{true, false, false, false};

    private FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_serach_page);
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.initBannerAds(this, (FrameLayout) findViewById(R.id.adViewcontainer), 0);
        fragments[0] = new SearchSongFragment();
        fragments[1] = new SearchSingerFragment();
        fragments[2] = new SearchAlbumFragment();
        // Reset on each onCreate so flags never carry over from an earlier instance.
        load = new boolean[]{true, false, false, false};
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!search.getText().toString().equals("")) {
                    del.setVisibility(View.VISIBLE);
                } else {
                    del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (search.getText().toString().trim().equals("")) {
                        ToastUtil.show(R.string.keywords_not_null);
                    } else {
                        HistoryBean bean = new HistoryBean();
                        bean.setContent(search.getText().toString());
                        bean.setTime(System.currentTimeMillis() + "");
                        HistoryUtil.insert(MusicApplication.mContext, bean);
                        // input is updated before getData triggers the current tab's onLoad.
                        input = search.getText().toString();
                        // Clearing every flag makes each tab load once for the new keyword: the
                        // current one now, the rest when selected.
                        load = new boolean[]{false, false, false, false};
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyword comes from the launching screen; a missing extra becomes an empty string.
        input = getIntent().getStringExtra("input");
        if (input == null) {
            input = "";
        }
        // The text watcher is already attached, so this also shows the clear icon for a non-empty
        // keyword.
        search.setText(input);

        ((SearchSongFragment) fragments[0]).setTips(true);
        ((SearchSingerFragment) fragments[1]).setTips(true);
        ((SearchAlbumFragment) fragments[2]).setTips(true);

        // Titles follow the fragments array order, so tab i and page i show the same category.
        titles = new String[]{
                getResources().getString(R.string.songs),
                getResources().getString(R.string.artists),
                getResources().getString(R.string.albums)
        };
        for (int i = 0; i < titles.length; i++) {
            XTabLayout.Tab mTab = tab.newTab();
            mTab.setText(titles[i]);
            tab.addTab(mTab);
        }
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(fragmentPagerAdapter);
        //设置缓存页面
        vp.setOffscreenPageLimit(fragments.length);

        tab.setupWithViewPager(vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page loads it only if its flag is still false.
                getData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getData() {
        if (load[vp.getCurrentItem()])
            return;
        switch (vp.getCurrentItem()) {
            case 0:
                ((SearchSongFragment) fragments[0]).onLoad();
                break;
            case 1:
                ((SearchSingerFragment) fragments[1]).onLoad();
                break;
            case 2:
                ((SearchAlbumFragment) fragments[2]).onLoad();
                break;
        }
        // Marked after onLoad, so returning to this tab does not load again until a new search.
        load[vp.getCurrentItem()] = true;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData(String url, String data) {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
