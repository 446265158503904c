/*
 * Turns ItemTouchHelper callbacks for a RecyclerView into calls on a MoveAndSwipeListener, which
 * owns the data changes and the custom drawing. getMovementFlags picks the allowed drags and
 * swipes for each layout manager. onMove and onSwiped then report adapter positions,
 * onSelectedChanged and clearView bracket each gesture, and onChildDraw hands the drawing of a
 * swipe to the listener.
 */
package com.easy.customlibrary.help;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义RecyclerView 操作的回调处理，如拖动排序和左滑，将事件转交给MoveAndSwipeListener。
 */
public class MoveAndSwipeHelpCallBack extends ItemTouchHelper.Callback {

    private MoveAndSwipeListener listener;//移动和滑动监听器


    public MoveAndSwipeHelpCallBack(MoveAndSwipeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {


        // GridLayoutManager extends LinearLayoutManager, so grids also get vertical drag and left
        // swipe. Other managers, such as StaggeredGridLayoutManager, can drag in four directions
        // and have swipe turned off by the 0 flag.
        Boolean isLinear = recyclerView.getLayoutManager() instanceof LinearLayoutManager;
        if (isLinear) {
            // 线性布局：上下拖动，向左滑动
            return makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN,//上下
                    ItemTouchHelper.LEFT);//左滑
        } else return makeMovementFlags(ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT,
                0);
    }


    /**
     * 当ItemTouchHelper在RecyclerView上拖动项目时将调用此方法。
     * 将源位置和目标位置交给监听器处理
     *
     * @param source 拖动的项目
     * @param target 被覆盖的目标项目
     * @return 是否执行了移动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 只允许相同视图类型之间移动
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;//源和目标之间不同类型不能移动
        }

        // The listener's boolean result is ignored. Returning true lets ItemTouchHelper treat the
        // swap as done, which only looks right if the listener moves the item in its adapter.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * 当 ItemTouchHelper 滑动项目时将调用此方法。
     *
     * @param viewHolder 被滑动的项目
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is dropped, since swiping is enabled only for linear layouts and only to
        // the left.
        listener.onItemSwipe(viewHolder.getAdapterPosition());
    }


    /**
     * 项目被拖动或滑动选中时通知监听器。
     *
     * @param actionState 可以是ACTION_STATE_IDLE, ACTION_STATE_SWIPE or ACTION_STATE_DRAG
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder for ACTION_STATE_IDLE, so the listener only sees
        // drag or swipe starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//非空闲状态时通知选中
            listener.onItemSelected(viewHolder);
        }

    }

    /**
     * 当ItemTouchHelper应该清除其状态并恢复项目视图的视图属性时调用
     *
     * @param recyclerView recyclerView
     * @param viewHolder   Removed view holder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first, so the listener acts on a view that has already been returned to rest.
        super.clearView(recyclerView, viewHolder);
        listener.onItemClear(viewHolder);
    }

    /**
     * 绘制当前动作中的项目
     *
     * @param c                 用于绘图的Canvas
     * @param recyclerView      recyclerView
     * @param viewHolder        正在移动的项目
     * @param dX                物品移动与原始位置之间的水平距离
     * @param dY                物品移动与原始位置之间的垂直间距
     * @param actionState       当前的动作状态
     * @param isCurrentlyActive 是否正在被用户操作
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
            , float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // 滑动时由监听器自行绘制，不调用默认的平移
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // super is not called here, so ItemTouchHelper does not translate the swiped view, and
            // the listener must apply dX itself for the item to follow the finger.
            listener.onItemDraw(dX, dY, viewHolder);
        } else {   //其他状态使用默认绘制
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
