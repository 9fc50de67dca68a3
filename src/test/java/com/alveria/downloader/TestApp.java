package com.alveria.downloader;

import com.alveria.downloader.net.RetrofitClient;
import com.brariro.admanager.util.SPUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.StandInServer;

/**
 * The app as the tests run it: MyApplication, with its server settings pointed at the stand-in server
 * (started once, on a free loopback port) before its one-time set-up runs.
 */
public class TestApp extends MyApplication {
    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        String url = server().getBaseUrl();
        RetrofitClient.API_URL = url;
        RetrofitClient.MTIME_API_URL = url;
        RetrofitClient.VX_API_URL = url;
        RetrofitClient.TEST_API_URL = url;
        SPUtils.setParam(this, "AdconfigUrl", url + "adconfig/adconfig");
        super.onCreate();
    }
}
