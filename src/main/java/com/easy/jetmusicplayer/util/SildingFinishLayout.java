package com.easy.jetmusicplayer.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 描述：右滑关闭的布局。Dragging the touch view to the right moves the content along; letting go
 * past a third of the width calls the listener, otherwise the content springs back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener onSildingFinishListener;
    private float downX;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view whose horizontal drags are followed.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward drags move the content; scrollX is negative while moved right.
                scrollTo(-(int) Math.max(0, event.getRawX() - downX), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finish = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawX() - downX > getWidth() / 3f;
                scrollTo(0, 0);
                if (finish && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
                break;
        }
        return true;
    }
}
