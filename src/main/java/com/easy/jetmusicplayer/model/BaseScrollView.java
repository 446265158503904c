/*
 * A ScrollView whose flings start at a quarter of the requested velocity, so a swipe coasts a
 * shorter distance; the constructors only pass their arguments through.
 */
package com.easy.jetmusicplayer.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

    public BaseScrollView(Context context) {
        super(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates toward zero: 4000 becomes 1000, and speeds from -3 to 3
        // become 0.
        super.fling(velocityY/4);
    }

}
