/*
 * Stores four ContactRecord settings in the preferences table "contactRecord" and rebuilds a
 * record from them. save and get must use the same key strings, or values will not round-trip.
 */
package com.easy.jetmusicplayer.util;

import android.content.SharedPreferences;

import com.easy.customlibrary.record.ContactRecord;
import com.easy.customlibrary.record.DateRecord;
import com.easy.jetmusicplayer.MusicApplication;

/**
 * 描述：存储sp数据
 */
public class SpUtil {
    private static final String TABLE_NAME = "contactRecord";

    public static void save(ContactRecord contactRecord) {
        SharedPreferences.Editor editor = DateRecord.getsharedPreferencesEditor(MusicApplication.mContext, TABLE_NAME);
        editor.putBoolean("isOpen", contactRecord.isOpen());
        editor.putBoolean("enableLockedPlayer", contactRecord.enableLockedPlayer());
        editor.putInt("musicType", contactRecord.getMusicType());
        editor.putInt("musicPosition", contactRecord.getMusicPosition());
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * Returns a new record on each call, so changes made to it persist only after save.
     */
    public static ContactRecord get() {
        ContactRecord contactRecord = new ContactRecord();
        SharedPreferences sharedPreferences = DateRecord.getsharedPreferences(MusicApplication.mContext, TABLE_NAME);
        contactRecord.setOpen(sharedPreferences.getBoolean("isOpen", false));
        // Missing keys default to false for isOpen, true for enableLockedPlayer, and 0 for type
        // and position.
        contactRecord.setEnableLockedPlayer(sharedPreferences.getBoolean("enableLockedPlayer", true));
        contactRecord.setMusicType(sharedPreferences.getInt("musicType", 0));
        contactRecord.setMusicPosition(sharedPreferences.getInt("musicPosition", 0));
        return contactRecord;
    }
}
