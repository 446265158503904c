// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws lyric rows one under another with the row playing now centred and highlighted. A
 * vertical drag moves the rows under a centre line; when it ends the row under the line is
 * reported to the seek listener and stays centred until the next seekLrcToTime.
 */
public class LrcView extends View {
    private static final String MESSAGE = "No lyrics";
    private final LrcViewSetting setting = new LrcViewSetting();
    private final Paint rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final int touchSlop;
    private List<LrcRow> rows = new ArrayList<>();
    private ILrcViewSeekListener seekListener;
    private int currentRow = 0;
    /** Distance in px from the first row to the row drawn at the centre. */
    private float offset = 0;
    private boolean dragging = false;
    private float downY;
    private float downOffset;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rowPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LrcViewSetting getLrcSetting() {
        return setting;
    }

    /**
     * Redraws with the current settings; row spacing follows the row text sizes.
     */
    public void commitLrcSettings() {
        offset = currentRow * rowHeight();
        invalidate();
    }

    /**
     * Replaces the rows (as built by LrcDataBuilder) and goes back to the first one.
     */
    public void setLrcData(List<LrcRow> rows) {
        this.rows = rows;
        currentRow = 0;
        offset = 0;
        invalidate();
    }

    public void setLrcViewSeekListener(ILrcViewSeekListener listener) {
        seekListener = listener;
    }

    /**
     * Highlights and centres the last row starting at or before time (ms); before the first row
     * the first one.
     */
    public void seekLrcToTime(long time) {
        int row = 0;
        for (int i = 0; i < rows.size() && rows.get(i).getTime() <= time; i++) {
            row = i;
        }
        currentRow = row;
        if (!dragging) {
            offset = row * rowHeight();
        }
        invalidate();
    }

    private float rowHeight() {
        return Math.max(setting.normalRowTextSize, setting.heightLightRowTextSize) * 1.8f;
    }

    /** The row nearest the centre line. */
    private int centreRow() {
        return Math.round(offset / rowHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        if (rows.isEmpty()) {
            rowPaint.setColor(setting.messageColor);
            rowPaint.setTextSize(setting.messagePaintTextSize);
            canvas.drawText(MESSAGE, centreX, baseline(rowPaint, centreY), rowPaint);
            return;
        }
        float rowHeight = rowHeight();
        int tryRow = centreRow();
        for (int i = 0; i < rows.size(); i++) {
            float y = centreY + i * rowHeight - offset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            if (dragging && i == tryRow) {
                rowPaint.setColor(setting.trySelectRowColor);
                rowPaint.setTextSize(setting.trySelectRowTextSize);
            } else if (i == currentRow) {
                rowPaint.setColor(setting.heightRowColor);
                rowPaint.setTextSize(setting.heightLightRowTextSize);
            } else {
                rowPaint.setColor(setting.normalRowColor);
                rowPaint.setTextSize(setting.normalRowTextSize);
            }
            canvas.drawText(rows.get(i).getContent(), centreX, baseline(rowPaint, y), rowPaint);
        }
        if (dragging) {
            drawSelectLine(canvas, centreY, rows.get(tryRow));
        }
    }

    /** The centre line with the row's time at its left and a triangle at its right. */
    private void drawSelectLine(Canvas canvas, float y, LrcRow row) {
        if (setting.showSelectLine) {
            markPaint.setColor(setting.selectLineColor);
            canvas.drawLine(0, y, getWidth(), y, markPaint);
        }
        if (setting.showTimeText) {
            markPaint.setColor(setting.timeTextColor);
            markPaint.setTextSize(setting.timeTextSize);
            canvas.drawText(row.getTimeText(), getPaddingLeft(), y - markPaint.descent(), markPaint);
        }
        if (setting.showTriangle) {
            float half = setting.selectLineTextSize / 2f;
            float right = getWidth() - getPaddingRight();
            triangle.reset();
            triangle.moveTo(right, y - half);
            triangle.lineTo(right, y + half);
            triangle.lineTo(right - half * 1.7f, y);
            triangle.close();
            markPaint.setColor(setting.selectLineColor);
            canvas.drawPath(triangle, markPaint);
        }
    }

    private static float baseline(Paint paint, float centreY) {
        return centreY - (paint.ascent() + paint.descent()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float max = (rows.size() - 1) * rowHeight();
                    offset = Math.max(0, Math.min(max, downOffset - (event.getY() - downY)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    int row = centreRow();
                    offset = row * rowHeight();
                    invalidate();
                    if (seekListener != null) {
                        seekListener.onSeek(rows.get(row), rows.get(row).getTime());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                offset = currentRow * rowHeight();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
