/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package com.android.cast.dlna.core;

/**
 * 投屏的内容
 */
public interface ICast {
    String getId();

    String getUri();

    String getName();
}
