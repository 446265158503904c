package com.easy.customlibrary.model;

import com.easy.customlibrary.interfaces.OnDataLoadListener;
import com.easy.customlibrary.util.OkHttpUtil;

import okhttp3.RequestBody;

/**
 * Loads data from the server; the listener is called on an OkHttp worker thread.
 */
public class DataModel {

    /**
     * POSTs body (an empty form when null) to url; the reply text, or "" on failure, goes to the
     * listener.
     */
    public void getData(String url, RequestBody body, OnDataLoadListener onDataLoadListener) {
        // Returns at once. The listener runs later on an OkHttp thread, so it must switch threads
        // to touch views.
        OkHttpUtil.createRequest(url, body, onDataLoadListener);
    }
}
