/*
 * Checks MusicUtil's static queue logic against a real play-history table under Robolectric. Each
 * queue test writes a queue through SongHistoryUtil and sets MusicUtil's static position, play
 * mode (sche) and direction flag. It then asserts which song comes back and which index is stored,
 * both in MusicUtil.musicPosition and in SpUtil. setUp resets those statics first, so every test
 * starts at index 0, mode 0 and forward direction. The last two tests cover the lyric parser and
 * the history table's insert rules on their own.
 */
package com.easy.jetmusicplayer;

import android.app.Application;

import com.easy.customlibrary.db.dao.SongHistoryBean;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.util.DefaultLrcRowsParser;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.SpUtil;
import com.hw.lrcviewlib.LrcRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules playback rests on: walking the queue (play history) by play mode, which songs can
 * play or need loading, lyric lines, and how the history stores songs.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueRulesTest {
    private Application app;
    /**
     * Only s1 and s4 pass canPlay, because s2 has can_play 0 and s3 has pay_play "buy". JUnit
     * builds a new instance per test, so the setLink and setStream_url calls on a in one test do
     * not reach the others.
     */
    private final SongBean a = song("s1", 1, "free");
    private final SongBean b = song("s2", 0, "free");
    private final SongBean c = song("s3", 1, "buy");
    private final SongBean d = song("s4", 1, "free");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MusicUtil keeps this state in static fields, so it is reset before each test; the
        // assertions below assume mode 0, index 0 and forward direction.
        MusicUtil.sche = 0;
        MusicUtil.musicPosition = 0;
        MusicUtil.isNext = true;
        MusicUtil.songBean = null;
    }

    /**
     * Site id "1" and a non-empty song id make every song pass canLoad unless a test changes them.
     */
    private static SongBean song(String id, int canPlay, String pay) {
        SongBean s = new SongBean();
        s.setSong_id(id);
        s.setSong_name("Song " + id);
        s.setSite_id("1");
        s.setCan_play(canPlay);
        s.setPay_play(pay);
        return s;
    }

    /** Makes the queue in the given order, as a song list's play-all does. */
    private void queue(SongBean... songs) {
        // Each call starts a new queue, since the previous queue's rows are deleted before
        // writing.
        SongHistoryUtil.deleteAndInsert(app, MusicUtil.getSongHistory(Arrays.asList(songs)));
    }

    /**
     * Reads the stored queue back in queryAll order; tests index this list with musicPosition, so
     * its order must match the positions MusicUtil uses.
     */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (SongHistoryBean h : SongHistoryUtil.queryAll(app)) {
            ids.add(h.getSong_id());
        }
        return ids;
    }

    @Test
    public void getSongStepsBothWaysWithWrapAroundAndSavesThePosition() {
        queue(a, b, c);
        // Mode 0, forward from s1 at index 0, gives index 1, and that index is written both to the
        // static field and to SpUtil.
        assertEquals("s2", MusicUtil.getSong(app, a, true).getSong_id());
        assertEquals(1, MusicUtil.musicPosition);
        assertEquals(1, SpUtil.get().getMusicPosition());
        // Forward from the last song wraps to index 0; backward from s1 wraps to index 2, and
        // backward from s2 goes to index 0.
        assertEquals("s1", MusicUtil.getSong(app, c, true).getSong_id());
        assertEquals("s3", MusicUtil.getSong(app, a, false).getSong_id());
        assertEquals(2, SpUtil.get().getMusicPosition());
        assertEquals("s1", MusicUtil.getSong(app, b, false).getSong_id());
        // In mode 2 getSong still steps to the neighbour (s2 to s3), unlike completion, which
        // repeats the song. The String overload finds the song by id and steps the same way,
        // wrapping s3 to s1.
        MusicUtil.sche = 2;
        assertEquals("s3", MusicUtil.getSong(app, b, true).getSong_id());
        assertEquals("s1", MusicUtil.getSong(app, "s3").getSong_id());
        assertEquals("s3", MusicUtil.getSong(app, "s2").getSong_id());
        // Mode 1 picks at random, so only consistency is checked: the returned id must sit at the
        // new musicPosition, and SpUtil must hold the same index.
        MusicUtil.sche = 1;
        for (int i = 0; i < 10; i++) {
            String random = MusicUtil.getSong(app, a, true).getSong_id();
            assertEquals(ids().get(MusicUtil.musicPosition), random);
            assertEquals(MusicUtil.musicPosition, SpUtil.get().getMusicPosition());
        }
        // With one song queued, the stale index 2 is out of range; getSongBean is expected to
        // return the queue's first song rather than the static songBean d.
        queue(a);
        MusicUtil.musicPosition = 2;
        MusicUtil.songBean = d;
        assertEquals("s1", MusicUtil.getSongBean(app).getSong_id());
        // An empty history gives null and resets the index to 0.
        SongHistoryUtil.deleteAll(app);
        assertNull(MusicUtil.getSong(app, a, true));
        assertEquals(0, MusicUtil.musicPosition);
    }

    @Test
    public void getNextAndGetBeforeLookAheadWithoutMovingAndNeedTwoSongs() {
        queue(a, b, c);
        // getNext and getBefore work from the song passed in, not from musicPosition. With the
        // index at 1, getNext(s1) is s2 and getNext(s3) wraps to s1, and the index is still 1
        // afterwards.
        MusicUtil.musicPosition = 1;
        assertEquals("s2", MusicUtil.getNext(a).getSong_id());
        assertEquals("s1", MusicUtil.getNext(c).getSong_id());
        assertEquals("s3", MusicUtil.getBefore(a).getSong_id());
        assertEquals("s2", MusicUtil.getBefore(c).getSong_id());
        assertEquals(1, MusicUtil.musicPosition);
        // In random mode only membership in the queue can be checked.
        MusicUtil.sche = 1;
        assertTrue(ids().contains(MusicUtil.getNext(a).getSong_id()));
        assertTrue(ids().contains(MusicUtil.getBefore(a).getSong_id()));
        // A one-song queue has no other song to look ahead to, so both calls return null.
        queue(a);
        assertNull(MusicUtil.getNext(a));
        assertNull(MusicUtil.getBefore(a));
    }

    @Test
    public void completionFollowsThePlayModeAndWraps() {
        queue(a, b, c);
        // Completion in mode 0 wraps from the last song to the first and saves index 0; with false
        // it steps backward, so s1 wraps to s3.
        assertEquals("s1", MusicUtil.getComplateSong(app, c, true).getSong_id());
        assertEquals(0, SpUtil.get().getMusicPosition());
        assertEquals("s3", MusicUtil.getComplateSong(app, a, false).getSong_id());
        assertEquals("s2", MusicUtil.getComplateSong(app, c, false).getSong_id());
        // In mode 2 completion returns the very instance held in MusicUtil.songBean and sets the
        // index to that song's place, 1.
        MusicUtil.sche = 2;
        MusicUtil.songBean = b;
        assertSame(b, MusicUtil.getComplateSong(app, b, true));
        assertEquals(1, MusicUtil.musicPosition);
        MusicUtil.sche = 1;
        SongBean random = MusicUtil.getComplateSong(app, a, true);
        assertEquals(ids().get(MusicUtil.musicPosition), random.getSong_id());
        // Completion on an empty history gives null.
        SongHistoryUtil.deleteAll(app);
        assertNull(MusicUtil.getComplateSong(app, a, true));
    }

    @Test
    public void errorNextSongFindsTheNearestPlayableSongAndWraps() {
        // Forward from s2 skips s3 (pay_play "buy") and lands on s4 at index 3; forward from s4
        // wraps past the end to s1 at index 0.
        queue(a, b, c, d);
        assertEquals("s4", MusicUtil.getErrorNextSong(app, b).getSong_id());
        assertEquals(3, MusicUtil.musicPosition);
        assertEquals(3, SpUtil.get().getMusicPosition());
        assertEquals("s1", MusicUtil.getErrorNextSong(app, d).getSong_id());
        assertEquals(0, MusicUtil.musicPosition);
        // With isNext false the search runs backward: from s3 at index 3 it skips s2 at index 2
        // and chooses s4 at index 1, and isNext comes back true.
        queue(a, d, b, c);
        MusicUtil.isNext = false;
        assertEquals("s4", MusicUtil.getErrorNextSong(app, c).getSong_id());
        assertTrue(MusicUtil.isNext);
        // Backward from s2 at index 1 reaches s1; s3 is not in this queue, yet the call still
        // yields s1.
        queue(a, b, d);
        MusicUtil.isNext = false;
        assertEquals("s1", MusicUtil.getErrorNextSong(app, b).getSong_id());
        assertEquals("s1", MusicUtil.getErrorNextSong(app, c).getSong_id());
        // When no queued song is playable the result is null and the index drops from 1 to 0.
        queue(b, c);
        MusicUtil.musicPosition = 1;
        assertNull(MusicUtil.getErrorNextSong(app, b));
        assertEquals(0, MusicUtil.musicPosition);
        // The current song does not count for itself: a one-song queue gives null even though s1
        // is playable.
        queue(a);
        assertNull(MusicUtil.getErrorNextSong(app, a));
    }

    @Test
    public void canPlayCanLoadAndNeedLoad() {
        // canPlay needs can_play 1 and pay_play "free"; a null pay_play fails too.
        assertTrue(MusicUtil.canPlay(a));
        assertFalse(MusicUtil.canPlay(b));
        assertFalse(MusicUtil.canPlay(c));
        assertFalse(MusicUtil.canPlay(song("s5", 1, null)));

        // canLoad fails on an empty song id or a null site id.
        assertTrue(MusicUtil.canLoad(a));
        assertFalse(MusicUtil.canLoad(song("", 1, "free")));
        SongBean noSite = song("s5", 1, "free");
        noSite.setSite_id(null);
        assertFalse(MusicUtil.canLoad(noSite));

        // neadLoad stays true until both link and stream_url are set; emptying link alone makes it
        // true again.
        assertTrue(MusicUtil.neadLoad(a));
        a.setLink("http://x/song/s1");
        assertTrue(MusicUtil.neadLoad(a));
        a.setStream_url("http://x/stream/s1.mp3");
        assertFalse(MusicUtil.neadLoad(a));
        a.setLink("");
        assertTrue(MusicUtil.neadLoad(a));
    }

    @Test
    public void lrcLineGivesOneRowPerTimeTag() {
        DefaultLrcRowsParser parser = new DefaultLrcRowsParser();
        // Each time tag yields its own row with the same text. Times are in milliseconds:
        // 00:12.500 is 12*1000+500 = 12500 and 01:03.020 is 63*1000+20 = 63020, and the tag text
        // is kept without brackets.
        List<LrcRow> rows = parser.parse("[00:12.500][01:03.020]and let it drift away");
        assertEquals(2, rows.size());
        assertEquals(12500, rows.get(0).getTime());
        assertEquals(63020, rows.get(1).getTime());
        assertEquals("and let it drift away", rows.get(1).getContent());
        assertEquals("01:03.020", rows.get(1).getTimeText());
        // A tag without a fraction counts whole seconds (62*1000 = 62000), while a two-digit
        // fraction counts hundredths, so .50 adds 500 for 1500.
        assertEquals(62000, parser.parse("[01:02]x").get(0).getTime());
        assertEquals(1500, parser.parse("[00:01.50]x").get(0).getTime());
        // A line with no tag gives an empty list, but a tag whose fields are not numbers gives
        // null.
        assertTrue(parser.parse("no tag").isEmpty());
        assertNull(parser.parse("[ab:cd]x"));
    }

    @Test
    public void historyInsertReplacesBySongIdAndListsNewestFirst() {
        // insert puts each new song at the front, so queryAll lists s3, s2, s1.
        SongHistoryUtil.insert(app, MusicUtil.getSongHistory(a));
        SongHistoryUtil.insert(app, MusicUtil.getSongHistory(b));
        SongHistoryUtil.insert(app, MusicUtil.getSongHistory(c));
        assertEquals(Arrays.asList("s3", "s2", "s1"), ids());
        // Inserting an existing song id updates that row in place: the order stays the same while
        // name and can_play take the new values.
        SongBean renamed = song("s2", 1, "free");
        renamed.setSong_name("Renamed");
        SongHistoryUtil.insert(app, MusicUtil.getSongHistory(renamed));
        assertEquals(Arrays.asList("s3", "s2", "s1"), ids());
        assertEquals("Renamed", SongHistoryUtil.queryAll(app).get(1).getSong_name());
        assertEquals(1, SongHistoryUtil.queryAll(app).get(1).getCan_play());
        // A new id again goes to the front.
        SongHistoryUtil.insert(app, MusicUtil.getSongHistory(d));
        assertEquals(Arrays.asList("s4", "s3", "s2", "s1"), ids());
    }
}
