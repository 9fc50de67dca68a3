/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package org.fourthline.cling.support.model;

import java.util.Locale;

public class PositionInfo {
    private final long trackDurationSeconds;
    private final long trackElapsedSeconds;

    /**
     * Built from whole seconds, unlike Cling, which keeps the renderer's time strings and parses
     * seconds from them.
     */
    public PositionInfo(long trackDurationSeconds, long trackElapsedSeconds) {
        this.trackDurationSeconds = trackDurationSeconds;
        this.trackElapsedSeconds = trackElapsedSeconds;
    }

    public long getTrackDurationSeconds() {
        return trackDurationSeconds;
    }

    public long getTrackElapsedSeconds() {
        return trackElapsedSeconds;
    }

    public String getTrackDuration() {
        return time(trackDurationSeconds);
    }

    public String getRelTime() {
        return time(trackElapsedSeconds);
    }

    private static String time(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
