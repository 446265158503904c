/*
 * Shows short toasts from anywhere through one context that init stores; init must run before
 * either show.
 */
package com.easy.customlibrary.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context given to init (MusicApplication.onCreate).
 */
public class ToastUtil {
    /**
     * Held in a static field for the life of the process, so it should be the application context,
     * not an activity.
     */
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context;
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
