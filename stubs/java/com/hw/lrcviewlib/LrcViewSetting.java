// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

import android.graphics.Color;

/**
 * Colours (ARGB) and sizes (px) of an LrcView; every setter returns this for chaining. Changes
 * show once LrcView.commitLrcSettings() lays the rows out again.
 */
public class LrcViewSetting {
    int normalRowColor = Color.GRAY;
    int normalRowTextSize = 40;
    /** The row playing now. */
    int heightRowColor = Color.WHITE;
    int heightLightRowTextSize = 40;
    /** The row under the centre line while the lyrics are dragged. */
    int trySelectRowColor = Color.WHITE;
    int trySelectRowTextSize = 40;
    /** The line across the centre shown while dragging, and the triangle at its right end. */
    boolean showSelectLine = true;
    boolean showTriangle = true;
    int selectLineColor = Color.GRAY;
    int selectLineTextSize = 25;
    /** The time tag of the row under the centre line, at the left end of the line. */
    boolean showTimeText = true;
    int timeTextColor = Color.GRAY;
    int timeTextSize = 30;
    /** The message drawn when there are no rows. */
    int messageColor = Color.GRAY;
    int messagePaintTextSize = 40;

    public LrcViewSetting setNormalRowColor(int color) {
        normalRowColor = color;
        return this;
    }

    public LrcViewSetting setNormalRowTextSize(int size) {
        normalRowTextSize = size;
        return this;
    }

    public LrcViewSetting setHeightRowColor(int color) {
        heightRowColor = color;
        return this;
    }

    public LrcViewSetting setHeightLightRowTextSize(int size) {
        heightLightRowTextSize = size;
        return this;
    }

    public LrcViewSetting setTrySelectRowColor(int color) {
        trySelectRowColor = color;
        return this;
    }

    public LrcViewSetting setTrySelectRowTextSize(int size) {
        trySelectRowTextSize = size;
        return this;
    }

    public LrcViewSetting setShowSelectLine(boolean show) {
        showSelectLine = show;
        return this;
    }

    public LrcViewSetting setShowTriangle(boolean show) {
        showTriangle = show;
        return this;
    }

    public LrcViewSetting setSelectLineColor(int color) {
        selectLineColor = color;
        return this;
    }

    /**
     * Height of the triangle at the right end of the select line.
     */
    public LrcViewSetting setSelectLineTextSize(int size) {
        selectLineTextSize = size;
        return this;
    }

    public LrcViewSetting setShowTimeText(boolean show) {
        showTimeText = show;
        return this;
    }

    public LrcViewSetting setTimeTextColor(int color) {
        timeTextColor = color;
        return this;
    }

    public LrcViewSetting setTimeTextSize(int size) {
        timeTextSize = size;
        return this;
    }

    public LrcViewSetting setMessageColor(int color) {
        messageColor = color;
        return this;
    }

    public LrcViewSetting setMessagePaintTextSize(int size) {
        messagePaintTextSize = size;
        return this;
    }
}
