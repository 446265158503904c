/*
 * Checks and requests Android runtime permissions, and opens the app's notification settings. The
 * string constants are short aliases for Manifest permission names. checkPermission runs
 * isLackPermission over each given name and joins the missing ones. requestPermission asks for
 * them with ConstantUtil.PERMISSION_CODE, so the outcome arrives in the activity's
 * onRequestPermissionsResult under that code.
 */
package com.easy.customlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Note:动态获取权限授权类
 */
public class PermissionUtil {

    /**
     * Short aliases for Manifest permission names, to be passed to the check and request methods.
     */
    public static final String Write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String Camera = Manifest.permission.CAMERA;
    public static final String Read = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String Call = Manifest.permission.CALL_PHONE;
    public static final String LocalCoarse = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String LocalFine = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String Lock = Manifest.permission.DISABLE_KEYGUARD;
    public static final String LockWake = Manifest.permission.WAKE_LOCK;

    /**
     * 检查权限，返回缺少的权限（以逗号分隔）
     *
     * @param context
     * @param permissions
     * @return
     */
    public static String checkPermission(Context context, String... permissions) {
        // Returns "" when nothing is missing or no names are passed. For example, with only Camera
        // and Read denied, checkPermission(ctx, Write, Camera, Read) returns
        // android.permission.CAMERA,android.permission.READ_EXTERNAL_STORAGE.
        String result = "";
        for (String permission : permissions)
            if (isLackPermission(context, permission)) {
                // A comma goes only between names, never before the first one.
                if (!result.equals("")) result += ",";
                result += permission;
            }
        return result;
    }

    /**
     * 检查是否有权限，没有有返回true
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean isLackPermission(Context context, String permission) {
        // Compares against PERMISSION_DENIED, so true means the permission is not granted.
        return ActivityCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 申请权限
     *
     * @param context
     * @param permissions
     */
    public static void requestPermission(Activity context, String... permissions) {
        // Returns at once; the outcome of the system dialog is delivered asynchronously.
        ActivityCompat.requestPermissions(context, permissions, ConstantUtil.PERMISSION_CODE);
    }


    /**
     * 打开通知设置界面
     */
    public static void requestNotification(Activity activity, String PackageName, int Uid) {
        Intent intent = null;
        // Before Android 8 the settings screen reads the app_package and app_uid extras; from
        // Android 8 on the next branch sends the package as EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", PackageName);
            intent.putExtra("app_uid", Uid);
            // Started without requesting a result, so nothing comes back to the activity when the
            // user leaves the settings screen.
            activity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("android.provider.extra.APP_PACKAGE", PackageName);
            activity.startActivity(intent);
        }
    }

}
