package com.easy.customlibrary.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Note:系统通知
 */
public class SystemUtil {

    public static void vibrate(Context activity, long milliseconds) {
        // Vibrates once for the given duration using the single-argument vibrate call.
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void Ring(Context context, long milliseconds) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        // MediaPlayer.create already prepares the player, so the prepare call below throws and is
        // caught. With no ringtone set, or one that cannot be played, there is no player and
        // nothing to ring.
        MediaPlayer mMediaPlayer = uri == null ? null : MediaPlayer.create(context, uri);
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
        try {
            // Sleeps on the calling thread for the whole duration; the player is then stopped and,
            // also when the sleep is interrupted, released.
            Thread.sleep(milliseconds);
            mMediaPlayer.stop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mMediaPlayer.release();
        }
    }

}
