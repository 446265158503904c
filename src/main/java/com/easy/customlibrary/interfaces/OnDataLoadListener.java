package com.easy.customlibrary.interfaces;

/**
 * Result of a request; the text is never null ("" on failure).
 */
public interface OnDataLoadListener {
    /**
     * Compare result with "" to tell a failure from a reply. May run off the main thread.
     */
    void onFinish(String result);
}
