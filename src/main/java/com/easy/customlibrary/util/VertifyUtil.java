package com.easy.customlibrary.util;

import android.net.Uri;

import java.math.BigDecimal;
import java.util.List;

/**
 * Empty checks and number comparison.
 */
public class VertifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Uri uri) {
        return uri == null || uri.toString().length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Compares two numbers given as text: 1 when the first is larger, 0 when equal, -1 otherwise.
     */
    public static int compare(String first, String second) {
        // Non-numeric text throws NumberFormatException; scale is ignored, so "2.50" and "2.5"
        // compare as 0.
        return new BigDecimal(first).compareTo(new BigDecimal(second));
    }
}
