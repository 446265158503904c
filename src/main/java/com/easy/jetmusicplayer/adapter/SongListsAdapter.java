/*
 * Binds playlists to compact item_songlists rows showing the name and a cover, with 1dp passed to
 * GlideUtil.showArc. A tap opens SongListDatailesActivity with the bean under "bean". Unlike
 * SongListAdapter, it neither resizes the cover nor sets the recomment flag. TipsAdapter uses it
 * for playlist results.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.entity.SongListBean;

public class SongListsAdapter extends BaseRecycleAdapter<SongListBean> {

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {
        Holder holder = (Holder) h;
        holder.songlist.setText(dataSource.get(position).getName());
        GlideUtil.showArc(activity, dataSource.get(position).getImg_url(), holder.img, DisplayUtil.dp2px(activity, 1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at tap time from the position captured at bind time.
                activity.startActivity(new Intent(activity, SongListDatailesActivity.class).putExtra("bean", dataSource.get(position)));
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_songlists;
    }

    class Holder extends BaseRecycleHolder {
        ImageView img;
        TextView songlist;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
