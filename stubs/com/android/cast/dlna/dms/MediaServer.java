/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package com.android.cast.dlna.dms;

import android.content.Context;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.LocalDevice;

/**
 * 本机的媒体服务(投屏本地文件时由它提供文件)
 */
public class MediaServer {
    private static final int PORT = 8192;
    private final LocalDevice device = new LocalDevice(new DeviceDetails("冰冰下载媒体服务"));

    public MediaServer(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }

    public LocalDevice getDevice() {
        return device;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + PORT;
    }
}
