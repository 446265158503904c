/*
 * RecyclerView adapter base that can show an optional head view at position 0, ahead of the data
 * items. When a head view is set, getItemCount adds one, getItemViewType returns 0 for position 0,
 * and binding shifts each position back by one. The subclass supplies the layout id, the holder
 * and onBind. setActivity is needed before item rows are created, because inflation uses that
 * activity.
 */
package com.easy.customlibrary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleHolder> {
    public List<T> dataSource = new ArrayList<>();
    public Activity activity;
    public OnAdapterClickListener<T> onAdapterClickListener;
    private View headView = null;

    public abstract int setLayoutId();

    public abstract BaseRecycleHolder getHolder(View view);

    public abstract void onBind(BaseRecycleHolder holder, int position);

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //点击事件监听
    public void setOnAdapterClickListener(OnAdapterClickListener<T> onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    public void addData(T data) {
        dataSource.add(data);
        notifyDataSetChanged();
    }

    public void addDataAll(List<T> dataSource) {
        this.dataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    public void clear() {
        dataSource.clear();
        notifyDataSetChanged();
    }

    /**
     * This method and addDatas add items without notifying, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void addDataAlls(List<T> dataSource) {
        this.dataSource.addAll(dataSource);
    }

    public void addDatas(T data) {
        dataSource.add(data);
    }

    public T getItem(int i) {
        return dataSource.get(i);
    }

    @Override
    public BaseRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The argument here is the view type. Passed back into getItemViewType, 0 gives 0 when a
        // head view is set and 1 gives 1, so type 0 gets the head holder and every other type gets
        // an inflated item row.
        if(getItemViewType(i) == 0){//头布局
            return getHolder(headView);
        }else {//其他布局
            return getHolder(LayoutInflater.from(activity).inflate(setLayoutId(), viewGroup, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if(headView != null && position == 0) {//是头布局
            return 0;
        }
        return 1;//其他位置
    }

    @Override
    public void onBindViewHolder(BaseRecycleHolder baseRecycleHolder, int i) {
        if (headView != null) {//有头布局
            // Example: with a head view and three items, positions 1 to 3 bind items 0 to 2, and
            // position 0 is left showing the head view as it is.
            if(i > 0){//头布局被另外占了一个位置
                onBind(baseRecycleHolder, i - 1);
            }
        }else {//没设置头布局
            onBind(baseRecycleHolder, i);
        }

    }

    @Override
    public int getItemCount() {
        return headView == null ? dataSource.size(): dataSource.size() + 1;
    }

    /**
     * 设置头布局
     */
    public void setHeadView(View view){
        headView = view;
    }

}
