/*
 * Builds and shows progress dialogs, custom-layout dialogs and bottom-anchored popup windows on an
 * Activity. The two dialog helpers take the caller's previous instance, close it, create a fresh
 * one and return it. The caller keeps the returned reference and passes it back next time, and
 * hindDialog dismisses such a reference. The popup helpers anchor their window at the bottom of
 * the window that holds the given view.
 */
package com.easy.customlibrary.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.easy.customlibrary.R;
import com.easy.customlibrary.interfaces.OnDialogClickListener;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.customlibrary.widget.CustomProgressDialog;

public class DialogUtil {

    /**
     * 显示ProgressDialog
     */
    public static CustomProgressDialog showProgress(Activity activity, CustomProgressDialog customProgressDialog, String description) {
        // With no Activity nothing is shown and null is returned, which the caller then holds as
        // its dialog reference.
        if (null == activity) {
            return null;
        }
        if (null != customProgressDialog) {
            // The old dialog is cancelled whether or not it is showing, before the new one
            // replaces it.
            customProgressDialog.cancel();
        }
        customProgressDialog = new CustomProgressDialog(activity, description);
        customProgressDialog.show();
        return customProgressDialog;
    }

    // 隐藏Dialog
    public static void hindDialog(BaseDialog hindDialog) {
        if (null != hindDialog) {
            hindDialog.dismiss();
        }

    }

    /**
     * 显示自定义布局的对话框
     */
    public static BaseDialog showDialog(Activity activity, BaseDialog baseDialog, int layout, OnDialogClickListener listener, String description) {
        if (null == activity) {
            return null;
        }
        // Here the old dialog is dismissed only while it is showing; otherwise it is just
        // replaced.
        if (null != baseDialog && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        baseDialog = new BaseDialog(activity, layout, description, listener);
        baseDialog.show();
        return baseDialog;
    }


    public static void showPop(final Activity activity, int layout, View view) {
        // The window is full width and as tall as its content; it is not returned, so the caller
        // has no handle to dismiss it.
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(LayoutInflater.from(activity).inflate(layout, null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示全屏的popwindow，点击内容视图时关闭
     *
     * @param activity
     * @param v
     * @param view
     */
    public static PopupWindow showPop(final Activity activity, View v, View view) {
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(v);
        // A tap anywhere on the content view dismisses the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorTranslucent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }


}
