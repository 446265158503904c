/*
 * Builds a detached view from a layout resource through the context's inflater.
 */
package com.easy.customlibrary.other.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates carousel pages.
 */
public class ViewFactory {

    public static View getView(Context context, int layout) {
        // No parent is given, so the caller must attach the view, and the root's own layout
        // attributes are not applied.
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
