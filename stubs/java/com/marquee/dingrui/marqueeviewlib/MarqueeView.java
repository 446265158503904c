// A small replacement for the marquee library com.marquee.dingrui.marqueeviewlib, written for this
// project from the app's calls.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One line of text that keeps rolling from right to left, a copy following the text after a gap.
 * Text size and colour come from android:textSize and android:textColor in the layout.
 */
public class MarqueeView extends View {
    private static final float SPEED_DP_PER_SECOND = 40f;
    private static final float GAP_DP = 48f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String content = "";
    private float offset = 0;
    private boolean rolling = true;
    /** Time of the last drawn frame, 0 when rolling starts afresh. */
    private long lastFrame = 0;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Sorted as obtainStyledAttributes requires: textSize comes before textColor.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        a.recycle();
    }

    /**
     * Shows text, rolling from its start again.
     */
    public void setContent(String text) {
        content = text;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Holds the text where it is. */
    public void stopRoll() {
        rolling = false;
    }

    /** Rolls on from where stopRoll left the text. */
    public void continueRoll() {
        rolling = true;
        lastFrame = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(paint.measureText(content)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float loop = paint.measureText(content) + GAP_DP * density;
        long now = SystemClock.uptimeMillis();
        if (rolling && lastFrame != 0) {
            offset = (offset + (now - lastFrame) * SPEED_DP_PER_SECOND * density / 1000f) % loop;
        }
        lastFrame = now;
        float x = getPaddingLeft() - offset;
        float y = (getHeight() + getPaddingTop() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(content, x, y, paint);
        canvas.drawText(content, x + loop, y, paint);
        if (rolling) {
            postInvalidateOnAnimation();
        }
    }
}
