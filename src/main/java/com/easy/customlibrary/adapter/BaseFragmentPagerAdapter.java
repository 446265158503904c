/*
 * Serves pages from two parallel arrays, stored as given and not copied. The page count comes from
 * fragments alone, so titles needs at least as many entries, or getPageTitle throws
 * ArrayIndexOutOfBoundsException for the later pages.
 */
package com.easy.customlibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager over a fixed array of fragments; page i shows fragments[i] titled titles[i].
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
