/*
 * Immutable ICast value carrying a media URI, id and name, created through newInstance, plus a
 * helper that finds this device's IPv4 address for the receiving screen to reach.
 */
package com.alveria.downloader.util;

import com.android.cast.dlna.core.ICast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 投屏的视频
 */
public class CastObject implements ICast {
    private final String uri;
    private final String id;
    private final String name;

    private CastObject(String uri, String id, String name) {
        this.uri = uri;
        this.id = id;
        this.name = name;
    }

    public static CastObject newInstance(String uri, String id, String name) {
        return new CastObject(uri, id, name);
    }

    /**
     * 本机在局域网中的IPv4地址(电视通过它访问本机的视频), 没有网络时为 127.0.0.1
     */
    public static String getIpAddressString() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, so with
            // several active networks the result follows that order, and IPv6 addresses are
            // skipped. A SocketException also ends in the loopback fallback.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getName() {
        return name;
    }
}
