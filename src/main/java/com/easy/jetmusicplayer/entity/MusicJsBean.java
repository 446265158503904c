/*
 * Exposes click to JavaScript running in a WebView; calling it only writes a log entry.
 */
package com.easy.jetmusicplayer.entity;

import android.webkit.JavascriptInterface;

import com.easy.customlibrary.util.LogUtil;

public class MusicJsBean {
    @JavascriptInterface
    public void click(){
        LogUtil.log("JS","click");
    }
}
