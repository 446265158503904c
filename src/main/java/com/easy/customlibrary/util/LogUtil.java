/*
 * Provides a debug-log wrapper and a helper that replaces a CustomProgressDialog with a new one.
 */
package com.easy.customlibrary.util;

import android.content.Context;
import android.util.Log;

import com.easy.customlibrary.widget.CustomProgressDialog;

public class LogUtil {

    /**
     * Null arguments are logged as the text "null". The tag is the title plus a fixed arrow, e.g.
     * log("ImageUtil", "x") logs x under the tag ImageUtil----------------->>.
     */
    public static void log(String title, String content) {
        if (content == null) {
            content = "null";
        }
        if (title == null){
            title = "null";
        }
        Log.d(title + "----------------->>", content);
    }


    /**
     * Any existing dialog is cancelled before a new one is shown with the message. Java passes the
     * reference by value, so the caller must store the returned dialog to cancel it later.
     */
    public static CustomProgressDialog showProgress(Context context, CustomProgressDialog progressDialog,
                                      String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new CustomProgressDialog(context, message);
        progressDialog.show();
        return progressDialog;
    }
}
