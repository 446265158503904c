/*
 * Lists the playlists stored through CollectUtil for one type number and lets the user remove an
 * entry after confirming in a dialog. The host must call setSelfList before the fragment's view is
 * set up, because onBegin copies that flag into the adapter only once. The type, by contrast, is
 * read on every getList call. The list is rebuilt from storage by getList, which runs on load, on
 * every resume and after each deletion.
 */
package com.easy.jetmusicplayer.fragment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.help.DragStartListener;
import com.easy.customlibrary.help.MoveAndSwipeHelpCallBack;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;
import com.easy.customlibrary.interfaces.OnDialogClickListener;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.CollectSongListAdapter;
import com.google.gson.Gson;

import java.util.List;

public class CollectSongListFragment extends BaseFragment implements DragStartListener, OnAdapterClickListener<CollectBean> {
    private RecyclerView rv ;
    private CollectSongListAdapter collectSongListAdapter;
    private int type ;
    private boolean isselflist= false;
    private ItemTouchHelper itemTouchHelper;
    private MoveAndSwipeHelpCallBack moveAndSwipeHelpCallBack;


    public void setSelfList(boolean isselflist) {
        this.isselflist = isselflist;
    }

    @Override
    public void onBegin() {
        collectSongListAdapter = new CollectSongListAdapter();
        collectSongListAdapter.setSelfList(isselflist);
        collectSongListAdapter.setOnAdapterClickListener(this);
        collectSongListAdapter.setCollect(true);
        ViewUtil.setRecycle(activity,rv,collectSongListAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list matches storage when the user comes back from
        // another screen.
        getList();
    }

    public void setType(int type) {
        this.type = type;
    }
    @Override
    public int setLayoutId() {
        return R.layout.fragment_collectsonglist;
    }

    @Override
    public void onLoad() {
        getList();
    }
    /**
     * Clears first and then refills, so a null or empty query leaves the list empty instead of
     * showing stale rows.
     */
    public void getList(){
        collectSongListAdapter.clear();
        List<CollectBean> list = CollectUtil.query(activity,type);
        if (list!=null&&!list.isEmpty()) {
            collectSongListAdapter.addDataAll(list);
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
    private BaseDialog dialog;

    @Override
    public void setOnItemClick(final CollectBean item, int position) {
        // Entries whose playlist_id is "0" cannot be removed here; clicking them does nothing.
        if (item.getPlaylist_id().equals("0")) {
            return;
        }
        // The same BaseDialog field is handed back to DialogUtil on each click, and the listener
        // dismisses it before deleting.
        dialog = DialogUtil.showDialog(activity, dialog, R.layout.dialog_one,new OnDialogClickListener() {
            @Override
            public void onClick(int pos, String text, int msgId) {
                dialog.dismiss();
                LogUtil.log("delcollect",new Gson().toJson(item));
                // After the delete, getList reloads from storage so the removed row disappears.
                CollectUtil.delete(activity,item);
                getList();
            }
        },getString(R.string.remove_playlist_from_collection_hint));



    }

    @Override
    public void initData(String tag, String data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }
}
