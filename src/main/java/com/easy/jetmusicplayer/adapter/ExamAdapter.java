/*
 * Recycler adapter over HistoryBean rows with drag reordering, swipe removal and a swipe effect.
 * onItemDraw slides the row by up to the width of its third child. While the slide stays within
 * half the row width, it also grows the iv_detele icon from fixedWidth by up to ICON_MAX_SIZE.
 * onBind sets no row content.
 */
package com.easy.jetmusicplayer.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.db.dao.HistoryBean;
import com.easy.customlibrary.help.DragStartListener;
import com.easy.customlibrary.help.MoveAndSwipeListener;
import com.easy.jetmusicplayer.R;

import java.util.Collections;

public class ExamAdapter extends BaseRecycleAdapter<HistoryBean> implements MoveAndSwipeListener {
    /**
     * The most, in pixels, that is added to fixedWidth as the icon grows.
     */
    private double ICON_MAX_SIZE = 40;
    private int fixedWidth = 120;
    private DragStartListener dragStartListener;

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder holder, int position) {
        Holder hd=(Holder)holder;

    }

    public void setDragStartListener(DragStartListener dragStartListener){
        this.dragStartListener=dragStartListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(dataSource, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // A finished swipe removes the entry from dataSource and from the list at once.
        dataSource.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Grey marks the row being dragged, and onItemClear sets the background back to 0, which
        // is transparent.
        viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(0);
    }

    @Override
    public void onItemDraw(float mDx, float dy, RecyclerView.ViewHolder viewHolder) {
        Holder holder = (Holder) viewHolder;
        if (Math.abs(mDx) <= getSlideLimitation(viewHolder)) {
            viewHolder.itemView.scrollTo((int) -mDx, 0);
        }
        //滑动距离不超过条目一半宽度时，图标随滑动距离放大
        if (Math.abs(mDx) <= viewHolder.itemView.getWidth() / 2) {
            // Example: a row 1000 px wide whose third child is 200 px wide gives 300 px of range
            // and a scale of 40/300. At a slide of 350 px the icon gains 20 px and becomes 140 px
            // square. getWidth() / 2 is integer division.
            double scaleValidDistance = viewHolder.itemView.getWidth() / 2 - getSlideLimitation(viewHolder);
            double scale = (ICON_MAX_SIZE / scaleValidDistance);
            double iconSize = (Math.abs(mDx) - getSlideLimitation(viewHolder)) * scale;
            // Capped so the icon never grows past fixedWidth + 40, nor shrinks below fixedWidth
            // before the swipe passes the delete area.
            if (iconSize >= ICON_MAX_SIZE)
                iconSize = ICON_MAX_SIZE;
            if (iconSize < 0)
                iconSize = 0;
            // Clears the text label while the icon view is shown.
            holder.tv_detele.setText("");
            holder.iv_detele.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.iv_detele.getLayoutParams();
            params.width = (int) (fixedWidth + iconSize);
            params.height = (int) (fixedWidth + iconSize);
            holder.iv_detele.setLayoutParams(params);
        }
    }

    /**
     * 获取滑动的边界
     */
    public int getSlideLimitation(RecyclerView.ViewHolder holder) {
        // The item layout needs at least three children, with the delete area third. Its declared
        // layout width is the slide limit, so a match_parent or wrap_content width would come back
        // here as a negative constant.
        ViewGroup root = (ViewGroup) holder.itemView;
        return root.getChildAt(2).getLayoutParams().width;
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_history;
    }

    public class Holder extends BaseRecycleHolder {
        ImageView iv_logo,iv_detele;
        TextView tv_name,tv_lastMsg,tv_time,content,tv_detele;
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
