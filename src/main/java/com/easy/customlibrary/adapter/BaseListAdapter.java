/*
 * Base ListView adapter that keeps its items in a list and reuses row views. A subclass gives the
 * layout id, builds a holder from each newly inflated row, and fills that holder in the
 * three-argument getView. setActivity must be called before the first row is drawn, because
 * inflation uses the activity as its context.
 */
package com.easy.customlibrary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easy.customlibrary.adapter.holder.BaseHolder;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> dataSource = new ArrayList<>();
    public Activity activity;
    public OnAdapterClickListener<T> onAdapterClickListener;

    public abstract int setLayoutId();

    protected abstract BaseHolder initHolder(View convertView);

    public abstract void getView(int position, BaseHolder holder, View contentView);

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //点击事件监听
    public void setOnAdapterClickListener(OnAdapterClickListener<T> onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    //添加数据
    public void addData(T data) {
        // Unlike addDataAll and clearDate, this does not call notifyDataSetChanged, so the list
        // shows the new item only after the next notify.
        dataSource.add(data);
    }

    //添加数据全部
    public void addDataAll(List<T> dataSource) {
        this.dataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    //清除数据
    public void clearDate() {
        this.dataSource.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public T getItem(int i) {
        return dataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, not a value taken from the item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(setLayoutId(), viewGroup, false);
            holder = initHolder(view);
            // The holder is stored in the tag, and the else branch casts it back, so any recycled
            // view passed in must have been created by this method.
            view.setTag(holder);
        } else {
            // 通过tag获取viewHolder
            holder = (BaseHolder) view.getTag();
        }
        getView(i, holder, view);
        return view;
    }
}
