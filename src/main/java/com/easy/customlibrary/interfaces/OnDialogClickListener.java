package com.easy.customlibrary.interfaces;

/**
 * Confirm click of a BaseDialog: button index, the dialog message and the clicked view id.
 */
public interface OnDialogClickListener {
    /**
     * id tells apart several clickable views of one dialog.
     */
    void onClick(int position, String text, int id);
}
