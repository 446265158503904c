/*
 * Sends a bare Handler message that carries only a what code; TimeCountDown uses it to post the
 * countdown seconds.
 */
package com.easy.customlibrary.util;

import android.os.Handler;
import android.os.Message;

public class MessageUtil {


    /**
     * 创建一条消息对象
     *
     * @param mHandler
     * @param what
     */
    public static void sendMessage(Handler mHandler, int what) {
        // A new Message is built on every call, and mHandler must be non-null.
        Message message = getMessage();
        message.what = what;
        mHandler.sendMessage(message);
    }


    /**
     * 创建一条消息对象
     *
     * @return
     */
    private static Message getMessage() {
        return new Message();
    }
}
