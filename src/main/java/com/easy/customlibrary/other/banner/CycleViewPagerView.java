package com.easy.customlibrary.other.banner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.easy.customlibrary.R;
import com.easy.customlibrary.entity.CarouselBean;
import com.easy.customlibrary.util.DisplayUtil;

import java.util.List;

/**
 * Carousel fragment: a ViewPager over given page views with a row of indicator dots. In cycle
 * mode the first and last views are copies of the last and first real pages (views.size() =
 * data size + 2); settling on a copy jumps to the real page, so swipes wrap around.
 */
public class CycleViewPagerView extends Fragment implements ViewPager.OnPageChangeListener {
    private CyclePager viewPager;
    private LinearLayout indicatorLayout;
    private List<View> views;
    private List<CarouselBean> infos;
    private boolean isCycle;
    private int indicatorNormal;
    private int indicatorSelected;
    /**
     * Last scroll state. It lets onPageSelected tell a jump without scrolling from a swipe.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private Handler curHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (CyclePager) view.findViewById(R.id.cycle_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    /**
     * false stops swiping by hand.
     */
    public void setScrollable(boolean scrollable) {
        // Needs onCreateView to have run, since viewPager is null before it. The same holds for
        // setOnTouchListener, setIndicatorCenter and setData.
        viewPager.scrollable = scrollable;
    }

    /**
     * Dot images for the other pages and for the current page.
     */
    public void setIndicatorDrawable(int normalRes, int selectedRes) {
        indicatorNormal = normalRes;
        indicatorSelected = selectedRes;
    }

    public void setIndicatorCenter() {
        // The cast requires the indicator's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * Sees every touch on the pager before it does; returning true consumes the event.
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        viewPager.touchListener = onTouchListener;
    }

    /**
     * Shows the views (one dot per data item) and starts on the first real page; a page click
     * goes to the listener when there is one.
     */
    public void setData(List<View> views, final List<CarouselBean> list, final ImageCycleViewListener listener) {
        // Call setCycle first: the data index mapping and the start page read isCycle. In cycle
        // mode views.size() must be list.size() + 2, e.g. 3 items and 5 views.
        this.views = views;
        this.infos = list;
        indicatorLayout.removeAllViews();
        int margin = DisplayUtil.dp2px(getContext(), 4);
        for (int i = 0; i < list.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, params);
        }
        if (listener != null) {
            for (int i = 0; i < views.size(); i++) {
                // Worked out per view, so each copy page reports the data index of the real page
                // it mirrors.
                final int index = getDataIndex(i);
                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(infos.get(index), index, v);
                    }
                });
            }
        }
        // Keeps every page attached, so swipes never re-add a view. Each page needs its own View
        // object, since one view cannot have two parents.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(new ViewAdapter());
        // In cycle mode page 0 is the copy of the last item, so the first real page is 1.
        viewPager.setCurrentItem(isCycle ? 1 : 0, false);
        // Sets the dots directly instead of waiting for a selection callback.
        setIndicator(viewPager.getCurrentItem());
    }

    /**
     * Gets a message (arg1 = current position) each time a page settles.
     */
    public void setCurHandle(Handler handler) {
        curHandle = handler;
    }

    /**
     * Position in the views list; in cycle mode 1 .. views.size() - 2 once settled.
     */
    public int getCurrentPostion() {
        return viewPager.getCurrentItem();
    }

    /**
     * Maps a view position to a data index. With 3 items: 0 to 2, 1 to 0, 3 to 2, 4 to 0. Java's %
     * keeps the sign, so adding size and taking % again makes -1 into 2. In cycle mode the list
     * must not be empty, as size 0 would divide by zero.
     */
    private int getDataIndex(int position) {
        if (!isCycle) {
            return position;
        }
        int size = infos.size();
        return ((position - 1) % size + size) % size;
    }

    private void setIndicator(int position) {
        int selected = getDataIndex(position);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == selected ? indicatorSelected : indicatorNormal);
        }
    }

    /**
     * A settled copy page jumps to its real page, which settles in turn; any other page is
     * reported to the handler.
     */
    private void onSettled() {
        int position = viewPager.getCurrentItem();
        // With two views or fewer there are no copies to jump from.
        if (isCycle && views.size() > 2) {
            if (position == 0) {
                // Copy of the last item: jump to the real last page, e.g. 3 of 5 views. The
                // handler is not told here; the jump settles through onPageSelected and reports
                // the real page.
                viewPager.setCurrentItem(views.size() - 2, false);
                return;
            }
            if (position == views.size() - 1) {
                // Copy of the first item: jump to the real first page.
                viewPager.setCurrentItem(1, false);
                return;
            }
        }
        if (curHandle != null) {
            // arg1 is the view position, not the data index, and what is always 0.
            curHandle.sendMessage(curHandle.obtainMessage(0, position, 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
        // A jump without scrolling gets no state change, so it settles here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onSettled();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored before settling so that the jump's onPageSelected sees the idle state.
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onSettled();
        }
    }

    /**
     * Click on a carousel page: its data item, the data index and the clicked view.
     */
    public interface ImageCycleViewListener {
        void onImageClick(CarouselBean info, int position, View imageView);
    }

    private class ViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the adapter's page keys.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager that can refuse swipes and lets a touch listener see every event first.
     */
    public static class CyclePager extends ViewPager {
        private boolean scrollable = true;
        private View.OnTouchListener touchListener;

        public CyclePager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A consumed event never reaches the pager, so neither swipe nor page click happens.
            if (touchListener != null && touchListener.onTouch(this, ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When not scrollable, the pager never takes events from its children and ignores
            // drags, so page clicks still work.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
