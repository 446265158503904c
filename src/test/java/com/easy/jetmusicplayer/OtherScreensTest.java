/*
 * Checks screens reached only through intents, plus the ad banners, each built directly with
 * Robolectric against the shared test server. setUp clears the static media player and song id
 * list so playback from another test does not leak in, and tearDown releases any player a test
 * created. The player web page test chains the most state. It seeds a song through MusicUtil,
 * turns on the stored open flag, then follows the page through load, finish and close, and ends by
 * saving the song into a list. The other tests open one screen, act once or twice, and read back
 * views or started intents.
 */
package com.easy.jetmusicplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.record.ContactRecord;
import com.easy.jetmusicplayer.activity.AboutActivity;
import com.easy.jetmusicplayer.activity.LoginActivity;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.PhotoViewActivity;
import com.easy.jetmusicplayer.activity.PlayFragmentActivity;
import com.easy.jetmusicplayer.activity.SerachHistoryActivity;
import com.easy.jetmusicplayer.activity.SerachPageActivity;
import com.easy.jetmusicplayer.activity.SerachPageMoreActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.fragment.PlayFragment;
import com.easy.jetmusicplayer.fragment.SearchSingerFragment;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.SpUtil;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.easy.jetmusicplayer.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens opened only by intent (job 23) and the ad banners.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        MusicApplication.mediaPlayer = null;
        MusicUtil.song_ids = "";
    }

    @After
    public void tearDown() {
        // The player is released before the static is cleared, so it is freed and the next setUp
        // starts from null.
        if (MusicApplication.mediaPlayer != null) {
            MusicApplication.mediaPlayer.release();
            MusicApplication.mediaPlayer = null;
        }
    }

    @Test
    public void aboutShowsItsTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.base_title)).getText().toString());
    }

    @Test
    public void loginOpensMain() {
        // The login screen starts the main screen on creation, with no input from the user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoViewPagesThroughTheImages() {
        // Three image addresses on the test server; the pager is opened at index 1.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                AppTestSupport.server.baseUrl() + "pic/1.png",
                AppTestSupport.server.baseUrl() + "pic/2.png",
                AppTestSupport.server.baseUrl() + "pic/3.png"));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(app, PhotoViewActivity.class).putStringArrayListExtra("list", images).putExtra("position", 1)).setup().get();
        ViewPager vp = photos.findViewById(R.id.vp);
        TextView num = photos.findViewById(R.id.photo_num);
        assertEquals(1, vp.getCurrentItem());
        // The counter shows the zero-based page plus one over the list size. Index 1 of 3 reads
        // 2/3, and moving to index 2 reads 3/3.
        assertEquals("2/3", num.getText().toString());
        vp.setCurrentItem(2);
        assertEquals("3/3", num.getText().toString());
    }

    @Test
    public void searchMoreHostsTheFragmentOfItsType() {
        // Type 2 selects the singer results fragment.
        ActivityController<SerachPageMoreActivity> controller = Robolectric.buildActivity(SerachPageMoreActivity.class,
                new Intent(app, SerachPageMoreActivity.class).putExtra("type", 2)).setup();
        // The condition holds at once, so only the work waitFor does before its first check
        // matters here.
        waitFor(() -> true);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SearchSingerFragment);

        // A recreated screen keeps the one restored list.
        controller.recreate();
        waitFor(() -> true);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());

        // Each search type from 0 to 3 runs with the query in inputs at the same index and must
        // reach the row count in counts at that index. For example, type 1 with harbor must show 1
        // row, and type 2 with jonah must show 2. The static query is set before each screen is
        // built.
        String[] inputs = {"harbor", "harbor", "jonah", "harbor"};
        int[] counts = {2, 1, 2, 2};
        for (int type = 0; type < 4; type++) {
            SerachPageActivity.input = inputs[type];
            SerachPageMoreActivity more = Robolectric.buildActivity(SerachPageMoreActivity.class,
                    new Intent(app, SerachPageMoreActivity.class).putExtra("type", type)).setup().get();
            // The fragment's root view is the results list itself, so it is cast straight to
            // RecyclerView.
            RecyclerView results = (RecyclerView) more.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
            int count = counts[type];
            waitFor(() -> results.getAdapter().getItemCount() == count);
        }
    }

    @Test
    public void playerWebPageClosesToThePlayerWhichSavesToTheChosenList() {
        // A free, playable song is handed to MusicUtil.change, which records it in the play
        // history. The wait makes sure that write has landed before the player opens.
        SongBean song = new SongBean();
        song.setSong_id("s2001");
        song.setSong_name("Paper Lanterns");
        song.setSinger_name("Mira Vale");
        song.setSite_id("1");
        song.setCan_play(1);
        song.setPay_play("free");
        MusicUtil.change(app, Arrays.asList(song));
        waitFor(() -> com.easy.customlibrary.db.dao.SongHistoryUtil.queryAll(app).size() == 1);
        MusicUtil.songBean = song;
        // The stored open flag is turned on; with it, the player screen is expected to show the
        // song's link page over the controls.
        ContactRecord record = SpUtil.get();
        record.setOpen(true);
        SpUtil.save(record);

        PlayFragmentActivity screen = Robolectric.buildActivity(PlayFragmentActivity.class).setup().get();
        waitFor(() -> MusicPlayerUtil.Companion.isPlayerAvaliable());
        WebView web = screen.findViewById(R.id.link_web);
        // The page loaded is the server's song/<id> address for the current song.
        waitFor(() -> (AppTestSupport.server.baseUrl() + "song/s2001").equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(web.isShown());
        assertEquals("来自Tunes Harbor", ((TextView) screen.findViewById(R.id.link_title)).getText().toString());
        // The page-finished callback is fired by hand on the shadow client, and the player is
        // paused once the page is done.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(MusicPlayerUtil.Companion.isPlayerAvaliable());

        // Closing the page hides the web view, shows the seek bar again and resumes playback.
        screen.findViewById(R.id.link_close).performClick();
        waitFor(() -> true);
        assertFalse(web.isShown());
        assertTrue(screen.findViewById(R.id.seek).isShown());
        assertTrue(MusicPlayerUtil.Companion.isPlayerAvaliable());

        // A user list with mine_id 7 is stored first. A result with request code 1 and id 7 is
        // then sent to each PlayFragment, which saves the current song into that list.
        CollectBean ownList = new CollectBean();
        ownList.setName("Road mix");
        ownList.setMine_id(7L);
        ownList.setType(0);
        CollectUtil.insert(app, ownList);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayFragment) {
                fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("id", 7L));
            }
        }
        waitFor(() -> SongUtil.query(app, "7").size() == 1);
        assertEquals("s2001", SongUtil.query(app, "7").get(0).getSong_id());

        // Opened again, the screen hosts its own player and web page.
        PlayFragmentActivity again = Robolectric.buildActivity(PlayFragmentActivity.class).setup().get();
        WebView againWeb = again.findViewById(R.id.link_web);
        waitFor(() -> (AppTestSupport.server.baseUrl() + "song/s2001").equals(shadowOf(againWeb).getLastLoadedUrl()));
        assertTrue(againWeb.isShown());
    }

    @Test
    public void adBannersGetNoAdAndNoCrash() {
        // The search history screen places its banner as the first child of the container and sets
        // a listener on it. After pending work runs, the screen is still open, so a failed ad load
        // does not close it.
        SerachHistoryActivity history = Robolectric.buildActivity(SerachHistoryActivity.class).setup().get();
        FrameLayout container = history.findViewById(R.id.adViewcontainer);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("YOUR_BANNER_AD_UNIT_ID_2", banner.getAdUnitId());
        assertTrue(banner.getAdListener() != null);
        waitFor(() -> true);
        assertFalse(history.isFinishing());

        // The collection tab's banner is built with an empty ad unit id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.collection).performClick();
        FrameLayout collection = main.findViewById(R.id.adViewcontainer);
        assertEquals("", ((AdView) collection.getChildAt(0)).getAdUnitId());
    }
}
