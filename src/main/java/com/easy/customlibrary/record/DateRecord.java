/*
 * Static helpers that open an app-private SharedPreferences file by name, or an editor on it.
 */
package com.easy.customlibrary.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private SharedPreferences files by name.
 */
public class DateRecord {

    public static SharedPreferences getsharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new Editor; its changes stay pending until the caller commits or applies
     * it.
     */
    public static SharedPreferences.Editor getsharedPreferencesEditor(Context context, String name) {
        return getsharedPreferences(context, name).edit();
    }
}
