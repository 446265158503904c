package com.easy.customlibrary.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Current date and time as numbers, and weekday names.
 */
public class TimeUtil {
    private static Calendar calendar;

    /**
     * Takes the current time; getDateAndTime reads it.
     */
    public static Calendar getCalendar() {
        // Replaces the shared snapshot; later getDateAndTime calls report this moment, not the
        // current one.
        calendar = Calendar.getInstance();
        return calendar;
    }

    /**
     * {year, month (1-12), day, hour (0-23), minute, second, day of week (Calendar.SUNDAY = 1
     * ... SATURDAY = 7)} of the time taken by the last getCalendar.
     */
    public static int[] getDateAndTime() {
        // Takes the time on first use when getCalendar was never called.
        if (calendar == null) {
            getCalendar();
        }
        // Calendar.MONTH counts from 0, hence the +1: January is returned as 1.
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * Weekday name in the default locale for a Calendar.DAY_OF_WEEK value, e.g. 1 gives "Sunday".
     */
    public static String getWeek(int week) {
        // Valid input is Calendar.SUNDAY to SATURDAY (1 to 7); values past the array end throw
        // ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getWeekdays()[week];
    }
}
