package com.easy.jetmusicplayer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.easy.jetmusicplayer.fragment.CollectionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the Collection tab with own and saved song lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void collectionTabOpensAndRemovesLists() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        SongListTest.ownList(app, "Road mix", 555L, "s2001", "s2002");
        CollectBean saved = new CollectBean();
        saved.setName("Late Night Lanterns");
        saved.setPic("");
        saved.setNum(4);
        saved.setPlaylist_id("p1004");
        saved.setSitetype_id("1");
        saved.setType(1);
        saved.setIsRecommend(true);
        CollectUtil.insert(app, saved);
        c.pause().resume();
        main.findViewById(R.id.collection).performClick();
        AppTestSupport.waitFor(() -> true);

        ViewPager vp = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment) {
                vp = f.getView().findViewById(R.id.vp);
            }
        }
        RecyclerView own = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.rv);
        RecyclerView mine = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.rv);
        SongListTest.layout(main);
        assertEquals(2, own.getAdapter().getItemCount());
        assertEquals("Liked songs", name(own, 0));
        assertEquals("Road mix", name(own, 1));
        assertEquals("2 " + app.getString(R.string.songs), ((TextView) row(own, 1).findViewById(R.id.sing)).getText().toString());
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("Late Night Lanterns", name(mine, 0));

        row(own, 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SongListDatailesActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isSelflist", false));
        SongListBean bean = (SongListBean) open.getSerializableExtra("bean");
        assertEquals(0, bean.getType());
        assertEquals(555L, bean.getMine_id());
        row(mine, 0).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertFalse(open.getBooleanExtra("isSelflist", true));
        assertEquals("p1004", ((SongListBean) open.getSerializableExtra("bean")).getId());
        assertEquals(1, ((SongListBean) open.getSerializableExtra("bean")).getType());

        Dialog shown = ShadowDialog.getLatestDialog();
        row(own, 0).performLongClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
        row(own, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        row(mine, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SongListTest.layout(main);
        assertEquals(1, own.getAdapter().getItemCount());
        assertEquals("Liked songs", name(own, 0));
        assertEquals(0, mine.getAdapter().getItemCount());
        assertEquals(1, CollectUtil.query(app, 0).size());
        assertTrue(CollectUtil.query(app, 1).isEmpty());

        for (String id : new String[]{"p1004", "p1005"}) {
            saved.setId(null);
            saved.setPlaylist_id(id);
            CollectUtil.insert(app, saved);
        }
        c.pause().resume();
        SongListTest.layout(main);
        row(mine, 0).findViewById(R.id.delete).performClick();
        SongListTest.layout(main);
        row(mine, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    private static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.song)).getText().toString();
    }
}
