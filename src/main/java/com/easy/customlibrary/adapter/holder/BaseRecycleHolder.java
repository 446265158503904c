/*
 * RecyclerView holder that keeps the item view through the superclass, then fills the subclass's
 * view fields from it through ViewBindUtil.
 */
package com.easy.customlibrary.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.util.ViewBindUtil;

//自定义view的holder基类
public class BaseRecycleHolder extends RecyclerView.ViewHolder{
    public BaseRecycleHolder(View itemView) {
        super(itemView);
        ViewBindUtil.bindViews(this, itemView);
    }
}
