/*
 * Formats durations as zero-padded MM:SS text and adds an hours part only from one hour up.
 */
package com.lorverix.musicplayer.utils;

public abstract class TimeFormatter {

    public static String formatMillis(long millis) {
        // Milliseconds are truncated to whole seconds, so 1999 becomes "00:01".
        return formatDuration(millis / 1000);
    }

    public static String formatDuration(long secs) {
        // For example, 3725 s splits into 1 h with 125 s left, which is 2 min 5 s, giving
        // "01:02:05". 125 s alone gives "02:05".
        int hours = (int) (secs / 3600);
        int remainingSecs = (int) (secs % 3600);
        int minutes = remainingSecs / 60;
        int seconds = remainingSecs % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours < 10 ? "0" : "");
            sb.append(hours);
            sb.append(":");
        }
        sb.append(minutes < 10 ? "0" : "");
        sb.append(minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" : "");
        sb.append(seconds);
        return sb.toString();
    }

}
