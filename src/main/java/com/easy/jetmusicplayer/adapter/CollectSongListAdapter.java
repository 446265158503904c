/*
 * Recycler adapter for saved song lists, showing each list's picture, song count and name. With
 * isCollect set, which is the default, a tap opens the list's detail screen and a press on the
 * picture starts a drag through dragStartListener. The delete area removes the row, and a long
 * press goes to the adapter click listener. Drag moves swap entries in dataSource, and onItemDraw
 * slides a row by up to 60 dp to uncover the delete area. With isCollect cleared, a tap only
 * reaches the click listener. setCollect and setSelfList take effect for rows bound after the
 * call, since onBind reads them.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.help.DragStartListener;
import com.easy.customlibrary.help.MoveAndSwipeListener;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.entity.SongListBean;
import com.google.gson.Gson;

import java.util.Collections;

public class CollectSongListAdapter extends BaseRecycleAdapter<CollectBean> implements MoveAndSwipeListener {

    private DragStartListener dragStartListener;
    /**
     * Passed on to the detail screen as "isSelflist".
     */
    private boolean isselflist=false;
    private boolean isCollect=true;

    private int before=0;

    public void setSelfList(boolean is){
        isselflist=is;
    }

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(final BaseRecycleHolder holder, final int position) {
        final Holder hd=(Holder)holder;
        // A density that rounds 1 dp down to 0 px would give no rounding, so the radius is kept at
        // 1 px or more.
        int radio=DisplayUtil.dp2px(activity,1);
        radio=radio<=0?1:radio;
        if(dataSource.get(position).getPic().equals("")){
            // A row with an empty picture and playlist id "0" gets the bundled like-list image
            // instead of a loaded one.
            if(dataSource.get(position).getPlaylist_id().equals("0")){
                GlideUtil.showArc(activity,R.mipmap.songlist_like,hd.img,radio);
            }else{
                GlideUtil.showArc(activity,dataSource.get(position).getPic(),hd.img,radio);
            }
        }else{
            GlideUtil.showArc(activity,dataSource.get(position).getPic(),hd.img,radio);
        }

        hd.sing.setText(dataSource.get(position).getNum()+" "+activity.getString(R.string.songs));
        hd.song.setText(dataSource.get(position).getName());

        if(isCollect) {
            hd.itemView.setOnClickListener(new View.OnClickListener() {//点击非拖拽位置
                @Override
                public void onClick(View v) {
                    // Uses the row's current position rather than the bound one, so a row that was
                    // moved by dragging opens its own list.
                    CollectBean collectBean=dataSource.get(hd.getAdapterPosition());
                    // Copies the saved fields into a SongListBean, the form the detail screen
                    // takes. The playlist id fills both songlist_id and id.
                    SongListBean bean = new SongListBean();
                    bean.setRecomment(collectBean.getIsRecommend());
                    bean.setSonglist_id(collectBean.getPlaylist_id());
                    bean.setMine_id(collectBean.getMine_id());
                    bean.setSite_id(collectBean.getSitetype_id());
                    bean.setType(collectBean.getType());
                    bean.setId(String.valueOf(collectBean.getPlaylist_id()));
                    bean.setImg_url(collectBean.getPic());
                    bean.setName(collectBean.getName());
                    bean.setIntroduction(collectBean.getContent());
                    LogUtil.log("song",new Gson().toJson(collectBean)+"\n"+new Gson().toJson(bean));
                    activity.startActivity(new Intent(activity, SongListDatailesActivity.class)
                    .putExtra("isSelflist", isselflist)
                    .putExtra("isCollect", true)
                    .putExtra("bean", bean));
                }
            });
            hd.img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        if (dragStartListener != null) {
                            dragStartListener.startDrag(hd);
                        }
                    }
                    // Returning false leaves the touch unconsumed, so clicks and long presses on
                    // the picture still work once the drag has started.
                    return false;
                }
            });
            hd.delete.setOnClickListener(new View.OnClickListener() {//删除按钮
                @Override
                public void onClick(View v) {
                    // Reads the row's current position, since rows shift after a delete or a
                    // drag without being bound again.
                    int at = hd.getAdapterPosition();
                    dataSource.remove(at);
                    notifyItemRemoved(at);
                }
            });
            hd.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onAdapterClickListener!=null)onAdapterClickListener.setOnItemClick(dataSource.get(hd.getAdapterPosition()),hd.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the ordinary click can
                    // still follow on release.
                    return false;
                }
            });
        }else{
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch uses the position captured at bind time.
                    if(onAdapterClickListener!=null)onAdapterClickListener.setOnItemClick(dataSource.get(position),position);
                }
            });
        }
    }

    public void setCollect(boolean is){
        this.isCollect=is;
    }

    public void setDragStartListener(DragStartListener dragStartListener){
        this.dragStartListener=dragStartListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries and reports a move, which keeps dataSource in the order the rows
        // are shown.
        Collections.swap(dataSource,fromPosition,toPosition);
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    /**
     * Swiping removes nothing here, so a row can only be removed through its delete area.
     */
    @Override
    public void onItemSwipe(int position) {

    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Restores the white background, full opacity and zero scroll after a drag or slide ends, so a
     * reused row does not keep its offset.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        viewHolder.itemView.setAlpha(1);
        viewHolder.itemView.setScrollX(0);
    }

    @Override
    public void onItemDraw(float mDx, float dy, RecyclerView.ViewHolder viewHolder) {
        int slide = DisplayUtil.dp2px(MusicApplication.mContext, 60f);
        LogUtil.log("onItemDraw",""+mDx);
        // The row follows the finger until it has slid 60 dp and keeps its last offset beyond
        // that. Example: at 2 px per dp the limit is 120 px. A dx of -100 scrolls the content 100
        // px left, and a dx of -150 leaves it where it was.
        if (Math.abs(mDx) <= slide) {
            viewHolder.itemView.scrollTo(-(int) mDx, 0);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_collectsonglist;
    }

    class Holder extends BaseRecycleHolder{
        ImageView img;
        TextView song,sing;
        LinearLayout delete;
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
