/*
 * Builds a dialog with no title from a layout chosen by the caller, then fills in its message and
 * wires its two buttons. The layout must contain all three ids, or findViewById returns null and
 * the constructor throws NullPointerException.
 */
package com.easy.customlibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easy.customlibrary.R;
import com.easy.customlibrary.interfaces.OnDialogClickListener;

/**
 * Message dialog on a layout holding dialog_message, dialog_confirm and dialog_cancel. Confirm
 * only calls the listener (the caller dismisses); cancel dismisses.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, int layout, final String message, final OnDialogClickListener listener) {
        super(activity);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0, the message and the confirm button's view id. The listener must not be
                // null.
                listener.onClick(0, message, v.getId());
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
