/*
 * Full-screen pager over a list of image URLs passed in the Intent, opened at a given index. A
 * counter shows "current/total" and is updated on each page change; each page is a zoomable
 * PhotoView loaded through GlideUtil, and tapping a photo closes the screen.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.util.GlideUtil;
import com.easy.jetmusicplayer.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseActivity {
    private ViewPager vp;
    private TextView photo_num;
    private ArrayList<String> image;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_photo_view);

        // "list" supplies the URLs and "position" the start index, 0 when absent; position 2 in a
        // list of 5 shows "3/5".
        image = getIntent().getStringArrayListExtra("list");
        position = (getIntent().getIntExtra("position", 0));
        photo_num.setText((position+1)+"/"+image.size());

        PhotoPagerAdapte adapte = new PhotoPagerAdapte();
        vp.setAdapter(adapte);
        vp.setCurrentItem(position);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the pager so the counter matches the page shown.
                PhotoViewActivity.this.position = position;
                photo_num.setText((PhotoViewActivity.this.position+1)+"/"+image.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData(String requestCode, String json) {

    }

    @Override
    public void showErrorMsg(String msg) {

    }


    /**
     * Pages are built on demand from image, one PhotoView per URL.
     */
    public class PhotoPagerAdapte extends PagerAdapter{
        @Override
        public int getCount() {
            return image.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PhotoViewActivity.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The image is loaded into the view before it is added to the container and returned
            // as the page key.
            GlideUtil.show(PhotoViewActivity.this,image.get(position),photoView);

            container.addView(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the photo closes the whole viewer.
                    finish();
                }

                public void onOutsidePhotoTap() {

                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return view == object;
        }

    }
}
