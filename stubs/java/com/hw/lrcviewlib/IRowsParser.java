// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

import java.util.List;

/**
 * Turns one LRC line into its rows (one per time tag); null when the line cannot be read.
 */
public interface IRowsParser {
    List<LrcRow> parse(String text);
}
