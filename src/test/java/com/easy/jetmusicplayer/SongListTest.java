/*
 * Drives the song-list screens end to end under Robolectric: the song-list tab inside
 * MainActivity, SongListDatailesActivity for server and saved lists, and SongsActivity for an
 * artist or an album. Each test builds its activity, waits with AppTestSupport.waitFor for the
 * asynchronous load, lays the window out so RecyclerView holders exist, then clicks views and
 * reads back started intents, toasts, dialogs and the tables behind CollectUtil, SongUtil and
 * SongHistoryUtil. ownList writes a saved list straight into the database, so tests need no UI to
 * create one, and SongListRulesTest reuses it.
 */
package com.easy.jetmusicplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.activity.SongsActivity;
import com.easy.jetmusicplayer.entity.SingBean;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.fragment.SongListFragment;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3-6: song-list tab, song-list detail, saving a list, artist / album songs.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private Application app;

    @Before
    public void setUp() {
        // startHost runs first in every test, before any activity or database call.
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void songListTabPagesAndOpensLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is then found by its type among the fragment manager's fragments; if none
        // is a SongListFragment, page stays null and the next line throws.
        main.findViewById(R.id.songlist).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongListFragment) {
                page = f.getView();
            }
        }
        RecyclerView rv = page.findViewById(R.id.rv);
        Banner banner = page.findViewById(R.id.banner);
        // The list's first page of 10 and the banner's adapter arrive asynchronously, so both are
        // waited on together.
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10 && banner.getAdapter() != null);
        assertEquals(3, banner.getRealCount());

        View pull = page.findViewById(R.id.pull);
        // The RecyclerView sits two levels below the NestedScrollView; scrolling that far past its
        // end pins it to the bottom, where an upward drag (negative dy) asks for the next page.
        NestedScrollView scroll = (NestedScrollView) rv.getParent().getParent();
        scroll.scrollTo(0, 100000);
        pullAndWait(pull, -300);
        // The second page adds 3 to make 13; a further pull at the bottom still leaves 13, so no
        // third page exists.
        assertEquals(13, rv.getAdapter().getItemCount());
        scroll.scrollTo(0, 100000);
        pullAndWait(pull, -300);
        assertEquals(13, rv.getAdapter().getItemCount());
        // Back at the top, a downward drag refreshes to the first page of 10.
        scroll.scrollTo(0, 0);
        pullAndWait(pull, 300);
        assertEquals(10, rv.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null until the RecyclerView has been measured
        // and laid out, so every holder click comes after layout.
        layout(main);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the banner click below is
        // checked against its own intent.
        SongListBean bean = (SongListBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("Late Night Lanterns", bean.getName());
        assertEquals(1, bean.getType());
        assertTrue(bean.isRecomment());

        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, its first child; the
        // holder at getCurrentItem is the page on screen.
        RecyclerView pager = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pager.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        bean = (SongListBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("p1001", bean.getId());
        assertEquals("Morning Coffee Mix", bean.getName());
    }

    @Test
    public void detailPlaysASongOrTheWholeList() {
        SongListDatailesActivity a = detail(serverList("p1004"), false);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Five items for a list with four songs: position 0 is the header carrying the play-all
        // button and the save checkbox.
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        layout(a);
        // A song tap starts PlaysActivity with that song in the "bean" extra and also makes it
        // MusicUtil.songBean.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content_view).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaysActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("s2003", ((SongBean) play.getSerializableExtra("bean")).getSong_id());
        assertEquals("s2003", MusicUtil.songBean.getSong_id());

        // Play-all starts the player on the first song, and the whole list of four reaches
        // history; those writes finish later, hence the wait.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.player).performClick();
        assertEquals(PlaysActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("s2001", MusicUtil.songBean.getSong_id());
        AppTestSupport.waitFor(() -> SongHistoryUtil.queryAll(app).size() == 4);
    }

    @Test
    public void emptyListToastsOnPlay() {
        SongListDatailesActivity a = detail(serverList("p9999"), false);
        // The item count stays the same for an empty reply, so the closing of the activity's load
        // indicator is the only sign that the request ended.
        AppTestSupport.waitFor(() -> !a.load.isShowing());
        layout(a);
        ((RecyclerView) a.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.player).performClick();
        assertEquals(a.getString(R.string.playlist_empty), ShadowToast.getTextOfLatestToast());
        // An empty list shows the playlist_empty toast and starts no activity.
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }

    @Test
    public void ownListDeletesASongAfterConfirm() {
        CollectBean own = ownList(app, "Road mix", 555L, "s2001", "s2002");
        SongListDatailesActivity a = detail(collected(own), true);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Own lists load from the database during setup, so the header plus two songs are counted
        // without waiting.
        assertEquals(3, rv.getAdapter().getItemCount());
        layout(a);
        // After a tap on the first song, the second song's delete button is visible, and that is
        // the one pressed.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_view).performClick();
        View delete = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Nothing is removed until the dialog's confirm button is pressed; after it, the song row
        // is gone and the stored count drops to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(1, SongUtil.query(app, "555").size());
        assertEquals("s2001", SongUtil.query(app, "555").get(0).getSong_id());
        assertEquals(1, CollectUtil.queryTwo(app, "555").get(0).getNum());
    }

    @Test
    public void saveAndUnsaveAList() {
        SongListDatailesActivity a = detail(serverList("p1004"), false);
        RecyclerView rv = a.findViewById(R.id.rv);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        layout(a);
        CheckBox cb = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb);
        assertFalse(cb.isChecked());
        // Saving needs no confirmation: one click checks the box, shows the toast and stores a
        // type-1 row with the list's playlist id, name and a count of 4.
        cb.performClick();
        assertTrue(cb.isChecked());
        assertEquals(a.getString(R.string.add_to_my_fav), ShadowToast.getTextOfLatestToast());
        CollectBean saved = CollectUtil.query(app, 1).get(0);
        assertEquals("p1004", saved.getPlaylist_id());
        assertEquals("Late Night Lanterns", saved.getName());
        assertEquals(4, saved.getNum());

        // Unsaving asks first: the box stays checked until the dialog is confirmed, then the row
        // is removed.
        cb.performClick();
        assertTrue(cb.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertFalse(cb.isChecked());
        assertEquals(a.getString(R.string.remove_from_my_fav), ShadowToast.getTextOfLatestToast());
        assertTrue(CollectUtil.query(app, 1).isEmpty());

        // An own list with no songs is unsaved and saved again.
        SongListDatailesActivity empty = detail(collected(ownList(app, "Empty", 556L)), true);
        layout(empty);
        CheckBox emptyCb = ((RecyclerView) empty.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb);
        emptyCb.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        emptyCb.performClick();
        assertTrue(emptyCb.isChecked());
        assertEquals(0, CollectUtil.queryTwo(app, "556").get(0).getNum());
    }

    @Test
    public void likedSongsCannotBeUnsaved() {
        CollectBean liked = ownList(app, app.getString(R.string.liked_songs), 0L);
        // ownList stores playlist id "00"; the liked list is the row with "0", so the id is
        // changed and written back before the screen opens.
        liked.setPlaylist_id("0");
        CollectUtil.update(app, liked);
        SongListDatailesActivity a = detail(collected(liked), true);
        layout(a);
        CheckBox cb = ((RecyclerView) a.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb);
        assertTrue(cb.isChecked());
        // Held before the click so that assertSame shows the click opened no dialog; the box stays
        // checked and the row stays.
        Dialog shown = ShadowDialog.getLatestDialog();
        cb.performClick();
        assertTrue(cb.isChecked());
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(1, CollectUtil.queryOne(app, "0").size());
    }

    @Test
    public void artistAndAlbumSongsPageAndPlay() {
        // Built through Gson from JSON, as a server reply would give it; extra "type" 1 opens the
        // artists view and 2 the albums view, as the title checks show.
        SingBean singer = new Gson().fromJson("{\"id\":\"a3001\",\"name\":\"Mira Vale\",\"site_id\":\"1\","
                + "\"site_name\":\"Tunes Harbor\",\"site_pic_url\":\"\"}", SingBean.class);
        SongsActivity a = Robolectric.buildActivity(SongsActivity.class,
                new Intent(app, SongsActivity.class).putExtra("bean", singer).putExtra("type", 1)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(a.getString(R.string.artists), a.base_title.getText().toString());
        View pull = a.findViewById(R.id.pull);
        // An upward pull asks for page 2, which adds no songs: the count stays 3 while the page
        // counter moves to 2; a downward pull then refreshes to the same 3.
        pullAndWait(pull, -300);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(2, a.page);
        pullAndWait(pull, 300);
        assertEquals(3, rv.getAdapter().getItemCount());
        layout(a);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_view).performClick();
        assertEquals("s2002", ((SongBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("bean")).getSong_id());
        // Tapping a song queues all 3 of the artist's songs into history.
        AppTestSupport.waitFor(() -> SongHistoryUtil.queryAll(app).size() == 3);

        SongsActivity album = Robolectric.buildActivity(SongsActivity.class, new Intent(app, SongsActivity.class)
                .putExtra("bean", new Gson().fromJson("{\"id\":\"b4003\",\"name\":\"Harbor Lights\",\"site_id\":\"1\"}",
                        com.easy.jetmusicplayer.entity.AlbumBean.class)).putExtra("type", 2)).setup().get();
        RecyclerView albumRv = album.findViewById(R.id.rv);
        AppTestSupport.waitFor(() -> albumRv.getAdapter().getItemCount() == 2);
        assertEquals(album.getString(R.string.albums), album.base_title.getText().toString());
    }

    /**
     * Own lists get both isSelflist and isCollect set true; server lists get neither extra.
     */
    private SongListDatailesActivity detail(SongListBean bean, boolean own) {
        Intent i = new Intent(app, SongListDatailesActivity.class).putExtra("bean", bean);
        if (own) {
            i.putExtra("isSelflist", true).putExtra("isCollect", true);
        }
        return Robolectric.buildActivity(SongListDatailesActivity.class, i).setup().get();
    }

    private static SongListBean serverList(String id) {
        // The id is spliced into the JSON, song_count arrives as the string "4", and type is 1,
        // which the saved row keeps.
        SongListBean bean = new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Late Night Lanterns\",\"img_url\":\"\","
                + "\"introduction\":\"Quiet songs after midnight.\",\"song_count\":\"4\",\"site_id\":\"1\",\"type\":1}", SongListBean.class);
        bean.setRecomment(true);
        return bean;
    }

    /** The bean CollectSongListAdapter sends for a stored list. */
    private static SongListBean collected(CollectBean c) {
        SongListBean bean = new SongListBean();
        // The playlist id fills both songlist_id and id, as the adapter does for a saved list.
        bean.setSonglist_id(c.getPlaylist_id());
        bean.setId(c.getPlaylist_id());
        bean.setMine_id(c.getMine_id());
        bean.setType(c.getType());
        bean.setImg_url(c.getPic());
        bean.setName(c.getName());
        return bean;
    }

    /** An own list as MusicUtil.saveMineCollect stores it. */
    static CollectBean ownList(Application app, String name, long mineId, String... songIds) {
        // Inserts the list row first, with count set to the number of song ids, then one song row
        // per id whose songlist_id is the mine id as a string; that is how SongUtil.query(app,
        // "555") finds them.
        CollectBean c = new CollectBean();
        c.setName(name);
        c.setContent("");
        c.setPic("");
        c.setNum(songIds.length);
        c.setPlaylist_id("00");
        c.setSitetype_id("mine");
        c.setMine_id(mineId);
        c.setTime("1");
        CollectUtil.insert(app, c);
        for (String id : songIds) {
            com.easy.customlibrary.db.dao.SongBean s = new com.easy.customlibrary.db.dao.SongBean();
            s.setSonglist_id(String.valueOf(mineId));
            s.setSong_id(id);
            s.setSong("Song " + id);
            s.setSing("Mira Vale");
            s.setSite_id("1");
            s.setCan_play(1);
            s.setPay_play("free");
            SongUtil.insert(app, s);
        }
        return c;
    }

    static void layout(Activity a) {
        // Measures the decor view at exactly 1080 by 1920 and lays it out, so RecyclerViews create
        // holders and views have real heights for drags.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A finger drag by dy over the pull view; its header or footer shows until the reply arrives. */
    static void pullAndWait(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at 60% of the height for a downward drag and 80% for an upward one; with a height
        // of 1000 and dy -300 the finger goes 800, 650, 500, 500.
        float fromY = v.getHeight() * (dy > 0 ? 0.6f : 0.8f);
        float toY = fromY + dy;
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        // DOWN, two MOVEs and UP, 20 ms apart; each event is recycled once dispatched.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        ViewGroup pull = (ViewGroup) v;
        // A load shows as the pull view being scrolled or its first child given a height; this
        // must be true right after the drag, so a drag that started no load fails at once.
        BooleanSupplier loading = () -> pull.getScrollY() != 0 || pull.getChildAt(0).getLayoutParams().height != 0;
        assertTrue(loading.getAsBoolean());
        AppTestSupport.waitFor(() -> !loading.getAsBoolean());
    }
}
