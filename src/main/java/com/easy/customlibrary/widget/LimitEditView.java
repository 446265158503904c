package com.easy.customlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field used by the app's forms and search bars.
 */
public class LimitEditView extends AppCompatEditText {

    public LimitEditView(Context context, AttributeSet attrs) {
        // Two-argument constructor so the view can be inflated from XML.
        super(context, attrs);
    }
}
