package com.easy.jetmusicplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滚轮选择器。Shows five rows with the selected item in the middle; a vertical drag moves
 * the selection one item for each row height dragged (down selects earlier items).
 */
public class PickerView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected = 0;
    /**
     * How far the rows are drawn from their resting place while dragging, in pixels.
     */
    private float offset = 0;
    private float lastY;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * The selected item, "" when there are no items.
     */
    public String getText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        float centerY = getHeight() / 2f;
        for (int i = -ROWS / 2; i <= ROWS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * rowHeight + offset;
            // 1 in the middle down to 0 at the edges: the middle row is drawn largest and darkest.
            float near = Math.max(0, 1 - Math.abs(y - centerY) / centerY);
            paint.setTextSize(rowHeight * (0.4f + 0.3f * near));
            paint.setAlpha((int) (80 + 175 * near));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(data.get(index), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float rowHeight = getHeight() / (float) ROWS;
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > rowHeight / 2 && selected > 0) {
                    selected--;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
