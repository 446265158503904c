/*
 * Highlights ranges of a string by coloring them and enlarging them to 1.3 times the normal size.
 */
package com.easy.customlibrary.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class StringSpannerUtil {

    /**
     * start_end holds pairs of start and end indices, and a trailing unpaired value is ignored.
     * For example, setColor("abcdef", color, 0, 2, 4, 6) styles "ab" and "ef". Indices outside the
     * string make setSpan throw IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder setColor(String string, int color, int... start_end) {
        //步骤1：创建一个SpannableStringBuilder对象
        SpannableStringBuilder sb = new SpannableStringBuilder(string);

        //步骤2：创建一个ForegroundColorSpan对象
        for (int i = 0; i < start_end.length - 1; i += 2) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);

            //步骤3：利用SpannableStringBuilder对象的setSpan()方法，设置部分字段的颜色并放大
            sb.setSpan(redSpan, start_end[i], start_end[i + 1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a range's end takes its color and
            // size, while text inserted at its start does not.
            sb.setSpan(new RelativeSizeSpan(1.3f), start_end[i], start_end[i + 1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        return sb;
    }
}
