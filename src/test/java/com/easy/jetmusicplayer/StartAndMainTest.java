/*
 * Checks the launch path and the main shell under Robolectric: WelcomeActivity's version label and
 * timed hand-off to MainActivity, the four tabs and their titles, the liked-songs row made at
 * start, the prompt when notifications are off, the playbar shown while a song plays, and the back
 * key. Player state lives in static fields of MusicApplication and MusicUtil, so setUp clears them
 * and tearDown releases any player a test made, which keeps tests independent of their order.
 * Where a test hangs on elapsed time, Robolectric's main looper is advanced by hand with idleFor.
 */
package com.easy.jetmusicplayer;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.util.PermissionUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.activity.WelcomeActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.fragment.PlaybarFragment;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.easy.jetmusicplayer.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (job 1) and the main shell (job 2).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        // These statics survive between tests in the same run, so each test starts with no player,
        // no current song and an empty queue.
        MusicApplication.mediaPlayer = null;
        MusicUtil.songBean = null;
        MusicUtil.song_ids = "";
    }

    @After
    public void tearDown() {
        if (MusicApplication.mediaPlayer != null) {
            // Released before the field is cleared, so the player a playback test made does not
            // outlive it.
            MusicApplication.mediaPlayer.release();
            MusicApplication.mediaPlayer = null;
        }
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.base_title)).getText().toString();
    }

    /**
     * Returns the first BaseDialog shown so far, or null; the tab test uses null to show that no
     * notification prompt appeared.
     */
    private static BaseDialog notificationDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BaseDialog) {
                return (BaseDialog) d;
            }
        }
        return null;
    }

    @Test
    public void welcomeShowsVersionThenOpensMainWhenItsCountdownEnds() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("ver. 1.0.4", ((TextView) welcome.findViewById(R.id.version)).getText().toString());
        // 2.5 s of main-looper time is not enough to leave the splash; by 4.5 s in total
        // MainActivity has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsByTapOrSwipeSetTheTitle() {
        MainActivity main = main();
        ViewPager vp = main.findViewById(R.id.vp);
        assertEquals("Jet Music", title(main));
        // Tab indexes are home 0, song lists 1, collection 2 and mine 3; taps and swipes set the
        // same titles.
        main.findViewById(R.id.mine).performClick();
        assertEquals(3, vp.getCurrentItem());
        assertEquals("Mine", title(main));
        vp.setCurrentItem(1);
        assertEquals("Song lists", title(main));
        vp.setCurrentItem(2);
        assertEquals("Collection", title(main));
        main.findViewById(R.id.home).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals("Jet Music", title(main));
        // With no song playing, the playbar container holds no child.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.playbar)).getChildCount());
        assertNull(notificationDialog());
    }

    @Test
    public void likedSongsListIsCreatedOnceOverTwoLaunches() {
        // The first launch runs to destroy, so the second launch sees the row it stored and must
        // not insert another; exactly one row with playlist id "0" remains.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        main();
        List<CollectBean> liked = CollectUtil.queryOne(app, "0");
        assertEquals(1, liked.size());
        assertEquals("Liked songs", liked.get(0).getName());
        assertEquals(0, (int) liked.get(0).getType());
    }

    @Test
    public void notificationsOffDialogOpensTheAppSettings() {
        // Notifications are turned off through Robolectric's shadow before launch, so MainActivity
        // shows its BaseDialog prompt during setup.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = main();
        Dialog dialog = notificationDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Confirming closes the prompt and opens this app's details settings by a "package:" data
        // URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Called directly with the package and uid, requestNotification opens the notification
        // settings instead, with the package in EXTRA_APP_PACKAGE.
        PermissionUtil.requestNotification(main, app.getPackageName(), app.getApplicationInfo().uid);
        settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void playbarShownWhileMusicPlaysAndOpensThePlayer() {
        SongBean song = new SongBean();
        song.setSong_id("s2001");
        song.setSong_name("Paper Lanterns");
        song.setSinger_name("Mira Vale");
        song.setSite_id("1");
        song.setCan_play(1);
        song.setPay_play("free");
        // Queues the song into history, prepares the player, makes the song current and starts it;
        // MainActivity is built only once the player reports playing, so it finds music on
        // creation.
        MusicUtil.change(app, Arrays.asList(song));
        waitFor(() -> com.easy.customlibrary.db.dao.SongHistoryUtil.queryAll(app).size() == 1);
        MusicPlayerUtil.Companion.initPlayer(app);
        MusicUtil.songBean = song;
        MusicPlayerUtil.Companion.getMusic();
        waitFor(() -> MusicPlayerUtil.Companion.isPlayerAvaliable());

        MainActivity main = main();
        // With music playing, a PlaybarFragment fills the playbar container, and a click on the
        // container opens PlaysActivity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.playbar) instanceof PlaybarFragment);
        main.findViewById(R.id.playbar).performClick();
        assertEquals(PlaysActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        MainActivity main = main();
        // Back on the main screen starts the launcher home intent and finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
