/*
 * Binds songs to item_songselect rows with a checkbox, so several songs can be picked. Selection
 * is stored in each bean's select flag. A tap toggles the checkbox, copies its state to the bean
 * and reports the bean to onAdapterClickListener. onBind restores the checkbox from the flag.
 * checkAll can append songs and set every flag at once, and getSelect collects the flagged beans.
 */
package com.easy.jetmusicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.entity.SongBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SongSelectAdapter extends BaseRecycleAdapter<SongBean> {

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {

        // Serialises the whole bean with a new Gson on every bind, only for logging.
        LogUtil.log("imortsong", new Gson().toJson(dataSource.get(position)));

        final Holder holder = (Holder) h;
        GlideUtil.showArc(activity, dataSource.get(position).getPic_url(), holder.img, DisplayUtil.dp2px(activity, 1));
        holder.song.setText(dataSource.get(position).getSong_name());
        holder.sing.setText(dataSource.get(position).getSinger_name());
        // The checkbox state comes from the bean, not the view, so a recycled row never keeps
        // another song's tick.
        holder.cb.setChecked(dataSource.get(position).isSelect());

        // Both badges are hidden first because rows are recycled; the checks below show them again
        // when needed.
        holder.not_free.setVisibility(View.GONE);
        holder.not_play.setVisibility(View.GONE);

        if (dataSource.get(position).getCan_play() != 1) {
            holder.not_play.setVisibility(View.VISIBLE);
        }
        // A null pay_play counts as not free, the same as any value other than "free".
        if (dataSource.get(position).getPay_play() == null || !dataSource.get(position).getPay_play().equals("free")) {
            holder.not_free.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox flips from its current state, and the bean then copies it, keeping
                // the view and the data equal.
                holder.cb.setChecked(!holder.cb.isChecked());
                dataSource.get(position).setSelect(holder.cb.isChecked());

                if (onAdapterClickListener != null) {
                    onAdapterClickListener.setOnItemClick(dataSource.get(position), position);
                }
            }
        });
    }

    /**
     * Appends select when it is non-empty, then sets every bean, old and appended, to selAll and
     * rebinds. Example: 3 songs plus 2 passed with selAll true gives 5 beans, all selected.
     * Passing null with false just clears the 3 existing beans.
     */
    public void checkAll(boolean selAll, List<SongBean> select) {
        if (select != null && !select.isEmpty()) {
            dataSource.addAll(select);
        }

        for (int i = 0; i < dataSource.size(); i++) {
            dataSource.get(i).setSelect(selAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the flagged beans in list order; it is empty when none is flagged.
     */
    public List<SongBean> getSelect() {
        List<SongBean> songs = new ArrayList<>();
        for (SongBean bean : dataSource) {
            if (bean.isSelect()) {
                songs.add(bean);
            }
        }
        return songs;
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_songselect;
    }

    class Holder extends BaseRecycleHolder {
        ImageView img, not_free, not_play;
        TextView sing, song;
        CheckBox cb;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
