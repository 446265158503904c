/*
 * Hosts a single search fragment picked by the "type" extra: 0 SearchSongFragment, 1
 * SearchSongListFragment, 2 SearchSingerFragment, 3 SearchAlbumFragment. Any other value leaves
 * fragment unset. The fragment is added to R.id.fragment only on a fresh start.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.fragment.SearchAlbumFragment;
import com.easy.jetmusicplayer.fragment.SearchSingerFragment;
import com.easy.jetmusicplayer.fragment.SearchSongFragment;
import com.easy.jetmusicplayer.fragment.SearchSongListFragment;

/*搜索更多页面*/
public class SerachPageMoreActivity extends BaseActivity {

    private Fragment fragment;
    /**
     * Stays 0, the song fragment, when the intent has no "type" extra.
     */
    private int serach_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_serach_page_more);
        serach_type = getIntent().getIntExtra("type", 0);
        switch (serach_type) {
            case 0:
                fragment = new SearchSongFragment();
                break;
            case 1:
                fragment = new SearchSongListFragment();
                break;
            case 2:
                fragment = new SearchSingerFragment();
                break;
            case 3:
                fragment = new SearchAlbumFragment();
                break;
        }
        // After a recreate the restored fragment stays, so only a new screen adds one.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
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
