/*
 * Queries ConnectivityManager for the state and type of the active network, and can open the
 * system wireless settings screen. isConnect is the only public check. The private isWifi and
 * isNetWork run the same test for an active Wi-Fi network. openNetSetting starts the settings
 * screen for a result identified by ConstantUtil.NETWORK_CODE.
 */
package com.easy.customlibrary.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 判断手机是否联网
     *
     * @param context
     * @return
     */
    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo describes the default network and is null when none is active; the
        // return expression treats null as offline.
        NetworkInfo info = connect.getActiveNetworkInfo();
        // True only for an active network in CONNECTED state; CONNECTING counts as offline.
        // 进行判断
        return connect != null
                && info != null
                && info.getState() == NetworkInfo.State.CONNECTED;
    }


    /**
     * 判断当前网络是否为WIFI
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netType = false;
        if (cm != null) { // 注意一些定制厂商有可能会出现null值
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only TYPE_WIFI counts. Mobile, Ethernet and other types return false, and so does
            // having no active network.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = true;
            }
        }
        return netType;
    }

    /**
     * 判断当前网络是否为WIFI
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    private static boolean isNetWork(Context context) {
        // Runs the same Wi-Fi test as isWifi and returns true only for an active Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netType = false;
        if (cm != null) { // 注意一些定制厂商有可能会出现null值
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = true;
            }
        }
        return netType;
    }


    /**
     * 打开网络设置界面
     */

    private static void openNetSetting(Activity context) {
        // The "/" passed here becomes the action but is replaced by ACTION_VIEW below. The
        // explicit component targets WirelessSettings in the system settings package.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");
        // The result comes back to the activity's onActivityResult with request code
        // ConstantUtil.NETWORK_CODE.
        context.startActivityForResult(intent, ConstantUtil.NETWORK_CODE);
    }


}
