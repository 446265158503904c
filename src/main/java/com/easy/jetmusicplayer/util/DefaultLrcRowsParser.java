/*
 * Turns one LRC line into one LrcRow per leading time tag. Each row shares the line's text and
 * carries its tag converted to milliseconds. Any exception yields null instead of a list.
 */
package com.easy.jetmusicplayer.util;

import android.util.Log;

import com.hw.lrcviewlib.IRowsParser;
import com.hw.lrcviewlib.LrcRow;

import java.util.ArrayList;
import java.util.List;

public class DefaultLrcRowsParser implements IRowsParser {
    private String tag = "DefaultLrcRowsParser";

    @Override
    public List<LrcRow> parse(String text) {
        try {
            // The text starts after the last ']'. For example "[00:12.30][01:05]Hi" gives index
            // 17, text "Hi" and time pieces "", "00:12.30", "", "01:05". With no ']' the index is
            // 0 and the list comes back empty.
            int lrcrIndex = text.lastIndexOf("]") + 1;
            String temp = text.substring(lrcrIndex, text.length());//歌词内容
            String[] times = text.substring(0, lrcrIndex).replace("[", "-").replace("]", "-").split("-");//时间字符数组

            List<LrcRow> lrcList = new ArrayList<>();
            for (String time : times) {
                // Empty pieces come from adjacent brackets and from the leading '['.
                if (time.trim().length() == 0) {
                    continue;
                }
                lrcList.add(new LrcRow(temp, time, timeConvert(time)));
            }
            return lrcList;
        } catch (Exception e) {
            Log.e(tag, "createRows exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * '.' is treated like ':', so "01:03.20" becomes minutes 1, seconds 3 and the fraction read as
     * a decimal (".20" = 200 ms): 60000 + 3000 + 200 = 63200. A non-numeric part throws
     * NumberFormatException, which parse catches.
     */
    private long timeConvert(String timeString) {
        timeString = timeString.replace('.', ':');
        String[] times = timeString.split(":");

        if (times.length == 3) {
            // The fraction is padded and then cut to three digits, so "5" becomes 500 and "123"
            // stays 123.
            return ((Integer.valueOf(times[0]) * 60 * 1000) + (Integer.valueOf(times[1]) * 1000) + Integer.valueOf((times[2] + "00").substring(0, 3)));
        } else {
            // Without a fraction, "01:05" gives 60000 + 5000 = 65000.
            return ((Integer.valueOf(times[0]) * 60 * 1000) + (Integer.valueOf(times[1]) * 1000));
        }
    }
}
