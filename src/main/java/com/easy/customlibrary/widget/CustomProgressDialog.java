/*
 * Dialog with no title on a fixed progress layout. A touch outside it does not close it, but back
 * still cancels it.
 */
package com.easy.customlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easy.customlibrary.R;

/**
 * Spinner dialog with an optional message (hidden when empty).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        TextView text = (TextView) findViewById(R.id.progress_message);
        text.setText(message);
        // A null or empty message gives GONE, so the text takes no space at all.
        text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
