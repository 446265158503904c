/*
 * List adapter for picking songs, where each row shows a song's picture, name, singer and a
 * checkbox. The checked state lives in each SongBean's select flag, so reused row views show the
 * right state when bound again. Tapping a row flips the flag and tells the click listener.
 * checkAll sets every flag, and getSelect collects the chosen songs.
 */
package com.easy.jetmusicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.customlibrary.adapter.BaseListAdapter;
import com.easy.customlibrary.adapter.holder.BaseHolder;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.entity.SongBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSongAdapter extends BaseListAdapter<SongBean> {
    @Override
    protected BaseHolder initHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void getView(final int position, BaseHolder h, View convertView) {
        final Holder holder=(Holder)h;
        GlideUtil.showArc(activity,dataSource.get(position).getPic_url(),holder.img, DisplayUtil.dp2px(activity,1));
        holder.song.setText(dataSource.get(position).getSong_name());
        holder.sing.setText(dataSource.get(position).getSinger_name());
        holder.cb.setChecked(dataSource.get(position).isSelect());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped first and its new state written to the bean, so the
                // listener already sees the updated flag.
                holder.cb.setChecked(!holder.cb.isChecked());
                dataSource.get(position).setSelect(holder.cb.isChecked());
                if(onAdapterClickListener!=null)onAdapterClickListener.setOnItemClick(dataSource.get(position),position);
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.item_songselect;
    }

    public void checkAll(boolean is){
        for(int i=0;i<dataSource.size();i++){
            dataSource.get(i).setSelect(is);
        }
        // One full refresh redraws every checkbox from the new flags.
        notifyDataSetChanged();
    }

    public List<SongBean> getSelect(){
        // Builds a new list in display order, which is empty when nothing is selected.
        List<SongBean> list=new ArrayList<>();
        for (SongBean bean:dataSource){
            if(bean.isSelect())list.add(bean);
        }
        return list;
    }



    class Holder extends BaseHolder{
        ImageView img;
        TextView song,sing;
        CheckBox cb;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
