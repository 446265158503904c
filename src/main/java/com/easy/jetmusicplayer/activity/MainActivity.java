/*
 * Main screen with four tab pages in a ViewPager, a playbar fragment and a notification permission
 * prompt. The tab bar and the pager stay in step through the shared index current: a swipe sets it
 * in onPageSelected, initView turns it into a tab click, and onClick highlights that tab, sets the
 * title and moves the pager only if it is on another page. On start it restores the last song,
 * makes sure the default liked-songs collection exists, and adds the playbar when the player is
 * available, which onResume checks again. Back sends the app to the home screen after closing all
 * tracked activities.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.adapter.BaseFragmentPagerAdapter;
import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.interfaces.OnDialogClickListener;
import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.customlibrary.widget.HorizontalView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.fragment.CollectionFragment;
import com.easy.jetmusicplayer.fragment.HomeFragment;
import com.easy.jetmusicplayer.fragment.MineFragment;
import com.easy.jetmusicplayer.fragment.PlaybarFragment;
import com.easy.jetmusicplayer.fragment.SongListFragment;
import com.easy.jetmusicplayer.util.MediaNotificationService;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.NotificationsUtils;
import com.easy.jetmusicplayer.util.SpUtil;

import java.util.List;

import util.BuglyUtil;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Kept across calls so initplaybar and removeplaybar act on the same transaction.
     */
    FragmentTransaction transaction;
    Fragment playbarFragment;
    private HorizontalView home;
    private HorizontalView songlist;
    private HorizontalView collection;
    private HorizontalView mine;
    private TextView base_title;
    private ViewPager vp;
    private FrameLayout playbar;
    private BaseDialog dialog;
    /**
     * Time of the last exit() call that showed the confirm hint, used for the 2000 ms double-press
     * window.
     */
    private long exitTime;
    private FragmentManager fragmentManager;
    /**
     * Page order must match the index values set in onClick: 0 home, 1 song list, 2 collection, 3
     * mine.
     */
    private Fragment[] fragments = {
            new HomeFragment(), new SongListFragment(), new CollectionFragment(),
            new MineFragment()
    };
    /**
     * Four empty titles handed to the pager adapter; the visible title is set on base_title in
     * onClick.
     */
    private String[] titles = new String[4];
    private BaseFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Index of the selected tab, shared by onClick, onPageSelected and initView.
     */
    private int current = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_main);

        playbar = findViewById(R.id.playbar);
        fragmentManager = getSupportFragmentManager();

        // Restores the saved song into MusicUtil before the fragments and playbar are built.
        MusicUtil.songBean = MusicUtil.getSongBean(this);
        insert();


        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(fragmentPagerAdapter);
        // A limit of the page count keeps all four fragments alive when the user swipes away from
        // them.
        vp.setOffscreenPageLimit(fragments.length);
        vp.addOnPageChangeListener(this);
        home.setOnClickListener(this);
        collection.setOnClickListener(this);
        songlist.setOnClickListener(this);
        mine.setOnClickListener(this);

        if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
            initplaybar();
        }
        initView();

        playbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open PlaysActivity is finished first, so tapping the playbar leaves a single
                // player screen.
                ActivityCollector.finishActivity(PlaysActivity.class);
                startActivity(new Intent(MainActivity.this, PlaysActivity.class));
            }
        });

        BuglyUtil.checkupdate();
        showMusic();
        show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The permission dialog is dismissed when the screen only pauses; when it is finishing,
        // onDestroy dismisses it.
        if (dialog != null) {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Puts PlaybarFragment into the playbar container; the replace is queued only when the held
     * transaction is empty, so calls from onCreate and onResume do not queue it twice.
     */
    private void initplaybar() {
        if (playbarFragment == null) {
            playbarFragment = new PlaybarFragment();
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction.isEmpty()) {
            transaction.replace(R.id.playbar, playbarFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void removeplaybar() {
        if (playbarFragment == null) {
            playbarFragment = new PlaybarFragment();
        }
        if (transaction != null) {
            transaction.remove(playbarFragment);
        }
    }

    private void show() {

        // If notifications are off, a one-button dialog explains the permission, and its button
        // closes the dialog and opens this app's settings page.
        if (!NotificationsUtils.isOpen(this)) {
            dialog = DialogUtil.showDialog(this, dialog, R.layout.dialog_one, new OnDialogClickListener() {
                @Override
                public void onClick(int position, String s, int id) {
                    dialog.dismiss();
                    OpenNitify();
                }
            }, getString(R.string.permissioncheck));
        }

    }

    private void OpenNitify() {
        Intent intent = new Intent();
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI for this package opens the
        // system details page of this app.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void showMusic() {
        // Runs from onCreate, onResume and each time the window regains focus.
        SongHistoryUtil.queryAll(this);
    }

    /**
     * On first launch, when no collection with playlist id "0" is found, a "liked songs" entry is
     * inserted: type 0, site type "mine", count 0, timestamp now in ms.
     */
    private void insert() {
        List<CollectBean> list = CollectUtil.queryOne(this, "0");
        if (list == null || list.isEmpty()) {
            CollectBean collectBean = new CollectBean();
            collectBean = new CollectBean();
            collectBean.setContent("");
            collectBean.setName(getString(R.string.liked_songs));
            collectBean.setPic("");
            collectBean.setNum(0L);
            collectBean.setPlaylist_id("0");
            collectBean.setSitetype_id("mine");
            collectBean.setMine_id(0L);
            collectBean.setTime(String.valueOf(System.currentTimeMillis()));
            collectBean.setType(0);
            CollectUtil.insert(MainActivity.this, collectBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
            initplaybar();
        }
        showMusic();
    }

    /**
     * Turns current into a click on the matching tab; values outside 0 to 3 do nothing.
     */
    private void initView() {
        switch (current) {
            case 0:
                onClick(home);
                break;
            case 1:
                onClick(songlist);
                break;
            case 2:
                onClick(collection);
                break;
            case 3:
                onClick(mine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe updates current first, and the click below then sees the pager already on that
        // page and does not move it again.
        current = position;
        initView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // All four tabs go back to the plain colour and icon before the chosen one is highlighted.
        home.setColor(R.color.colorText, R.mipmap.home);
        songlist.setColor(R.color.colorText, R.mipmap.songlist);
        collection.setColor(R.color.colorText, R.mipmap.collection);
        mine.setColor(R.color.colorText, R.mipmap.mine);
        switch (v.getId()) {
            case R.id.home: {
                base_title.setText(getResources().getString(R.string.appname));
                home.setColor(R.color.colorFocus, R.mipmap.home_focus);
                current = 0;
                break;
            }
            case R.id.songlist: {
                base_title.setText(getResources().getString(R.string.songlist));
                songlist.setColor(R.color.colorFocus, R.mipmap.songlist_focus);
                current = 1;
                break;
            }
            case R.id.collection: {
                base_title.setText(getResources().getString(R.string.collection));
                collection.setColor(R.color.colorFocus, R.mipmap.collection_focus);
                current = 2;
                break;
            }
            case R.id.mine: {
                base_title.setText(getResources().getString(R.string.mine));
                mine.setColor(R.color.colorFocus, R.mipmap.mine_focus);
                current = 3;
                break;
            }
            default:
                break;
        }
        // This check stops a loop: onPageSelected calls onClick, and setting the same page again
        // is skipped.
        if (vp.getCurrentItem() != current) {
            vp.setCurrentItem(current);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }//横向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }//纵向
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the media notification service and removes the playbar when the main screen is
        // destroyed.
        MediaNotificationService.Companion.removeService(this);
        removeplaybar();
        if (dialog != null) {
            dialog.dismiss();
        }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every tracked activity and opens the home screen instead of popping this
        // one, and returns true to consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ActivityCollector.finishAll();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(launcherIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Needs two calls within 2000 ms: a call at 10000 ms shows the hint and stores it, and a
        // second at 11500 ms (gap 1500) closes everything and ends the process. Because exitTime
        // starts at 0, the first call always shows the hint.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.show(R.string.exit_app_confirm_hint);
            exitTime = System.currentTimeMillis();
        } else {
            LogUtil.log("exist", SpUtil.get().getMusicPosition() + "***");
            ActivityCollector.finishAll();
            System.exit(0);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showMusic();
        }
    }
}
