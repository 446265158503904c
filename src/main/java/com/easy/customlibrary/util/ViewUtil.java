package com.easy.customlibrary.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.adapter.BaseRecycleAdapter;

/**
 * RecyclerView setup and view sizing helpers.
 */
public class ViewUtil {

    /**
     * Vertical list; the adapter gets the activity it inflates its rows with.
     */
    public static void setRecycle(Activity activity, RecyclerView rv, BaseRecycleAdapter<?> adapter) {
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Set before setAdapter, so the activity is already there once rows are created.
        adapter.setActivity(activity);
        rv.setAdapter(adapter);
    }

    /**
     * Two-column grid.
     */
    public static void setRecycleTwo(Activity activity, RecyclerView rv, BaseRecycleAdapter<?> adapter) {
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter.setActivity(activity);
        rv.setAdapter(adapter);
    }

    /**
     * type 0 sets only the width, 1 only the height, any other value both (in pixels).
     */
    public static void setViewWidthAndHeight(View view, int type, int width, int height) {
        // getLayoutParams is null until the view has been given params or added to a parent; this
        // method needs them present.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (type != 1) {
            params.width = width;
        }
        if (type != 0) {
            params.height = height;
        }
        // Reassigning the params requests a new layout; changing the fields alone would not.
        view.setLayoutParams(params);
    }
}
