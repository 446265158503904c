/*
 * Binds playlists to item_songlist rows as a cover, a title and an introduction. A tap sets the
 * recomment flag on the bean and opens SongListDatailesActivity with it under "bean".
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
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongListDatailesActivity;
import com.easy.jetmusicplayer.entity.SongListBean;

public class SongListAdapter extends BaseRecycleAdapter<SongListBean> {

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {
        Holder holder = (Holder) h;
        // Sizes the cover from half of the screen width minus 30dp, using integer division.
        // Example: 1080px wide at 3x density gives (1080 − 90) / 2 = 495px.
        ViewUtil.setViewWidthAndHeight(holder.img, 1, 0, (DisplayUtil.widthPixels - DisplayUtil.dp2px(activity, 30)) / 2);
        GlideUtil.showArc(activity, dataSource.get(position).getImg_url(), holder.img, DisplayUtil.dp2px(activity, 10));
        holder.title.setText(dataSource.get(position).getName());
        holder.desc.setText(dataSource.get(position).getIntroduction());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongListBean bean = dataSource.get(position);
                // The flag is set on the bean held in dataSource before it goes into the Intent,
                // so it also stays set in this list.
                bean.setRecomment(true);

                activity.startActivity(new Intent(activity, SongListDatailesActivity.class).putExtra("bean", bean));
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_songlist;
    }

    class Holder extends BaseRecycleHolder {
        ImageView img;
        TextView title, desc;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }

    }
}
