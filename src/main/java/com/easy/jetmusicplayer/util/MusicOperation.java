package com.easy.jetmusicplayer.util;

/**
 * 描述：播放操作
 */
public interface MusicOperation {
    /**
     * 播放/暂停
     */
    void play();

    /**
     * 上一首
     */
    void before();

    /**
     * 下一首
     */
    void after();
}
