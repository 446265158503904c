/*
 * A Binder whose play() toggles the shared MusicPlayerUtil, pausing when isPlayerAvaliable() is
 * true and starting otherwise. Its before() and after() do nothing.
 */
package com.easy.jetmusicplayer.util;

import android.os.Binder;

/**
 * 描述：绑定服务
 */
public class MusicBind extends Binder implements MusicOperation {
    @Override
    public void play() {
        if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
            MusicPlayerUtil.Companion.pause();
        } else {
            MusicPlayerUtil.Companion.start();
        }
    }

    @Override
    public void before() {

    }

    @Override
    public void after() {

    }
}
