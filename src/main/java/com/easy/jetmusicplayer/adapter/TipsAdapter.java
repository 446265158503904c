/*
 * Shows search results grouped by site. Each row holds the site's name, its circular icon and a
 * nested RecyclerView. initList fills that nested list with one kind of result, using the matching
 * adapter from this package. setInfo picks the header style: style 1 repeats the search input
 * instead of the more button. The more button sends the site's bean, carrying the input and the
 * title chosen in initList, to SerachMoreActivity.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SerachMoreActivity;
import com.easy.jetmusicplayer.entity.TipsBean;

public class TipsAdapter extends BaseRecycleAdapter<TipsBean> {

    /**
     * Style 1 shows the input text in each row; any other value shows the more button.
     */
    private int style = 0;
    private String input;

    /**
     * Stores the values without rebinding, so they apply from the next bind.
     */
    public void setInfo(int style, String input) {
        this.style = style;
        this.input = input;
    }

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {
        final Holder holder = (Holder) h;

        if (style == 1) {
            holder.tips_input.setText(input);
            holder.tips_input.setVisibility(View.VISIBLE);
            holder.tips_more.setVisibility(View.GONE);
        } else {
            holder.tips_input.setVisibility(View.GONE);
            holder.tips_more.setVisibility(View.VISIBLE);
        }

        // initList runs on every bind before any tap, so the bean sent by the more button already
        // has its title set for the kind shown.
        initList(holder.rv, position);

        holder.tips_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SerachMoreActivity.class);

                TipsBean bean = dataSource.get(position);
                // The input is written onto the bean at tap time so that the Intent carries it; it
                // is null if setInfo was never called.
                bean.setM_input(input);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
            }
        });

        holder.tips_name.setText(dataSource.get(position).getSite_name());
        GlideUtil.showCircle(activity, dataSource.get(position).getSite_pic_url(), holder.tips_img);

        Point displayPoint = new Point();
    }

    /**
     * Only the first non-empty kind is shown, checked in the order songs, playlists, artists,
     * albums. Each item gets the group's site_id, and the group title is set to match. If all are
     * empty, rv is left with no adapter, so a recycled row shows nothing of another site.
     */
    private void initList(RecyclerView rv, int position) {

        // A kind counts as empty when its list is null or has no items.
        if (dataSource.get(position).getSongs() != null && !dataSource.get(position).getSongs().isEmpty()) {
            for (int i = 0; i < dataSource.get(position).getSongs().size(); i++) {
                // site_id is written onto every song in the group, replacing any value it already
                // had.
                dataSource.get(position).getSongs().get(i).setSite_id(dataSource.get(position).getSite_id());
            }

            SongAdapter songAdapter = new SongAdapter();
            // Both flags are false, so a tapped song plays alone and is recorded in history rather
            // than passing the whole group to MusicUtil.change.
            songAdapter.setInfo(false, false);
            ViewUtil.setRecycle(activity, rv, songAdapter);
            songAdapter.addDataAll(dataSource.get(position).getSongs());

            dataSource.get(position).setM_titles(activity.getString(R.string.songs));
        } else if (dataSource.get(position).getPlaylists() != null && !dataSource.get(position).getPlaylists().isEmpty()) {
            // A new adapter is built on every bind, so a recycled row never reuses the previous
            // site's nested adapter or data.
            SongListsAdapter songListsAdapter = new SongListsAdapter();
            for (int i = 0; i < dataSource.get(position).getPlaylists().size(); i++) {
                dataSource.get(position).getPlaylists().get(i).setSite_id(dataSource.get(position).getSite_id());
            }

            ViewUtil.setRecycle(activity, rv, songListsAdapter);
            songListsAdapter.addDataAll(dataSource.get(position).getPlaylists());
            dataSource.get(position).setM_titles(activity.getString(R.string.playlists));
        } else if (dataSource.get(position).getArtists() != null && !dataSource.get(position).getArtists().isEmpty()) {
            for (int i = 0; i < dataSource.get(position).getArtists().size(); i++) {
                dataSource.get(position).getArtists().get(i).setSite_id(dataSource.get(position).getSite_id());
            }

            SingAdapter singAdapter = new SingAdapter();
            ViewUtil.setRecycle(activity, rv, singAdapter);
            singAdapter.addDataAll(dataSource.get(position).getArtists());
            dataSource.get(position).setM_titles(activity.getString(R.string.artists));
        } else if (dataSource.get(position).getAlbums() != null && !dataSource.get(position).getAlbums().isEmpty()) {
            for (int i = 0; i < dataSource.get(position).getAlbums().size(); i++) {
                dataSource.get(position).getAlbums().get(i).setSite_id(dataSource.get(position).getSite_id());
            }

            AlbumAdapter albumAdapter = new AlbumAdapter();
            ViewUtil.setRecycle(activity, rv, albumAdapter);
            albumAdapter.addDataAll(dataSource.get(position).getAlbums());
            dataSource.get(position).setM_titles(activity.getString(R.string.albums));
        } else {
            rv.setAdapter(null);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_tips;
    }

    class Holder extends BaseRecycleHolder {
        ImageView tips_img;
        TextView tips_input, tips_name, tips_more;
        FrameLayout adcontainer;
        RecyclerView rv;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
