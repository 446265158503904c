/*
 * Checks, under Robolectric and without driving any screen, the rules beneath the song-list
 * screens: the form body BodyUtil.songlistSongs builds, how ConversionUtil.getDigitsString rounds
 * and pads, how SongUtil.getCollectSongNum rewrites a stored list's count, and which rows each
 * CollectUtil query returns. Rows come from the list helper here or from SongListTest.ownList,
 * both inserting through CollectUtil, so each assertion reads back what those helpers wrote. The
 * form helper flattens a body to name=value pairs in field order, so the expected strings also fix
 * the order of the fields.
 */
package com.easy.jetmusicplayer;

import android.app.Application;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.util.ConversionUtil;
import com.easy.jetmusicplayer.model.BodyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules under the song-list and collection jobs: the song-list body, digit rounding, song counts
 * of stored lists and the stored-list queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void songlistSongsSendsSiteOnlyWhenKnown() {
        // site_id is sent first and only for a non-empty value; both the empty string and null
        // drop it, while page passes through and pager is 2000 in every case.
        assertEquals("site_id=1&playlist_id=p1004&page=2&pager=2000", form(BodyUtil.songlistSongs("1", "p1004", 2)));
        assertEquals("playlist_id=p1004&page=1&pager=2000", form(BodyUtil.songlistSongs("", "p1004", 1)));
        assertEquals("playlist_id=p1004&page=1&pager=2000", form(BodyUtil.songlistSongs(null, "p1004", 1)));
    }

    @Test
    public void digitsStringRoundsTruncatesAndPads() {
        // A dropped trailing 5 rounds away from zero (1.235 to 1.24, and -1.235 to -1.24 below), a
        // lower digit is dropped (1.234 to 1.23), and a carry can reach the integer part (1.96 at
        // one digit gives 2.0).
        assertEquals("1.24", ConversionUtil.getDigitsString("1.235", 2));
        assertEquals("1.23", ConversionUtil.getDigitsString("1.234", 2));
        assertEquals("2.0", ConversionUtil.getDigitsString("1.96", 1));
        // With zero digits the fraction is cut rather than rounded, so 2.7 gives 2 with no decimal
        // point.
        assertEquals("2", ConversionUtil.getDigitsString("2.7", 0));
        assertEquals("1.500", ConversionUtil.getDigitsString("1.5", 3));
        // Null is read as zero and still padded to the asked digits; a bare trailing point ("5.")
        // is read as a whole number.
        assertEquals("0.00", ConversionUtil.getDigitsString(null, 2));
        assertEquals("1.25", ConversionUtil.getDigitsString("1.25", 2));
        assertEquals("5.00", ConversionUtil.getDigitsString("5.", 2));
        assertEquals("-1.24", ConversionUtil.getDigitsString("-1.235", 2));
    }

    @Test
    public void collectSongNumRecountsOwnListsAndLowersOthers() {
        // The own list is matched by its mine id "555", and its stored count of 9 is reset to the
        // 3 songs ownList stored under that id.
        CollectBean own = SongListTest.ownList(app, "Road mix", 555L, "s2001", "s2002", "s2003");
        own.setNum(9);
        CollectUtil.update(app, own);
        SongUtil.getCollectSongNum(app, "555");
        assertEquals(3, CollectUtil.queryTwo(app, "555").get(0).getNum());

        // A list found by playlist id through queryOne comes out one lower, from the stored 4 to
        // 3.
        list("p1004", 1, 0L, 4);
        SongUtil.getCollectSongNum(app, "p1004");
        assertEquals(3, CollectUtil.queryOne(app, "p1004").get(0).getNum());

        // This row has both a playlist id and mine id 777; looked up by the mine id, its count of
        // 3 still reads 3 after the call.
        list("p1005", 1, 777L, 3);
        SongUtil.getCollectSongNum(app, "777");
        assertEquals(3, CollectUtil.queryTwo(app, "777").get(0).getNum());

        assertTrue(SongUtil.deleteAll(app));
        assertTrue(SongUtil.queryAll(app).isEmpty());
    }

    @Test
    public void collectQueriesByTypePlaylistAndOwnId() {
        CollectBean liked = list("0", 0, 0L, 0);
        SongListTest.ownList(app, "Road mix", 555L);
        list("p1004", 1, 0L, 4);
        // query filters on type: the liked row and the own list, which sets no type, are the two
        // of type 0, and p1004 is the one of type 1.
        assertEquals(2, CollectUtil.query(app, 0).size());
        assertEquals("p1004", CollectUtil.query(app, 1).get(0).getPlaylist_id());
        // queryOne matches the playlist id exactly, so the own list's "00" is not returned for
        // "0".
        assertEquals(1, CollectUtil.queryOne(app, "0").size());
        assertEquals(liked.getId(), CollectUtil.queryOne(app, "0").get(0).getId());
        assertEquals("Road mix", CollectUtil.queryTwo(app, "555").get(0).getName());
        assertTrue(CollectUtil.queryTwo(app, "556").isEmpty());
        // p1004 was also stored with mine id 0, so this holds because the liked row, inserted
        // before it, comes back first.
        assertEquals(liked.getId(), CollectUtil.queryTwo(app, "0").get(0).getId());
    }

    /**
     * Inserts a row whose name equals its playlist id and returns the same object, whose id the
     * liked-row checks compare with the stored one.
     */
    private CollectBean list(String playlistId, int type, long mineId, long num) {
        CollectBean c = new CollectBean();
        c.setName(playlistId);
        c.setPic("");
        c.setPlaylist_id(playlistId);
        c.setType(type);
        c.setMine_id(mineId);
        c.setNum(num);
        CollectUtil.insert(app, c);
        return c;
    }

    /**
     * Casts to FormBody, so any other body type throws, and joins the decoded names and values
     * with '&' in field order.
     */
    private static String form(okhttp3.RequestBody body) {
        FormBody f = (FormBody) body;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < f.size(); i++) {
            s.append(i == 0 ? "" : "&").append(f.name(i)).append('=').append(f.value(i));
        }
        return s.toString();
    }
}
