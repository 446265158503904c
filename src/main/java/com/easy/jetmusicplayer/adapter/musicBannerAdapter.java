/*
 * Supplies pages for a banner carousel from CarouselBean items. onCreateHolder builds one of two
 * holders by view type: type 1 gets an inflated banner_ads layout, and any other type gets a
 * full-size, centre-cropped ImageView. onBindView loads the bean's url with Glide only into image
 * holders; ad pages receive no data from this adapter.
 */
package com.easy.jetmusicplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.easy.customlibrary.entity.CarouselBean;
import com.easy.jetmusicplayer.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class musicBannerAdapter extends BannerAdapter<CarouselBean,musicBannerAdapter.BannerViewHolder> {

    private Activity context;
    /**
     * These are view-type numbers. Only ads is compared, so any type other than 1 gets an image
     * page.
     */
    private int ads=1,normal=0;

    public musicBannerAdapter(Activity context, List<CarouselBean> datas) {
        super(datas);
        this.context=context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BannerViewHolder holder;
        ImageView imageView = new ImageView(parent.getContext());
        if(viewType == ads ){
            View view = LayoutInflater.from(context).inflate(R.layout.banner_ads,parent,false);
            // The inflated view's layout params are replaced with MATCH_PARENT in both directions,
            // as ViewPager2 requires for its pages.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new adsbannerviewholder(view);
            return holder;
        }else{
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder = new normalbannerviewholder(imageView);
            return holder;
        }
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, CarouselBean data, int position, int size) {
        if (holder instanceof normalbannerviewholder) {
            // Glide is bound to the activity, so the load follows that activity's lifecycle.
            Glide.with(context).load(data.getUrl()).into( ((normalbannerviewholder) holder).imageView);
        }
    }

    //定义一个viewholder，方便调用
    class BannerViewHolder extends RecyclerView.ViewHolder{
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * For image pages, the item view is itself the ImageView, kept as imageView for binding.
     */
    class normalbannerviewholder extends BannerViewHolder{
        ImageView imageView;
        public normalbannerviewholder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
    /**
     * For ad pages, adsshow is looked up once, when the holder is created.
     */
    class adsbannerviewholder extends BannerViewHolder{
        FrameLayout adsshow;
        public adsbannerviewholder(@NonNull View itemView) {
            super(itemView);
            adsshow = itemView.findViewById(R.id.adsshow);
        }
    }

}
