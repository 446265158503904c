package com.easy.jetmusicplayer.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.fragment.PlayFragment;
import com.easy.jetmusicplayer.fragment.WebFragment;
import com.easy.jetmusicplayer.util.SpUtil;

/**
 * Hosts the player fragment and the web fragment in one container and switches between them by
 * showing and hiding them.
 */
public class PlayFragmentActivity extends BaseActivity {
    private static FragmentManager fragmentManager;
    /**
     * Static, so loadWeb and showFragment reach the fragments and FragmentManager of the latest
     * instance of this activity.
     */
    private static Fragment[] fragments;
    private static boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_players);
        isFirst = SpUtil.get().isOpen();
        fragmentManager = getSupportFragmentManager();
        // Each new screen adds its own two fragments, with the player visible, and a recreated one
        // keeps those it restores; the web one comes first, so its views exist when the player's
        // loadWeb runs. When isOpen is set, a second transaction then shows the web fragment.
        if (savedInstanceState == null) {
            fragments = new Fragment[]{new PlayFragment(), new WebFragment()};
            fragmentManager.beginTransaction()
                    .add(R.id.fragment, fragments[1], "1")
                    .add(R.id.fragment, fragments[0], "0")
                    .hide(fragments[1])
                    .show(fragments[0]).commit();
        } else {
            fragments = new Fragment[]{fragmentManager.findFragmentByTag("0"), fragmentManager.findFragmentByTag("1")};
        }
        if (isFirst) {
            fragmentManager.beginTransaction().show(fragments[1]).hide(fragments[0]).commit();
        }

    }

    public static void loadWeb() {
        ((WebFragment) fragments[1]).onLoad();
    }

    /**
     * Index 1 shows the web fragment; any other value shows the player and clears isFirst. This
     * only works after onCreate has set fragmentManager.
     */
    public static void showFragment(int i) {
        if (i == 1) {
            fragmentManager.beginTransaction().show(fragments[1]).hide(fragments[0]).commit();
        } else {
            isFirst = false;
            fragmentManager.beginTransaction().show(fragments[0]).hide(fragments[1]).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData(String requestCode, String json) {

    }

    @Override
    public void showErrorMsg(String msg) {

    }


}
