/*
 * Recycler adapter listing history entries, each row showing the entry's content text. A tap
 * passes the entry and its position to the adapter click listener, if one is set. It uses the same
 * item_history layout as ExamAdapter.
 */
package com.easy.jetmusicplayer.adapter;

import android.view.View;
import android.widget.TextView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.db.dao.HistoryBean;
import com.easy.jetmusicplayer.R;

public class HistoryAdapter extends BaseRecycleAdapter<HistoryBean> {
    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder holder, final int position) {
        Holder hd=(Holder)holder;
        hd.history.setText(dataSource.get(position).getContent());
        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by the position captured when the row was bound.
                if(onAdapterClickListener!=null)onAdapterClickListener.setOnItemClick(dataSource.get(position),position);
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_history;
    }

    public class Holder extends BaseRecycleHolder {TextView history;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
