/*
 * Hosts two CollectSongListFragment pages in a ViewPager linked to an XTabLayout: a self-list page
 * of type 0 and a collection page of type 1. It also puts a banner ad into adViewcontainer. Both
 * child fragments are configured in onBegin before the pager adapter is created, so their
 * self-list flag and type are in place before they build their views.
 */
package com.easy.jetmusicplayer.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.easy.customlibrary.adapter.BaseFragmentPagerAdapter;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.ads.AdsUtil;

public class CollectionFragment extends BaseFragment {
    private ViewPager vp;
    private XTabLayout tab;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Fragment[] fragments;
    private CollectSongListFragment mineListFragment = new CollectSongListFragment();
    private CollectSongListFragment collectListFragment = new CollectSongListFragment();
    private String[] titles = null;
    private FrameLayout adViewcontainer;

    @Override
    public void onBegin() {
        // Only the first page is marked as a self-list; the second keeps the default of false.
        mineListFragment.setSelfList(true);
        fragments = new Fragment[]{mineListFragment, collectListFragment};
        mineListFragment.setType(0);
        collectListFragment.setType(1);
        titles = new String[]{getResources().getString(R.string.minesonglist), getResources().getString(R.string.collectsonglist)};
        // Tabs are created from titles here, in the same order as the fragments array, so tab i
        // matches page i.
        for (int i = 0; i < titles.length; i++) {
            XTabLayout.Tab newTab = tab.newTab();
            newTab.setText(titles[i]);
            tab.addTab(newTab);
        }
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
        vp.setAdapter(fragmentPagerAdapter);
        // A limit of 2 keeps both pages alive, so neither child is torn down while the other is
        // shown.
        vp.setOffscreenPageLimit(2);
        tab.setupWithViewPager(vp);
        new AdsUtil().initBannerAds(activity,adViewcontainer,1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns to the first page, the self-list, whichever page was showing before.
        vp.setCurrentItem(0);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void initData(String tag, String data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }
}
