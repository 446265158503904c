/*
 * Holds shared request codes for permission and network handling, plus date and time pattern
 * strings that are private to this class.
 */
package com.easy.customlibrary.util;

public class ConstantUtil {

    public static final int PERMISSION_CODE = 111;// 权限
    public static final int NETWORK_CODE = 222;// 网络

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";// 时间格式1
    private static final String FORMAT_TIMEONE = "yyyy-MM-dd";// 时间格式2
    private static final String FORMAT_TIMETWO = "HH:mm:ss";// 时间格式3
    private static final String FORMAT_TIMETHREE = "yyyy-MM-dd HH:mm";//时间格式4
}
