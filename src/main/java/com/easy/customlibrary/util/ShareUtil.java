/*
 * Opens the system share chooser for a piece of plain text.
 */
package com.easy.customlibrary.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareUtil {
    //调用android程序分享文字
    public static void shareText(Context context, String title, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title is optional and is added only when non-empty.
        if ((title != null) && !TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if ((content != null) && !TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else {
            // Null or empty content ends the call without starting anything.
            return;
        }
        intent = Intent.createChooser(intent, "分享到：");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an Application, start the
        // chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
