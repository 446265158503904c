/*
 * Binds songs to item_song rows and chooses between two behaviours from isEdit and the hosting
 * activity. In the normal mode, a tap makes the song MusicUtil's current song. It then either
 * hands the whole list to MusicUtil.change or records history, and reopens PlaysActivity. The
 * delete icon asks for confirmation, then removes the song from its saved playlist and from the
 * list. When isEdit is set and the host is PlaysActivity, the current song is highlighted and its
 * index is stored in MusicUtil.musicPosition. In that mode, taps and deletes go to
 * onAdapterClickListener instead.
 */
package com.easy.jetmusicplayer.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;
import com.easy.customlibrary.adapter.holder.BaseRecycleHolder;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.interfaces.OnDialogClickListener;
import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.PlaysActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.util.MusicUtil;

import java.util.List;

public class SongAdapter extends BaseRecycleAdapter<SongBean> {

    /**
     * isEdit with a PlaysActivity host selects queue mode. isAddAll makes a tap pass the whole
     * list to MusicUtil.change. isDelete, together with isEdit, shows the delete icons.
     */
    private boolean isEdit = false, isAddAll = false, isDelete = false;
    private BaseDialog dialog;
    private onListempty onlistempty;

    @Override
    public BaseRecycleHolder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBind(BaseRecycleHolder h, final int position) {

        // Fills an empty song_id from id, so that later song_id comparisons and database lookups
        // work for beans that carry only id. A bean with neither value stays unchanged.
        if (dataSource.get(position).getSong_id() == null || dataSource.get(position).getSong_id().equals("")) {
            if (dataSource.get(position).getId() != null && !dataSource.get(position).getId().equals("")) {
                dataSource.get(position).setSong_id(dataSource.get(position).getId());
            }
        }

        final Holder holder = (Holder) h;
        // Rows are recycled, so every badge is hidden first and shown again only when this song
        // needs it.
        holder.delete.setVisibility(View.GONE);
        holder.not_free.setVisibility(View.GONE);
        holder.not_play.setVisibility(View.GONE);

        // not_free shows unless pay_play is exactly "free"; a null pay_play counts as not free.
        if (dataSource.get(position).getPay_play() == null || !dataSource.get(position).getPay_play().equals("free")) {
            holder.not_free.setVisibility(View.VISIBLE);
        }
        // not_play shows for any can_play value other than 1.
        if (dataSource.get(position).getCan_play() != 1) {
            holder.not_play.setVisibility(View.VISIBLE);
        }

        // The delete icon needs both flags: edit mode from setInfo and delete mode from setDelete.
        if (isEdit && isDelete) {
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.sing.setText(dataSource.get(position).getSinger_name());
        holder.song.setText(dataSource.get(position).getSong_name());
        GlideUtil.showArc(activity, dataSource.get(position).getPic_url(), holder.img, DisplayUtil.dp2px(activity, 1));

        // Colours are reset on every bind because queue mode may have left the focus colour on
        // this recycled row.
        holder.song.setTextColor(activity.getResources().getColor(R.color.colorText));
        holder.sing.setTextColor(activity.getResources().getColor(R.color.colorHint));

        // The normal branch runs unless isEdit is true and the host class is exactly
        // PlaysActivity; a subclass of PlaysActivity still takes this branch.
        if (!isEdit || activity.getClass() != PlaysActivity.class) {
            holder.img.setVisibility(View.VISIBLE);

            holder.content_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped bean becomes MusicUtil.songBean, and canStart is raised before
                    // the player screen opens.
                    MusicUtil.canStart = true;
                    MusicUtil.songBean = dataSource.get(position);
                    // With isAddAll, the whole list goes to MusicUtil.change; otherwise only a
                    // history entry for this song is inserted.
                    if (isAddAll) {
                        MusicUtil.change(activity, dataSource);
                    } else {
                        SongHistoryUtil.insert(activity, MusicUtil.getSongHistory(dataSource.get(position)));
                    }

                    // Any open PlaysActivity is passed to ActivityCollector.finishActivity before
                    // a new one is started with this bean.
                    ActivityCollector.finishActivity(PlaysActivity.class);

                    activity.startActivity(new Intent(activity, PlaysActivity.class).putExtra("bean", dataSource.get(position)));
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DialogUtil receives the current dialog field, and its return value replaces
                    // that field. The listener dismisses the dialog before deleting anything.
                    dialog = DialogUtil.showDialog(activity, dialog, R.layout.dialog_one, new OnDialogClickListener() {
                        @Override
                        public void onClick(int button_clild, String input, int type) {
                            dialog.dismiss();
                            // Only songs with a songlist_id are removed from the database; songs
                            // without one are only dropped from the shown list.
                            if (dataSource.get(position).getSonglist_id() != null && !dataSource.get(position).getSonglist_id().equals("")) {
                                com.easy.customlibrary.db.dao.SongBean dbbean = new com.easy.customlibrary.db.dao.SongBean();
                                dbbean.setSonglist_id(dataSource.get(position).getSonglist_id());

                                // The loop prefers the stored row whose songlist_id matches the
                                // current song's. If none matches, the last pass falls back to the
                                // first row and copies its songlist_id onto MusicUtil.songBean.
                                // Example: rows A and B while the current song has C. At i=0 there
                                // is no match; at i=1 there is no match and it is the last row, so
                                // A is deleted and the current song's songlist_id becomes A. With
                                // no rows, the new bean is deleted, carrying only songlist_id.
                                List<com.easy.customlibrary.db.dao.SongBean> dels = SongUtil.queryOne(activity, dataSource.get(position).getSong_id(), dataSource.get(position).getSonglist_id());
                                for (int i = 0; i < dels.size(); i++) {
                                    if (dels.get(i).getSonglist_id().equals(MusicUtil.songBean.getSonglist_id())) {
                                        dbbean = dels.get(i);
                                        break;
                                    }
                                    if (i == dels.size() - 1) {
                                        dbbean = dels.get(0);
                                        MusicUtil.songBean.setSonglist_id(dbbean.getSonglist_id());
                                    }
                                }
                                SongUtil.delete(activity, dbbean);

                                // Called after the delete with this playlist's id; its return
                                // value is not used here.
                                SongUtil.getCollectSongNum(MusicApplication.mContext, dataSource.get(position).getSonglist_id());
                            }

                            // Removes by the position captured at bind time. The rebind that
                            // follows also refreshes the positions captured by every other row's
                            // listeners.
                            dataSource.remove(position);

                            // onEmpty(true) fires only when the last song is removed and a
                            // listener has been set.
                            if (dataSource.size() == 0) {
                                if (onlistempty != null) {
                                    onlistempty.onEmpty(true);
                                }
                            }

                            notifyDataSetChanged();
                        }
                    }, MusicApplication.mContext.getString(R.string.delsongfromlist, dataSource.get(position).getSong_name()));
                    dialog.show();
                }
            });
        } else {
            // Queue mode hides the cover image.
            holder.img.setVisibility(View.GONE);

            // Marks the current song by matching song_id and stores this index as
            // MusicUtil.musicPosition.
            if (dataSource.get(position).getSong_id().equals(MusicUtil.songBean.getSong_id())) {
                holder.song.setTextColor(activity.getResources().getColor(R.color.colorFocus));
                holder.sing.setTextColor(activity.getResources().getColor(R.color.colorFocus));
                MusicUtil.musicPosition = position;
            }

            holder.content_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is left to the host: the bean and its position are only passed to
                    // onAdapterClickListener.
                    MusicUtil.canStart = true;
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.setOnItemClick(dataSource.get(position), position);
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is ignored when one song remains. Otherwise, the bean is flagged
                    // with setDelete(true) and sent through the same item-click callback as a
                    // plain tap.
                    if (dataSource.size() > 1) {

                        SongBean bean = dataSource.get(position);
                        bean.setDelete(true);
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.setOnItemClick(bean, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the mode flags without rebinding, so they take effect only on the next bind.
     */
    public void setInfo(boolean isEdit, boolean isAddAll) {
        this.isEdit = isEdit;
        this.isAddAll = isAddAll;
    }

    /**
     * Rebinds every row so the delete icons appear or disappear at once.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    public void setOnemptyListener(onListempty onlistempty) {
        this.onlistempty = onlistempty;
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_song;
    }

    class Holder extends BaseRecycleHolder {
        ImageView img, delete, not_free, not_play;
        TextView sing, song;
        View content_view;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Called when a confirmed delete empties the list; the adapter only ever passes true.
     */
    public interface onListempty {
        void onEmpty(boolean isempty);
    }
}
