package com.alveria.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The address a cast hands the TV, and the duration text of the cast screen.
 */
public class CastAndDurationTest {

    @Test
    public void castAddressIsTheLanAddressNotLoopback() throws Exception {
        List<String> lanAddresses = new ArrayList<>();
        // Collects every non-loopback IPv4 address on every interface, so the assertion accepts
        // whichever one CastObject picks.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    lanAddresses.add(address.getHostAddress());
                }
            }
        }
        String ip = CastObject.getIpAddressString();
        if (lanAddresses.isEmpty()) {
            assertEquals("127.0.0.1", ip);
        } else {
            assertTrue(lanAddresses.contains(ip));
        }
    }

    @Test
    public void durationIsMinutesAndSecondsUnderAnHour() {
        // Seconds are truncated, not rounded: 999 ms gives 0 s and 65 000 ms gives 1 min 5 s. 3
        // 599 000 ms is the last value shown as 59:59, and 3 601 000 ms crosses the hour, so it
        // gains an hours field.
        assertEquals("00:00", DurationUtil.format(999));
        assertEquals("01:05", DurationUtil.format(65_000));
        assertEquals("59:59", DurationUtil.format(3_599_000));
        assertEquals("01:00:01", DurationUtil.format(3_601_000));
    }
}
