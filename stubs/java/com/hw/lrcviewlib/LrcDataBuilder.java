// A small replacement for the lyric view library com.hw.lrcviewlib, written for this project from
// the app's calls.
package com.hw.lrcviewlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the rows of a whole LRC text.
 */
public class LrcDataBuilder {

    /**
     * Hands every line to the parser and returns all rows sorted by time (a line with several
     * time tags gives rows far apart). Lines the parser cannot read (null) are left out; null text
     * gives no rows.
     */
    public List<LrcRow> Build(String text, IRowsParser parser) {
        List<LrcRow> rows = new ArrayList<>();
        if (text == null) {
            return rows;
        }
        for (String line : text.split("\\r?\\n")) {
            List<LrcRow> lineRows = parser.parse(line);
            if (lineRows != null) {
                rows.addAll(lineRows);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return rows;
    }
}
