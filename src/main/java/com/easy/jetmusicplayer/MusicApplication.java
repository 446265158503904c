/*
 * Application subclass that stores itself in a static context and sets up app-wide helpers when
 * the process starts, before any activity.
 */
package com.easy.jetmusicplayer;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.easy.customlibrary.util.ToastUtil;
import com.easy.jetmusicplayer.ads.AdsUtil;
import com.easy.jetmusicplayer.ads.AppOpenManager;

import util.BuglyUtil;

/**
 * 描述：应用入口，保存全局上下文和唯一的播放器
 */
public class MusicApplication extends Application {
    public static Context mContext;
    /**
     * Created and released by MusicPlayerUtil; null until the first initPlayer or play.
     */
    public static MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // This must run before any ToastUtil.show. It passes the application, which lives as long
        // as the process.
        ToastUtil.init(this);
        AdsUtil.Companion.setAppOpenManager(new AppOpenManager(this));
        BuglyUtil.init(this);
    }
}
