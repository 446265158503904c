/*
 * A LinearLayout that claims every touch event: returning true from onInterceptTouchEvent on the
 * first down keeps the whole gesture from its children and routes it to this view's own
 * onTouchEvent, logging each call.
 */
package com.easy.jetmusicplayer.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainerView extends LinearLayout {

    public InterceptScrollContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollContainerView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("pdwy", "ScrollContainer onInterceptTouchEvent");
        return true;
    }
}
