/*
 * Stand-in for the Xunlei library's daemon thread (not served): a background looper.
 */
package com.xunlei.downloadlib;

import android.os.HandlerThread;
import android.os.Looper;

public class Daemon {
    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("xl-daemon");
            thread.start();
        }
        return thread.getLooper();
    }
}
