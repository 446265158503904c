/*
 * Groups input-method and clipboard helpers; each call fetches the needed system service from the
 * given Context. Two private helpers show the soft keyboard for an EditText with SHOW_FORCED and
 * hide it through the view's window token. The public methods write a plain-text clip, read back
 * the primary clip's label and the first item's text, and try to clear the clipboard by resetting
 * its content.
 */
package com.easy.customlibrary.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Note:输入法的键盘操作类
 */
public class KeyBoardUtil {

    /**
     * 打开键盘
     *
     * @param context
     * @param editText
     */
    private static void openKeyBoard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭键盘
     *
     * @param context
     * @param editText
     */
    private static void hideKeyBoard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 放入内容到剪切板
     *
     * @param context
     * @param label
     * @param content
     */
    public static void putTextIntoClip(Context context, String label, String content) {
        // Replaces whatever is on the clipboard with a single plain-text item; label becomes the
        // clip's description label.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 获取剪切板内容
     *
     * @param context
     * @return 标签名、内容
     */
    public static String[] getTextFromClip(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null means nothing is on the clipboard; past this check the method always returns a
        // two-element array.
        if (!clipboardManager.hasPrimaryClip()) return null;
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        // A missing label becomes an empty string rather than null.
        String label = description.getLabel() != null ?
                description.getLabel().toString() : "";
        String content = "";
        try {
            // Only the first item is read. A missing clip, item or text yields "", and any
            // exception while reading is printed and leaves content as "".
            content = (clipData == null || clipData.getItemAt(0) == null || clipData.getItemAt(0).getText() == null) ?
                    "" : clipData.getItemAt(0).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes the clipboard label and text to the debug log, separated by ***.
        LogUtil.log("getTextFromClip", label + "***" + content);
        return new String[]{label, content};
    }

    /**
     * 清空剪切板
     *
     * @param context
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                // Writes the current clip back and then calls the deprecated setText(null). Any
                // exception along the way is swallowed, so callers get no sign of failure.
                ClipData data = clipboardManager.getPrimaryClip();
                clipboardManager.setPrimaryClip(data);
                clipboardManager.setText(null);
            } catch (Exception ignored) {

            }
        }
    }

}
