// A small replacement for the tab library com.androidkun.xtablayout, written for this project from
// the app's calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs sharing the width (scrolling when they do not fit). The selected tab is
 * drawn in the theme's accent colour with a bar under it. Tapping a tab selects it, or with a
 * ViewPager set up turns to its page, and turning pages selects their tabs.
 */
public class XTabLayout extends HorizontalScrollView {
    private static final int NORMAL_COLOR = 0xFF666666;
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final ColorStateList textColors;
    private final float density;
    private int selected = -1;
    private ViewPager viewPager;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        int selectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.BLACK;
        indicatorPaint.setColor(selectedColor);
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, NORMAL_COLOR});
    }

    /** One tab: a label, shown once added with addTab. */
    public class Tab {
        private final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(textColors);
            int padding = (int) (12 * density);
            view.setPadding(padding, 0, padding, 0);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * Appends tab; the first tab added is selected.
     */
    public void addTab(Tab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    selectTab(index);
                }
            }
        });
        if (selected < 0) {
            selectTab(0);
        }
    }

    /**
     * Replaces the tabs with one per page of the pager's adapter (set before this call), titled
     * with its page titles, and keeps tabs and pages in step from then on.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (!tabs.isEmpty()) {
            selectTab(pager.getCurrentItem());
        }
    }

    private void selectTab(int index) {
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == index);
        }
        View view = tabs.get(index).view;
        smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0) {
            View view = tabs.get(selected).view;
            float left = strip.getLeft() + view.getLeft();
            canvas.drawRect(left, getHeight() - 2 * density, left + view.getWidth(), getHeight(), indicatorPaint);
        }
    }
}
