/*
 * Receives the drag, swipe and draw events forwarded by MoveAndSwipeHelpCallBack, given as adapter
 * positions or view holders, so an adapter can reorder, remove or restyle items.
 */
package com.easy.customlibrary.help;

import androidx.recyclerview.widget.RecyclerView;

public interface MoveAndSwipeListener {

    //拖动项目的源位置和目标位置
    boolean onItemMove(int source, int target);

    //滑动时绘制项目
    void onItemDraw(float dx, float dy, RecyclerView.ViewHolder viewHolder);

    //被滑动项目的位置
    void onItemSwipe(int position);

    //项目被选中
    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    //释放or取消后
    void onItemClear(RecyclerView.ViewHolder viewHolder);

}
