/*
 * Binds artist entries to item_sing rows, each showing the name and a circular picture. A tap
 * opens SongsActivity with the bean under "bean" and type 1. The base adapter supplies dataSource
 * and activity, and it creates rows through getHolder.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongsActivity;
import com.easy.jetmusicplayer.entity.SingBean;

public class SingAdapter extends BaseRecycleAdapter<SingBean> {

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {
        Holder holder = (Holder) h;
        holder.sing.setText(dataSource.get(position).getName());
        GlideUtil.showCircle(activity, dataSource.get(position).getPic_url(), holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position captured at bind time, so it sends whichever
                // bean is at that index when the row is tapped.
                activity.startActivity(new Intent(activity, SongsActivity.class).putExtra("bean", dataSource.get(position)).putExtra("type", 1));
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_sing;
    }

    class Holder extends BaseRecycleHolder {
        ImageView img;
        TextView sing;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
