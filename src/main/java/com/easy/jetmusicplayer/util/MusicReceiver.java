/*
 * Pauses playback on any broadcast it receives, whatever the action, after logging that action.
 * The pause happens only when isPlayerAvaliable() is true.
 */
package com.easy.jetmusicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.jetmusicplayer.MusicApplication;

public class MusicReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("music-receiver", intent.getAction());
        // The intent's action is never checked, so every intent delivered here leads to the same
        // test.
        if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
            MusicPlayerUtil.Companion.pause();
        }
    }

    /**
     * Checks the mobile and Wi-Fi networks through the application context and shows a toast when
     * neither one is connected.
     */
    private void getInternet() {
        ConnectivityManager manager = (ConnectivityManager) MusicApplication.
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (gprs.isConnected() || wifi.isConnected()) {
        } else {
            ToastUtil.show("没有网络连接");
        }
    }
}
