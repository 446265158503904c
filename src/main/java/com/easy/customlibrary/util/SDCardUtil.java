/*
 * Reports the external storage root path and its free space in bytes, checking first that the
 * storage is mounted.
 */
package com.easy.customlibrary.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Note:SD卡工具类
 */
public class SDCardUtil {

    /**
     * 取sd卡路径
     **/
    public static String getSDCardPath() {
        // The path ends with a separator, so callers can append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 取SD卡的剩余空间
     */
    public static long getSDCardSize() {
        long size = 0;
        if (isSDCardEnable()) {
            StatFs statFs = new StatFs(getSDCardPath());
            // Four blocks are held back from the free count. With 1000 free blocks of 4096 bytes,
            // the result is (1000 - 4) × 4096 = 4,079,616 bytes.
            size = statFs.getAvailableBlocks() - 4;
            // getBlockSizeLong needs API 18, so older devices get 0. A result of 0 can also mean
            // the storage is not mounted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                return statFs.getBlockSizeLong() * size;
            else
                return 0;
        } else {
            return 0;
        }
    }

    /**
     * 判断 SD 卡是否可用
     *
     * @return
     */
    private static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
