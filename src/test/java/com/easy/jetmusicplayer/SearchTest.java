/*
 * Drives the search screens end to end under Robolectric. A query typed on the history screen or
 * the results page opens SerachPageActivity, whose tab fragments each show a RecyclerView of
 * per-site cards, and each card nests a RecyclerView of songs, artists, albums or playlists. Tests
 * catch the intent each click starts with started() and wait for results with
 * AppTestSupport.waitFor. They force layout with measure() so RecyclerView rows exist before being
 * read or clicked. Search history is checked both on screen, after a pause and resume, and in
 * HistoryUtil's table.
 */
package com.easy.jetmusicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.HistoryUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.PullToRefreshView;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.activity.SerachHistoryActivity;
import com.easy.jetmusicplayer.activity.SerachMoreActivity;
import com.easy.jetmusicplayer.activity.SerachPageActivity;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.activity.SongsActivity;
import com.easy.jetmusicplayer.adapter.AlbumAdapter;
import com.easy.jetmusicplayer.adapter.SingAdapter;
import com.easy.jetmusicplayer.adapter.SongAdapter;
import com.easy.jetmusicplayer.adapter.SongListsAdapter;
import com.easy.jetmusicplayer.adapter.TipsAdapter;
import com.easy.jetmusicplayer.entity.AlbumBean;
import com.easy.jetmusicplayer.entity.SingBean;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.entity.TipsBean;
import com.easy.jetmusicplayer.fragment.SearchAlbumFragment;
import com.easy.jetmusicplayer.fragment.SearchSingerFragment;
import com.easy.jetmusicplayer.fragment.SearchSongFragment;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7-9: search history, search results per site, more results of one site.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Every test relies on the setup AppTestSupport.startHost performs before any activity is
        // built.
        AppTestSupport.startHost();
    }

    @Test
    public void historyFromHomeSearchBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the home search bar is expected to start SerachHistoryActivity; that intent is
        // replayed into a real controller so the screen can be driven.
        main.findViewById(R.id.serach_view).performClick();
        ActivityController<SerachHistoryActivity> c = Robolectric.buildActivity(SerachHistoryActivity.class,
                started(main, SerachHistoryActivity.class)).setup();
        SerachHistoryActivity h = c.get();
        search(h, "mira");
        assertEquals("mira", started(h, SerachPageActivity.class).getStringExtra("input"));
        // The test pauses and resumes before reading the list, relying on the screen reloading
        // history there.
        c.pause().resume();
        assertEquals(Arrays.asList("mira"), rows(h));
        // Tapping a history row searches again with its text.
        row(h.findViewById(R.id.rv), 0).performClick();
        assertEquals("mira", started(h, SerachPageActivity.class).getStringExtra("input"));
        // Clear must empty both the on-screen list and the stored table.
        h.findViewById(R.id.clear).performClick();
        assertEquals(0, rows(h).size());
        assertTrue(HistoryUtil.queryAll(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void resultsPerSiteOpenTheirScreens() {
        SerachPageActivity p = page("mira");
        // Song results come as one card per site in this order; the first card's nested list holds
        // three songs.
        RecyclerView songs = cards(p, SearchSongFragment.class, "Tunes Harbor", "Skyline Music");
        assertEquals("Tunes Harbor", card(songs, 0, R.id.tips_name));
        assertEquals(Arrays.asList("Paper Lanterns", "Windowsill Rain", "Slow Comet"), items(songs, 0, R.id.song));
        assertEquals("Skyline Music", card(songs, 1, R.id.tips_name));
        // Clicking a song's content view opens the player with that song and also sets
        // MusicUtil.songBean; the song carries its card's site id "1".
        row(inner(songs, 0), 1).findViewById(R.id.content_view).performClick();
        SongBean song = (SongBean) started(p, PlaysActivity.class).getSerializableExtra("bean");
        assertEquals("Windowsill Rain", song.getSong_name());
        assertEquals("1", song.getSite_id());
        assertEquals("Windowsill Rain", MusicUtil.songBean.getSong_name());

        // tab() clicks the second tab and returns its label; clicking an artist in the second card
        // sends type 1 and that card's site id "2".
        assertEquals("Artists", tab(p, 1));
        RecyclerView artists = cards(p, SearchSingerFragment.class, "Tunes Harbor", "Skyline Music");
        assertEquals(Arrays.asList("Mira Vale"), items(artists, 1, R.id.sing));
        row(inner(artists, 1), 0).performClick();
        Intent it = started(p, SongsActivity.class);
        assertEquals(1, it.getIntExtra("type", 0));
        assertEquals("a3004", ((SingBean) it.getSerializableExtra("bean")).getId());
        assertEquals("2", ((SingBean) it.getSerializableExtra("bean")).getSite_id());

        // Searching from the page replaces the results; calling cards with no sites waits until
        // the artist tab holds no cards for the new query.
        search(p, "harbor");
        cards(p, SearchSingerFragment.class);
        assertEquals("Albums", tab(p, 2));
        // Albums open SongsActivity with type 2 instead of 1.
        RecyclerView albums = cards(p, SearchAlbumFragment.class, "Tunes Harbor", "Maple Radio");
        assertEquals("Maple Radio", card(albums, 1, R.id.tips_name));
        row(inner(albums, 1), 0).performClick();
        it = started(p, SongsActivity.class);
        assertEquals(2, it.getIntExtra("type", 0));
        assertEquals("Harbor Lights Live", ((AlbumBean) it.getSerializableExtra("bean")).getName());
        // Back on the songs tab the list reflects the new query, and that page search was stored
        // as the newest history row.
        assertEquals("Songs", tab(p, 0));
        assertEquals(Arrays.asList("Harbor Lights"), items(cards(p, SearchSongFragment.class, "Tunes Harbor", "Maple Radio"), 1, R.id.song));
        assertEquals("harbor", HistoryUtil.queryAll(p).get(0).getContent());
    }

    @Test
    public void moreResultsOfTheSingersSite() {
        SerachPageActivity p = page("harbor");
        // Opens the player on a song from the second site card, then lays the player out so the
        // singer view exists and can be found.
        row(inner(cards(p, SearchSongFragment.class, "Tunes Harbor", "Maple Radio"), 1), 0).findViewById(R.id.content_view).performClick();
        PlaysActivity player = Robolectric.buildActivity(PlaysActivity.class, started(p, PlaysActivity.class)).setup().get();
        layout(player);
        // Only the R.id.sing view with a click listener is wanted, because the test needs the one
        // that reacts.
        View singer = clickableSinger(player.getWindow().getDecorView());
        assertEquals("Jonah Reed", ((TextView) singer).getText().toString());
        // Clicking the singer starts a new search page, which lists that singer's songs.
        singer.performClick();
        p = Robolectric.buildActivity(SerachPageActivity.class, started(player, SerachPageActivity.class)).setup().get();
        assertEquals(Arrays.asList("Harbor Lights", "Lighthouse Keeper"),
                items(cards(p, SearchSongFragment.class, "Tunes Harbor", "Maple Radio"), 0, R.id.song));
        tab(p, 1);
        // tips_more on the second artist card opens SerachMoreActivity for that one site.
        row(cards(p, SearchSingerFragment.class, "Tunes Harbor", "Maple Radio"), 1).findViewById(R.id.tips_more).performClick();
        SerachMoreActivity more = Robolectric.buildActivity(SerachMoreActivity.class, started(p, SerachMoreActivity.class))
                .setup().get();
        RecyclerView rv = more.findViewById(R.id.rv);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The header repeats the category title, the query and the site name.
        assertEquals("Artists", more.base_title.getText().toString());
        assertEquals("Jonah Reed", ((TextView) more.findViewById(R.id.tips_input)).getText().toString());
        assertEquals("Maple Radio", ((TextView) more.findViewById(R.id.tips_name)).getText().toString());
        assertEquals(Arrays.asList("Jonah Reed"), texts(rv, R.id.sing));
        PullToRefreshView pull = more.findViewById(R.id.pull);
        // An upward drag of 600 px scrolls the view; once it settles back to 0 the list still has
        // one item and page has become 2.
        drag(pull, -600);
        assertTrue(pull.getScrollY() > 0);
        AppTestSupport.waitFor(() -> pull.getScrollY() == 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(2, more.page);
        // A downward drag grows the header (child 0), which collapses back to height 0 and leaves
        // the same single artist.
        drag(pull, 600);
        assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
        AppTestSupport.waitFor(() -> pull.getChildAt(0).getLayoutParams().height == 0);
        assertEquals(Arrays.asList("Jonah Reed"), texts(rv, R.id.sing));
        // The artist opens SongsActivity with type 1 and the more screen's site id "3".
        row(rv, 0).performClick();
        Intent it = started(more, SongsActivity.class);
        assertEquals(1, it.getIntExtra("type", 0));
        assertEquals("a3007", ((SingBean) it.getSerializableExtra("bean")).getId());
        assertEquals("3", ((SingBean) it.getSerializableExtra("bean")).getSite_id());
    }

    @Test
    public void blankQueryIsRefused() {
        SerachHistoryActivity h = Robolectric.buildActivity(SerachHistoryActivity.class).setup().get();
        // A whitespace-only query shows the keywords_not_null toast and starts nothing.
        search(h, "   ");
        assertEquals(h.getString(R.string.keywords_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
        SerachPageActivity p = page("mira");
        cards(p, SearchSongFragment.class, "Tunes Harbor", "Skyline Music");
        // Reset, so the toast checked next can only come from this blank search.
        ShadowToast.reset();
        search(p, " ");
        assertEquals(h.getString(R.string.keywords_not_null), ShadowToast.getTextOfLatestToast());
        // The blank search leaves the static SerachPageActivity.input at the previous query.
        // Neither opening the page through the extra nor the blank searches added history.
        assertEquals("mira", SerachPageActivity.input);
        assertTrue(HistoryUtil.queryAll(h).isEmpty());
    }

    @Test
    public void historyKeepsOneRowPerTextNewestFirst() throws InterruptedException {
        ActivityController<SerachHistoryActivity> c = Robolectric.buildActivity(SerachHistoryActivity.class).setup();
        // tick before each search gives the three searches distinct times; searching "alpha" again
        // keeps a single row, moved to the top.
        for (String text : new String[]{"alpha", "beta", "alpha"}) {
            tick();
            search(c.get(), text);
        }
        c.pause().resume();
        assertEquals(Arrays.asList("alpha", "beta"), rows(c.get()));
        tick();
        // Clicking a history row ("beta" at index 1) counts as a new search and moves that text to
        // the top.
        row(c.get().findViewById(R.id.rv), 1).performClick();
        c.pause().resume();
        assertEquals(Arrays.asList("beta", "alpha"), rows(c.get()));
    }

    @Test
    public void cardShowsFirstNonEmptyListInOrder() {
        SerachHistoryActivity h = Robolectric.buildActivity(SerachHistoryActivity.class).setup().get();
        // Four beans, all for site 3: the first has songs; the second has an empty songs list plus
        // playlists; the third has an empty playlists list plus artists; the fourth has albums
        // only.
        String pl = "\"playlists\":[{\"id\":\"p1011\",\"name\":\"Harbor Walk\"}]";
        String ar = "\"artists\":[{\"id\":\"a3007\",\"name\":\"Jonah Reed\"}]";
        String al = "\"albums\":[{\"id\":\"b4007\",\"name\":\"Harbor Lights Live\"}]";
        TipsBean[] beans = new Gson().fromJson("[{\"site_id\":\"3\",\"songs\":[{\"song_name\":\"Harbor Lights\"}],"
                + pl + "," + ar + "," + al + "},{\"site_id\":\"3\",\"site_name\":\"Maple Radio\",\"songs\":[]," + pl + ","
                + ar + "," + al + "},{\"site_id\":\"3\",\"playlists\":[]," + ar + "," + al + "},{\"site_id\":\"3\"," + al
                + "}]", TipsBean[].class);
        TipsAdapter adapter = new TipsAdapter();
        adapter.setInfo(0, "harbor");
        RecyclerView rv = new RecyclerView(h);
        ViewUtil.setRecycle(h, rv, adapter);
        // Each card is expected to use its first non-empty list in the order songs, playlists,
        // artists, albums. It picks the nested adapter and title to match, and copies the card's
        // site id onto the listed items.
        adapter.addDataAll(new ArrayList<>(Arrays.asList(beans)));
        measure(rv);
        Class<?>[] kinds = {SongAdapter.class, SongListsAdapter.class, SingAdapter.class, AlbumAdapter.class};
        String[] titles = {"Songs", "Playlists", "Artists", "Albums"};
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds[i], inner(rv, i).getAdapter().getClass());
            assertEquals(titles[i], beans[i].getM_titles());
        }
        assertEquals("3", beans[1].getPlaylists().get(0).getSite_id());
        assertEquals("3", beans[2].getArtists().get(0).getSite_id());
        // A playlist row opens SongListDatailesActivity with that playlist.
        row(inner(rv, 1), 0).performClick();
        assertEquals("Harbor Walk", ((SongListBean) started(h, SongListDatailesActivity.class)
                .getSerializableExtra("bean")).getName());
        // tips_more on the playlist card leads to a more screen listing the same playlist, which
        // keeps its id and site id.
        row(rv, 1).findViewById(R.id.tips_more).performClick();
        SerachMoreActivity more = Robolectric.buildActivity(SerachMoreActivity.class,
                started(h, SerachMoreActivity.class)).setup().get();
        RecyclerView list = more.findViewById(R.id.rv);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Harbor Walk"), texts(list, R.id.songlist));
        row(list, 0).performClick();
        SongListBean bean = (SongListBean) started(more, SongListDatailesActivity.class).getSerializableExtra("bean");
        assertEquals("p1011", bean.getId());
        assertEquals("3", bean.getSite_id());
    }

    /**
     * Opens the results page as another screen would, passing the query in the "input" extra.
     */
    private static SerachPageActivity page(String input) {
        return Robolectric.buildActivity(SerachPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerachPageActivity.class).putExtra("input", input))
                .setup().get();
    }

    /**
     * Fires the search action on the search field, the same path the keyboard's Search key takes.
     */
    private static void search(Activity a, String text) {
        EditText search = a.findViewById(R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Moves both the system clock and the main looper's clock forward 2 ms, so the next search is
     * not stamped at the same instant as the previous one.
     */
    private static void tick() throws InterruptedException {
        Thread.sleep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
    }

    private static Intent started(Activity from, Class<?> to) {
        // Runs pending main-thread work first, so starts posted by a click have happened. Intents
        // for other screens are consumed and dropped while searching, so each start can be matched
        // only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent it = shadowOf(from).getNextStartedActivity();
        while (it != null && !it.getComponent().getClassName().equals(to.getName())) {
            it = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("not started: " + to.getSimpleName(), it != null);
        return it;
    }

    private static String tab(SerachPageActivity p, int i) {
        // The tab strip's first child holds the tab TextViews; clicking one switches fragments as
        // a user would.
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) p.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i);
        tab.performClick();
        return tab.getText().toString();
    }

    private static RecyclerView cards(FragmentActivity p, Class<?> kind, String... sites) {
        RecyclerView rv = null;
        // Uses the fragment's root view as the card list; if several fragments of the kind exist,
        // the last one listed wins.
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                rv = (RecyclerView) f.getView();
            }
        }
        RecyclerView found = rv;
        // Waits until the adapter's site names equal sites exactly and in order; an empty sites
        // argument waits for zero cards. Layout runs afterwards so the cards get view holders.
        AppTestSupport.waitFor(() -> {
            List<String> names = new ArrayList<>();
            for (TipsBean bean : ((TipsAdapter) found.getAdapter()).dataSource) {
                names.add(bean.getSite_name());
            }
            return names.equals(Arrays.asList(sites));
        });
        layout(p);
        return rv;
    }

    private static void layout(Activity a) {
        measure(a.getWindow().getDecorView());
    }

    private static void measure(View v) {
        // Robolectric does not lay views out on its own, so the tree is measured and laid out at
        // 1080 x 4000 px. RecyclerView binds only rows that fit, and the tall height gives room
        // for the rows these tests read. Idling then runs work posted during layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int i) {
        // Lays out again first, because clicks and new data can leave rows unbound; a row outside
        // the laid-out area has no view holder and fails here.
        measure(rv.getRootView());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static RecyclerView inner(RecyclerView cards, int i) {
        // Each card row nests its own RecyclerView under R.id.rv.
        return row(cards, i).findViewById(R.id.rv);
    }

    private static String card(RecyclerView cards, int i, int id) {
        return ((TextView) row(cards, i).findViewById(id)).getText().toString();
    }

    private static List<String> items(RecyclerView cards, int i, int id) {
        return texts(inner(cards, i), id);
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // Reads rows one by one through row(), so every index below the adapter's count must fit
        // in the laid-out area.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Lays out the whole screen before reading the history rows.
        layout(a);
        return texts(rv, R.id.history);
    }

    private static View clickableSinger(View v) {
        // Depth-first search returning the first match, so a sing view without a listener is
        // passed over.
        if (v.getId() == R.id.sing && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableSinger(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void drag(View v, float dy) {
        // Sends a down at the view's centre, then four moves each a quarter of dy apart at 10 ms
        // steps, then an up at 50 ms. With dy -600 the finger passes y - 150, -300, -450 and ends
        // 600 px above the start.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
