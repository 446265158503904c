/*
 * Declares the callback an item uses to ask an ItemTouchHelper to begin dragging the given view
 * holder.
 */
package com.easy.customlibrary.help;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {

    /**
     * 拖动起始侦听器
     * 当ItemTouchHelper绑定到RecyclerView时，
     * 需要知道拖动何时开始以提供一些反馈。任何行为的拖动应该开始一个ItemTouchHelper通过调用相关的功能startDrag (ViewHolder)。
     * 我们还定义了这个简单的接口来通知RecyclerView的子节点它应该开始拖动。
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);

}
