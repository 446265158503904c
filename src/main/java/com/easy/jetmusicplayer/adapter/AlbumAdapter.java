/*
 * Recycler adapter for album rows, each showing the album name and a picture with 1 dp rounded
 * corners. Tapping a row opens SongsActivity with type 2 and that album as "bean", which is the
 * album branch that loads its songs.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SongsActivity;
import com.easy.jetmusicplayer.entity.AlbumBean;

public class AlbumAdapter extends BaseRecycleAdapter<AlbumBean> {
    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder holder, final int position) {
        Holder hd=(Holder)holder;
        hd.album.setText(dataSource.get(position).getName());
        GlideUtil.showArc(activity,dataSource.get(position).getPic_url(),hd.img, DisplayUtil.dp2px(activity,1));

        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up by the position bound to this row. Type 2 must match
                // SongsActivity, which casts "bean" to AlbumBean for that value.
                activity.startActivity(new Intent(activity, SongsActivity.class)
                        .putExtra("bean",dataSource.get(position))
                        .putExtra("type",2));
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_ablum;
    }

    class Holder extends BaseRecycleHolder{
        TextView album;
        ImageView img;
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
