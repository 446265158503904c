/*
 * Reads the app's versionName, and measures or empties its internal and external cache directories
 * by walking them recursively. getCacheSize sums file lengths through getSize, and clearCache
 * removes contents through deleteContent. Both walks treat a null directory as empty.
 */
package com.easy.customlibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import java.io.File;

/**
 * App version and the app's cache directories.
 */
public class PhoneUtil {

    /**
     * versionName of this app, "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; versionName is part of the basic info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Size of the internal and external cache directories, e.g. "1.20 MB".
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, and getSize
        // counts that as 0.
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Deletes everything inside the internal and external cache directories.
     */
    public static void clearCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    /**
     * Recursive total: a file counts its length, a directory the sum of its children, and a null
     * or missing path counts 0.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when access is denied; that directory then
        // counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Keeps the directory itself and deletes only what it contains. Failed deletes are ignored.
     */
    private static void deleteContent(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // Subdirectories are emptied first, because File.delete only removes an empty
                // directory.
                deleteContent(child);
            }
            child.delete();
        }
    }
}
