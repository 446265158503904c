/*
 * A ScrollView that holds a touch gesture away from its parent until the content reaches an edge
 * and the finger keeps pulling past it. At that point it lets the parent intercept. Each move is
 * compared with the previous Y in oldY, and the logs do not change behaviour.
 */
package com.easy.jetmusicplayer.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScroll extends ScrollView {
    private static final String TAG="InnerScrollView";
    public MyScroll(Context context) {
        super(context);
    }

    public MyScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Y of the previous event in this view's coordinates, truncated to int.
     */
    private int oldY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN: " + ev.getY());
                oldY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "ACTION_MOVE: " + ev.getY());
                View childView = getChildAt(0);
                Log.e(TAG, "childView.getMeasuredHeight(): " + childView.getMeasuredHeight());
                Log.e(TAG, "getScrollY(): " + getScrollY());
                Log.e(TAG, "getHeight(): " + getHeight());
                //向下滑动
                if (getScrollY() == 0 && ev.getY() - oldY > 5) {
                    // At the top, with a downward pull of more than 5 px (for example oldY 100 to
                    // Y 108), the parent may take over.
                    Log.e(TAG, "ev.getY() - oldY " + (ev.getY() - oldY));
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (childView.getMeasuredHeight() <= getScrollY() + getHeight() && oldY - ev.getY() > 5) {
                    // At the bottom, for example content 1500 ≤ scroll 1000 + height 500, with an
                    // upward pull of more than 5 px.
                    Log.e(TAG, "ev.getY() - oldY " + (ev.getY() - oldY));
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Updated on every move, so the 5 px test compares consecutive events rather than
                // the distance from ACTION_DOWN.
                oldY = (int) ev.getY();
                break;
        }
        return super.onTouchEvent(ev);
    }
}
