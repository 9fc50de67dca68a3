/*
 * Formats a millisecond count as a clock-style duration string.
 */
package com.alveria.downloader.util;

import java.util.Locale;

public class DurationUtil {

    /**
     * 毫秒转为 mm:ss, 超过一小时为 HH:mm:ss
     */
    public static String format(int millis) {
        // Negative input is clamped to 0 and sub-second remainders are dropped, so -5 gives
        // "00:00". For example, 125000 ms is 125 s, which gives "02:05".
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // For example, 3725000 ms is 3725 s, so hours is 1, minutes is 62 % 60 = 2 and seconds
            // is 5, giving "01:02:05".
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
