package com.easy.jetmusicplayer.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 描述：通知权限检查
 */
public class NotificationsUtils {

    /**
     * Whether the user allows this app's notifications.
     */
    public static boolean isOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
