// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

/**
 * One lyric row: its text, the time tag it came from ("01:03.20") and that time in ms.
 */
public class LrcRow {
    private final String content;
    private final String timeText;
    private final long time;

    public LrcRow(String content, String timeText, long time) {
        this.content = content;
        this.timeText = timeText;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTimeText() {
        return timeText;
    }

    public long getTime() {
        return time;
    }
}
