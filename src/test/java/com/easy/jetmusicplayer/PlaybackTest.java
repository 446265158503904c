/*
 * Tests playback the way a user reaches it: playAlbum opens an album's song list from the test
 * server, taps a row, and builds PlaysActivity from the intent that tap started. setUp clears
 * MusicUtil's static song, id list, position and mode and drops the media player, since those
 * statics carry over between tests. Most checks wait with waitPlaying until the player runs the
 * expected song from the server's stream address. They then press buttons on the player screen,
 * the main screen's playbar, the cover pager, the queue list or the like box. Helpers lay out
 * screens so list rows exist, read private lyric view fields by reflection, and list the play
 * history ids.
 */
package com.easy.jetmusicplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.Key;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongHistoryBean;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.util.GlideRoundTransform;
import com.easy.customlibrary.util.GlideRoundedCornersTransform;
import com.easy.jetmusicplayer.activity.AddActivity;
import com.easy.jetmusicplayer.activity.CollectActivity;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.activity.SongsActivity;
import com.easy.jetmusicplayer.entity.AlbumBean;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.SpUtil;
import com.google.gson.Gson;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.security.MessageDigest;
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
 * Playback from the player screen and the playbar (jobs 10 to 15), started as a user does: an
 * album's song list, a tap on a song, then PlaysActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Shorthand for the companion that reports the player's state and position.
     */
    private static final MusicPlayerUtil.Companion PLAYER = MusicPlayerUtil.Companion;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        MusicApplication.mediaPlayer = null;
        MusicUtil.songBean = null;
        MusicUtil.song_ids = "";
        MusicUtil.musicPosition = 0;
        MusicUtil.sche = 0;
        MusicUtil.isNext = true;
    }

    /** Opens the album's songs, taps row, and opens the player with the intent the tap sent. */
    private PlaysActivity playAlbum(String album, String site, int count, int row) {
        // Type 2 with an AlbumBean parsed from a two-field JSON object, the album id and the site
        // id, opens that album's songs.
        Intent open = new Intent(app, SongsActivity.class).putExtra("type", 2).putExtra("bean",
                new Gson().fromJson("{\"id\":\"" + album + "\",\"site_id\":\"" + site + "\"}",
                        AlbumBean.class));
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, open).setup().get();
        RecyclerView rv = songs.findViewById(R.id.rv);
        // Waits until the list holds all count songs before tapping, since the chosen row must
        // exist in the adapter.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        row(songs, rv, row).findViewById(R.id.content_view).performClick();
        // Tapping a row writes the album's songs into the play history, so the wait ends when the
        // history holds count rows. The intent the tap started then builds the player.
        waitFor(() -> SongHistoryUtil.queryAll(app).size() == count);
        return Robolectric.buildActivity(PlaysActivity.class, shadowOf(songs).getNextStartedActivity()).setup().get();
    }

    /**
     * Measures and lays out the decor view at a fixed 1080 by 1920 so views get real sizes and
     * RecyclerViews bind their visible rows.
     */
    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View row(Activity screen, RecyclerView rv, int i) {
        layout(screen);
        // If row i is not bound after layout, findViewHolderForAdapterPosition returns null and
        // this line throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String base() {
        // The server base address is read from the jetmusic.api.base system property; song links
        // and stream addresses are built from it.
        return System.getProperty("jetmusic.api.base");
    }

    private static void waitPlaying(String songId) {
        // Playing means three things at once: the player reports it is available, the current song
        // has the expected id, and the media player's data source is base + stream/<id>.mp3.
        waitFor(() -> PLAYER.isPlayerAvaliable() && songId.equals(MusicUtil.songBean.getSong_id())
                && DataSource.toDataSource(base() + "stream/" + songId + ".mp3")
                .equals(shadowOf(MusicApplication.mediaPlayer).getDataSource()));
    }

    private static void idle(int seconds) {
        // Advances the main looper clock by whole seconds, running the timers and progress updates
        // queued in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The lyric view keeps its rows and highlighted row to itself. */
    private static Object field(Object o, String name) {
        // Only fields declared on the object's own class are found. A missing name or an access
        // failure becomes an AssertionError, so the test fails at that point.
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> history() {
        List<String> ids = new ArrayList<>();
        // The ids come in the order queryAll returns them.
        for (SongHistoryBean h : SongHistoryUtil.queryAll(app)) {
            ids.add(h.getSong_id());
        }
        return ids;
    }

    @Test
    public void tappedSongIsLookedUpPreparedAndPlayedWithTitleCoverAndTimes() {
        // Row 1 of album b4001 on site 1 is the second of its 3 songs, s2002.
        PlaysActivity plays = playAlbum("b4001", "1", 3, 1);
        waitPlaying("s2002");
        // After one second of playback the elapsed time reads 00:01. The 180000 ms duration gives
        // 03:00 and the seek bar's maximum.
        idle(1);
        assertEquals("Windowsill Rain", ((TextView) plays.findViewById(R.id.song)).getText().toString());
        assertEquals("Mira Vale", ((TextView) plays.findViewById(R.id.sing)).getText().toString());
        assertNotNull(((ImageView) plays.findViewById(R.id.img)).getDrawable());
        assertEquals("03:00", ((TextView) plays.findViewById(R.id.time_all)).getText().toString());
        assertEquals("00:01", ((TextView) plays.findViewById(R.id.time)).getText().toString());
        assertEquals(180000, ((SeekBar) plays.findViewById(R.id.seek)).getMax());
        assertEquals(View.GONE, plays.findViewById(R.id.pb).getVisibility());
        // The song's link is filled in from the lookup as base + song/<id>.
        assertEquals(base() + "song/s2002", MusicUtil.songBean.getLink());
    }

    @Test
    public void unplayableSongToastsAndSkipsToTheNextPlayableOne() {
        PlaysActivity plays = playAlbum("b4002", "1", 3, 1);
        waitPlaying("s2006");
        assertEquals(app.getString(R.string.copyright_is_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("Fox Run", ((TextView) plays.findViewById(R.id.song)).getText().toString());
    }

    @Test
    public void unplayableSongIsSwappedForALikedPlayableVersion() {
        // A playable copy is stored in list 0, the liked list, before the album is opened.
        com.easy.customlibrary.db.dao.SongBean liked = new com.easy.customlibrary.db.dao.SongBean();
        liked.setSonglist_id("0");
        liked.setSong_id("s2001");
        liked.setSite_id("1");
        liked.setSing("Mira Vale");
        liked.setSong("Paper Lanterns");
        liked.setCan_play(1);
        liked.setPay_play("free");
        SongUtil.insert(app, liked);
        // Row 2 of b4004 on site 2 is expected to play the liked site 1 song instead. s2001 plays,
        // the unplayable id never reaches the history, and no toast is shown.
        playAlbum("b4004", "2", 3, 2);
        waitPlaying("s2001");
        assertEquals("1", MusicUtil.songBean.getSite_id());
        assertFalse(history().contains("s2011"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerButtonsSwipeSeekModesAndCompletion() {
        PlaysActivity plays = playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        // The starts button toggles between pause and resume.
        plays.findViewById(R.id.starts).performClick();
        assertFalse(PLAYER.isPlayerAvaliable());
        plays.findViewById(R.id.starts).performClick();
        assertTrue(PLAYER.isPlayerAvaliable());

        SeekBar seek = plays.findViewById(R.id.seek);
        // The drag needs real sizes, so the screen is laid out first; the drag then runs from a
        // quarter to three quarters of the bar's width.
        layout(plays);
        long t = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seek.getWidth() * 3 / 4f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seek.getWidth() * 3 / 4f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // With a 180000 ms maximum, three quarters lands near 135000, less the bar's padding, so a
        // value above 100000 shows the drag moved it. The player's position must match to within
        // 1000 ms.
        assertTrue(seek.getProgress() > 100000);
        assertEquals(seek.getProgress(), PLAYER.currentPosition(), 1000);

        // after and before step through the album. Setting the cover pager page also switches
        // songs: page 2 plays s2002 and page 1 plays s2001.
        plays.findViewById(R.id.after).performClick();
        waitPlaying("s2002");
        plays.findViewById(R.id.before).performClick();
        waitPlaying("s2001");
        ViewPager cover = plays.findViewById(com.easy.customlibrary.R.id.cycle_pager);
        cover.setCurrentItem(2, false);
        waitPlaying("s2002");
        cover.setCurrentItem(1, false);
        waitPlaying("s2001");

        // Each sche click advances the stored mode from 0 to 1 to 2 and back to 0, and
        // MusicUtil.sche follows it.
        plays.findViewById(R.id.sche).performClick();
        assertEquals(1, SpUtil.get().getMusicType());
        plays.findViewById(R.id.sche).performClick();
        assertEquals(2, SpUtil.get().getMusicType());
        assertEquals(2, MusicUtil.sche);
        // Idling 181 s runs past the 180 s song. In mode 2 the same song starts again near zero;
        // in mode 0 playback moves on to the next song.
        idle(181);
        waitPlaying("s2001");
        assertTrue(PLAYER.currentPosition() < 5000);
        plays.findViewById(R.id.sche).performClick();
        assertEquals(0, SpUtil.get().getMusicType());
        idle(181);
        waitPlaying("s2002");
    }

    @Test
    public void playbarOnTheMainScreenPausesSkipsAndOpensThePlayer() {
        playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        // The main screen, built after playback started, shows the playbar for the current song;
        // idling runs its pending setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = main.findViewById(R.id.playbar);
        bar.findViewById(R.id.start).performClick();
        assertFalse(PLAYER.isPlayerAvaliable());
        bar.findViewById(R.id.start).performClick();
        assertTrue(PLAYER.isPlayerAvaliable());
        bar.findViewById(R.id.next).performClick();
        waitPlaying("s2002");
        bar.findViewById(R.id.before).performClick();
        waitPlaying("s2001");
        bar.findViewById(R.id.sche).performClick();
        assertEquals(1, SpUtil.get().getMusicType());
        assertEquals(1, MusicUtil.sche);
        // Tapping the bar itself opens the player screen.
        bar.performClick();
        assertEquals(PlaysActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lyricsAreLoadedAndFollowPlayback() {
        PlaysActivity plays = playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        LrcView lrc = plays.findViewById(R.id.lrc);
        // rows and currentRow are private to LrcView, so they are read by reflection; the lyrics
        // for s2001 give 4 rows.
        waitFor(() -> ((List<LrcRow>) field(lrc, "rows")).size() == 4);
        assertEquals("We folded light from paper", ((List<LrcRow>) field(lrc, "rows")).get(1).getContent());
        // After 16 seconds of playback, the highlighted row is index 2.
        idle(16);
        assertEquals(2, field(lrc, "currentRow"));
    }

    @Test
    public void queuePageTapsToPlayAndDeletesButKeepsTheLastSong() {
        PlaysActivity plays = playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        RecyclerView rv = plays.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Tapping row 1 plays s2002. Deleting rows 2 and then 0 leaves only s2002, in both the
        // queue and the history.
        row(plays, rv, 1).findViewById(R.id.content_view).performClick();
        waitPlaying("s2002");
        row(plays, rv, 2).findViewById(R.id.delete).performClick();
        row(plays, rv, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of("s2002"), history());
        // Deleting the one remaining song is refused: the row and its history entry stay, and
        // playback goes on.
        row(plays, rv, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of("s2002"), history());
        assertTrue(PLAYER.isPlayerAvaliable());
    }

    @Test
    public void shareOpensTheChooserWithNameAndLink() {
        PlaysActivity plays = playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        // Any starts queued before the tap are cleared, so the next read is the chooser.
        shadowOf(plays).clearNextStartedActivities();
        plays.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(plays).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries the song name as its title and the song's link as its text.
        assertEquals("Paper Lanterns", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(base() + "song/s2001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void likeAddsTheSongToANewListAndUnlikeRemovesIt() {
        PlaysActivity plays = playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        CheckBox like = null;
        ViewPager cover = plays.findViewById(com.easy.customlibrary.R.id.cycle_pager);
        // The cover pager holds several pages. The like box taken is the one with a click
        // listener, and like stays null if none has one.
        for (int i = 0; i < cover.getChildCount(); i++) {
            CheckBox cb = cover.getChildAt(i).findViewById(R.id.collects);
            if (cb.hasOnClickListeners()) {
                like = cb;
            }
        }
        like.performClick();
        // Liking starts the list picker for a result. The picker, the add screen and their results
        // are each built and passed back by hand, since separately built activities do not deliver
        // results to each other.
        ShadowActivity.IntentForResult pick = shadowOf(plays).getNextStartedActivityForResult();
        CollectActivity lists = Robolectric.buildActivity(CollectActivity.class, pick.intent).setup().get();
        lists.findViewById(R.id.add).performClick();
        Intent addIntent = shadowOf(lists).getNextStartedActivityForResult().intent;
        AddActivity add = Robolectric.buildActivity(AddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Road songs");
        add.findViewById(R.id.sure).performClick();
        assertTrue(add.isFinishing());
        // The add screen's result goes to the picker, which then finishes with the new list's id,
        // and that result is passed on to the player.
        shadowOf(lists).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(lists.isFinishing());
        long id = shadowOf(lists).getResultIntent().getLongExtra("id", 0);
        shadowOf(plays).receiveResult(pick.intent, shadowOf(lists).getResultCode(), shadowOf(lists).getResultIntent());

        // The new list holds the one song and its num count is 1; unliking removes the song and
        // sets the count back to 0.
        assertEquals("Road songs", CollectUtil.queryTwo(app, String.valueOf(id)).get(0).getName());
        assertEquals(1L, (long) CollectUtil.queryTwo(app, String.valueOf(id)).get(0).getNum());
        assertEquals("s2001", SongUtil.query(app, String.valueOf(id)).get(0).getSong_id());
        assertTrue(like.isChecked());
        assertTrue(((CheckBox) plays.findViewById(R.id.collect)).isChecked());
        assertEquals(app.getString(R.string.added_to_liked_songs), ShadowToast.getTextOfLatestToast());

        like.performClick();
        assertTrue(SongUtil.query(app, String.valueOf(id)).isEmpty());
        assertEquals(0L, (long) CollectUtil.queryTwo(app, String.valueOf(id)).get(0).getNum());
        assertFalse(like.isChecked());
        assertEquals(app.getString(R.string.removed_from_liked_songs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickLikeFromThePlaybarTogglesLikedSongs() {
        playAlbum("b4001", "1", 3, 0);
        waitPlaying("s2001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The playbar heart likes the song straight into list 0 without a picker, and its image
        // switches to collect_full.
        View heart = main.findViewById(R.id.playbar).findViewById(R.id.collect);
        heart.performClick();
        assertEquals("s2001", SongUtil.query(app, "0").get(0).getSong_id());
        assertEquals(1L, (long) CollectUtil.queryTwo(app, "0").get(0).getNum());
        assertEquals(app.getString(R.string.added_to_liked_songs), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect_full, shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(SongUtil.query(app, "0").isEmpty());
        assertEquals(app.getString(R.string.removed_from_liked_songs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roundedCoverTransformsKeyTheCacheByRadiusAndCorners() throws Exception {
        // Transforms with the same radius are equal and ones with different radii are not. Their
        // disk cache keys must differ too, or Glide would reuse a bitmap rounded with the other
        // radius.
        GlideRoundTransform ten = new GlideRoundTransform(app, 10);
        GlideRoundTransform twenty = new GlideRoundTransform(app, 20);
        assertFalse(ten.equals(twenty));
        assertEquals(ten, new GlideRoundTransform(app, 10));
        assertFalse(Arrays.equals(key(ten), key(twenty)));

        // Rounded corner transforms must differ by both radius and corner type, in equality and in
        // cache key.
        GlideRoundedCornersTransform all = new GlideRoundedCornersTransform(30, GlideRoundedCornersTransform.CornerType.ALL);
        GlideRoundedCornersTransform top = new GlideRoundedCornersTransform(30, GlideRoundedCornersTransform.CornerType.TOP);
        GlideRoundedCornersTransform wide = new GlideRoundedCornersTransform(40, GlideRoundedCornersTransform.CornerType.ALL);
        assertFalse(all.equals(top) || all.equals(wide));
        assertEquals(all, new GlideRoundedCornersTransform(30, GlideRoundedCornersTransform.CornerType.ALL));
        assertFalse(Arrays.equals(key(all), key(top)) || Arrays.equals(key(all), key(wide)));
    }

    /**
     * Feeds the transform's key bytes into a SHA-256 digest and returns the hash, so two keys can
     * be compared as byte arrays.
     */
    private static byte[] key(Key transform) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transform.updateDiskCacheKey(digest);
        return digest.digest();
    }
}
