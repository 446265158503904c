/*
 * Covers the sleep-timer screen and its countdown model, the foreground media notification,
 * audio-focus handling and the lock-screen player. play() repeats a song tap: it writes a two-song
 * queue to history, starts the player on the first song, fetches its lyrics and waits until audio
 * plays and lyrics are loaded; most tests begin from that state. MediaNotificationService is built
 * through Robolectric's ServiceController and kept in a field so tearDown destroys it. Player
 * state sits in statics of MusicApplication, MusicUtil and MusicPlayerUtil.Companion, which setUp
 * resets; SpUtil holds the lock-player setting.
 */
package com.easy.jetmusicplayer;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.customlibrary.record.ContactRecord;
import com.easy.customlibrary.util.SystemUtil;
import com.easy.jetmusicplayer.activity.LockedPlayerActivity;
import com.easy.jetmusicplayer.activity.PlayerTimerActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.util.MediaNotificationService;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.SpUtil;
import com.easy.jetmusicplayer.viewmodel.MiscViewModel;
import com.easy.jetmusicplayer.widget.PickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.easy.jetmusicplayer.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sleep timer, media notification, audio focus and the lock-screen player (jobs 16 and 17).
 */
@RunWith(RobolectricTestRunner.class)
public class TimerAndLockTest {
    /**
     * The Kotlin companion of MusicPlayerUtil, through which every player call here is made.
     */
    private static final MusicPlayerUtil.Companion PLAYER = MusicPlayerUtil.Companion;
    private Application app;
    private ServiceController<MediaNotificationService> service;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        MusicApplication.mediaPlayer = null;
        MusicUtil.song_ids = "";
        // Reset together with the player callback, so nothing set by an earlier test carries into
        // this one.
        MusicUtil.sche = 0;
        PLAYER.setMusicCallBack(null);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private static SongBean song(String id, String name) {
        SongBean song = new SongBean();
        song.setSong_id(id);
        song.setSong_name(name);
        song.setSinger_name("Mira Vale");
        song.setSite_id("1");
        song.setCan_play(1);
        song.setPay_play("free");
        return song;
    }

    /** What a song tap and PlaysActivity do: the queue into history, then fetch and play. */
    private void play() {
        List<SongBean> queue = Arrays.asList(song("s2001", "Paper Lanterns"), song("s2002", "Windowsill Rain"));
        MusicUtil.change(app, queue);
        waitFor(() -> com.easy.customlibrary.db.dao.SongHistoryUtil.queryAll(app).size() == 2);
        PLAYER.initPlayer(app);
        MusicUtil.songBean = queue.get(0);
        PLAYER.getMusic();
        PLAYER.getLrc(queue.get(0));
        // getMusic and getLrc complete on their own, so both playback and a non-empty lyric list
        // are waited on.
        waitFor(() -> PLAYER.isPlayerAvaliable() && !MusicUtil.lrc.isEmpty());
    }

    private ServiceController<MediaNotificationService> startService() {
        service = Robolectric.buildService(MediaNotificationService.class).create();
        return service;
    }

    private Intent lastStartedService() {
        Intent last = null;
        // Drains Robolectric's queue of started-service intents and keeps the newest, null if
        // none; draining also stops older intents being picked up later.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            last = i;
        }
        return last;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // DOWN, one MOVE straight to the end 50 ms later, then UP at 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void sleepTimerCountsDownOnScreenAndPausesAtTheEnd() {
        play();
        startService();
        PlayerTimerActivity screen = Robolectric.buildActivity(PlayerTimerActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.timertip);
        screen.findViewById(R.id.timer90).performClick();
        // The 90-minute button shows the countdown as hours, minutes and seconds: "1", "30", "0".
        waitFor(() -> tip.getText().toString().equals(screen.getString(R.string.timecountdown, "1", "30", "0")));

        screen.findViewById(R.id.timercustom).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Idling lets the picker dialog lay out, so getHeight returns its real height.
        shadowOf(Looper.getMainLooper()).idle();
        PickerView minutes = picker.findViewById(R.id.mintimer);
        // The picker shows five rows; dragging from the middle of the third row (2.5 rows) to 0.4
        // rows scrolls about two rows up, which must leave "03" selected and the countdown at 0 h
        // 3 min.
        float row = minutes.getHeight() / 5f;
        drag(minutes, 10, row * 2.5f, 10, row * 0.4f);
        assertEquals("03", minutes.getText());
        picker.findViewById(R.id.dialogconfirm).performClick();
        waitFor(() -> tip.getText().toString().equals(screen.getString(R.string.timecountdown, "0", "3", "0")));

        // Turning the timer off brings back the tip text at once.
        screen.findViewById(R.id.notopen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.timetiptext), tip.getText().toString());
        screen.findViewById(R.id.timercustom).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // A cancelled picker leaves the timer off and music playing, even after 2 s of main-looper
        // time.
        cancelled.findViewById(R.id.dialogcancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(cancelled.isShowing());
        assertEquals(screen.getString(R.string.timetiptext), tip.getText().toString());
        assertTrue(PLAYER.isPlayerAvaliable());

        // A songtimer broadcast with 1000 ms ends in a pause, and the screen shows the tip text
        // again.
        app.sendBroadcast(new Intent("com.easy.jetmusicplayer.songtimer").putExtra("timer", 1000));
        waitFor(() -> !PLAYER.isPlayerAvaliable());
        assertEquals(screen.getString(R.string.timetiptext), tip.getText().toString());
    }

    @Test
    public void countdownTicksEverySecondRestartReplacesAndCancelStops() {
        MiscViewModel timer = new MiscViewModel();
        List<Long> ticks = new ArrayList<>();
        List<Boolean> done = new ArrayList<>();
        timer.getCountimerSec().observeForever(ticks::add);
        timer.getCountimerdone().observeForever(done::add);
        // Each start emits the full remaining time at once, then one value per second.
        timer.setCountTimer(5000);
        waitFor(() -> ticks.size() == 1);
        // Restarting before the first timer ticks again replaces it: the ticks are 5000, 2000,
        // 1000 with no 4000, then done gets TRUE.
        timer.setCountTimer(2000);
        waitFor(() -> done.size() == 1);
        assertEquals(Arrays.asList(5000L, 2000L, 1000L), ticks);
        assertEquals(Boolean.TRUE, done.get(0));

        timer.setCountTimer(3000);
        waitFor(() -> ticks.size() == 4);
        // Cancel after the 3000 tick posts a null done value and sets the error; waiting 1.3 s,
        // past when 2000 would come, shows no further tick.
        timer.cancelCountTimer();
        waitFor(() -> done.size() == 2);
        assertNull(done.get(1));
        assertNotNull(timer.getCountimerdone().getError());
        long end = System.currentTimeMillis() + 1300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(4, ticks.size());
    }

    @Test
    public void notificationShowsTheSongAndFollowsPauseAndNext() {
        play();
        // Created with the intent play() started it with, the service goes foreground showing the
        // first song; action 0 carries the stop icon while music plays.
        service = Robolectric.buildService(MediaNotificationService.class, lastStartedService()).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("MusicService_01", shown.getChannelId());
        assertEquals("Paper Lanterns", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.mipmap.stop, shown.actions[0].getIcon().getResId());

        // Delivering action 0's own intent pauses playback, and the icon turns to start.
        service.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertFalse(PLAYER.isPlayerAvaliable());
        assertEquals(R.mipmap.start, shadowOf(service.get()).getLastForegroundNotification().actions[0].getIcon().getResId());

        // getSong with true returns the song after the current one in the queue; once it plays,
        // the newest started-service intent refreshes the title and the stop icon.
        MusicUtil.songBean = MusicUtil.getSong(app, MusicUtil.songBean, true);
        PLAYER.getMusic();
        waitFor(PLAYER::isPlayerAvaliable);
        service.withIntent(lastStartedService()).startCommand(0, 3);
        shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Windowsill Rain", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.mipmap.stop, shown.actions[0].getIcon().getResId());
    }

    @Test
    public void audioFocusGainResumesOnlyWhatATransientLossPaused() {
        play();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the focus request play() made.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PLAYER.isPlayerAvaliable());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PLAYER.isPlayerAvaliable());

        // Paused by the user before the loss, the player stays paused on gain.
        PLAYER.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PLAYER.isPlayerAvaliable());

        PLAYER.start();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A permanent loss after a transient one cancels the pending resume.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PLAYER.isPlayerAvaliable());

        // Starting again asks for focus anew, shown by a different request object; a permanent
        // loss then pauses.
        Object asked = shadowOf(audio).getLastAudioFocusRequest();
        PLAYER.start();
        assertTrue(asked != shadowOf(audio).getLastAudioFocusRequest());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PLAYER.isPlayerAvaliable());
    }

    @Test
    public void lockScreenPlayerOpensOnScreenOffAndCloses() {
        play();
        startService();
        // Screen-off while music plays and the service runs opens LockedPlayerActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockedPlayerActivity.class.getName(), opened.getComponent().getClassName());

        LockedPlayerActivity lock = Robolectric.buildActivity(LockedPlayerActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling the clock shows two-digit hours and minutes and the date is
        // filled.
        assertTrue(((TextView) lock.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(((TextView) lock.findViewById(R.id.date)).getText().toString().isEmpty());
        assertEquals("Paper Lanterns", ((TextView) lock.findViewById(R.id.song)).getText().toString());
        lock.findViewById(R.id.start).performClick();
        assertFalse(PLAYER.isPlayerAvaliable());
        lock.findViewById(R.id.start).performClick();
        assertTrue(PLAYER.isPlayerAvaliable());
        // Next updates the song label at once; the new song plays only later, hence the wait for
        // s2002.
        lock.findViewById(R.id.next).performClick();
        assertEquals("Windowsill Rain", ((TextView) lock.findViewById(R.id.song)).getText().toString());
        waitFor(() -> PLAYER.isPlayerAvaliable() && "s2002".equals(MusicUtil.songBean.getSong_id()));

        View root = lock.getWindow().getDecorView();
        layout(root);
        // In the 1080-wide layout a 200 px slide does not close the lock screen, while a 600 px
        // slide does.
        drag(lock.findViewById(R.id.mSildingFinishLayout), 100, 80, 300, 80);
        assertFalse(lock.isFinishing());
        drag(lock.findViewById(R.id.mSildingFinishLayout), 100, 80, 700, 80);
        assertTrue(lock.isFinishing());

        LockedPlayerActivity again = Robolectric.buildActivity(LockedPlayerActivity.class, opened).setup().get();
        // Destroying the service also finishes a lock screen that is open.
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void lockScreenPlayerNeedsTheSettingAndPlayingMusic() {
        play();
        startService();
        ContactRecord record = SpUtil.get();
        // With the setting off, screen-off opens nothing; with it on but music paused, screen-off
        // still opens nothing.
        record.setEnableLockedPlayer(false);
        SpUtil.save(record);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        record.setEnableLockedPlayer(true);
        SpUtil.save(record);
        PLAYER.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ringWithNoRingtoneSetReturnsQuietly() {
        // No default ringtone is set, and Ring must return without throwing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        SystemUtil.Ring(app, 0);
    }
}
