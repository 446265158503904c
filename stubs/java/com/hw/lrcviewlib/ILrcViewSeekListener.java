// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

/**
 * Told when a vertical drag of the lyrics ends: the row left under the centre line and its time
 * in ms.
 */
public interface ILrcViewSeekListener {
    void onSeek(LrcRow row, long time);
}
