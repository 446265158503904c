/*
 * Vertical LinearLayout that builds its own children in code: a square icon on top and a centred
 * label below it. The label text is read once from the XML attributes, while the colour and icon
 * stay unset until setColor is called.
 */
package com.easy.customlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.easy.customlibrary.util.DisplayUtil;

/**
 * Bottom tab: an icon above a label; the label is the android:text of the layout.
 */
public class HorizontalView extends LinearLayout {
    private ImageView icon;
    private TextView label;

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // 24dp in pixels, e.g. 72 px at density 3.
        int size = DisplayUtil.dp2px(context, 24);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        // setTextSize with a single argument is measured in sp.
        label.setTextSize(12);
        // Asks only for android:text, so index 0 of the array is that attribute; a missing
        // attribute gives a null label.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(array.getText(0));
        // A TypedArray must be recycled once read.
        array.recycle();
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Label colour and icon as resources, e.g. (R.color.colorFocus, R.mipmap.home_focus).
     */
    public void setColor(int colorRes, int iconRes) {
        label.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        icon.setImageResource(iconRes);
    }
}
