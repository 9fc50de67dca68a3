/*
 * Reports whether the currently active network uses Wi-Fi.
 */
package com.alveria.downloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetSpeed {

    /**
     * 当前是否连接的是WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Missing capabilities, for example when no network is active, count as not Wi-Fi. A
        // network with several transports counts as soon as Wi-Fi is one of them.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
