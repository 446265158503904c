/*
 * Base holder that fills its subclass's view fields from the row view through
 * ViewBindUtil.bindViews.
 */
package com.easy.customlibrary.adapter.holder;

import android.view.View;

import com.easy.customlibrary.util.ViewBindUtil;

//自定义view的holder基类
public class BaseHolder {
    public BaseHolder(View view) {
        ViewBindUtil.bindViews(this, view);
    }
}
