package com.alveria.downloader;

import androidx.core.content.FileProvider;

import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.xunlei.downloadlib.XLTaskHelper;
import com.brariro.admanager.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.UncheckedIOException;

import standin.StandInServer;

/**
 * The app as the tests run it: MyApplication, with its server settings pointed at the stand-in server
 * (started once, on a free loopback port) before its one-time set-up runs.
 */
public class TestApp extends MyApplication {
    private static StandInServer server;

    /**
     * Each test runs the app as a new process would: nothing left by an earlier test's activities on the
     * event bus, in the static task lists, in the download engine or in the file provider's folders,
     * and no magnet being resolved.
     */
    private static void freshProcess() {
        // The field names must match the library and app internals. A renamed field fails every
        // test here with IllegalStateException.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the default instance cleared, EventBus.getDefault() builds a new bus, so no
            // earlier subscriber stays registered.
            bus.set(null, null);
            Field magnet = DownloadUtil.class.getDeclaredField("mMagnetUrl");
            magnet.setAccessible(true);
            magnet.set(null, null);
            Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
            fileProviderPaths.setAccessible(true);
            ((Map<?, ?>) fileProviderPaths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DownloadingFragment.downloadingDataList.clear();
        DownloadingFragment.thunderDownloadUrls.clear();
        DownloadingFragment.torrentFileNames.clear();
        DownloadingFragment.downloadViewTags.clear();
        DownloadHelperManager.getInstance().getDownloadHelperMap().clear();
        XLTaskHelper.unInit();
    }

    /**
     * Started once and shared by every test in the JVM; synchronized so only one start happens.
     */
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
        // Runs before super.onCreate() so the app's own set-up starts from empty state.
        freshProcess();
        String url = server().getBaseUrl();
        // The URLs and the ad-config key must be set before super.onCreate(), which starts the
        // one-time fetches.
        RetrofitClient.API_URL = url;
        RetrofitClient.MTIME_API_URL = url;
        RetrofitClient.VX_API_URL = url;
        RetrofitClient.TEST_API_URL = url;
        SPUtils.setParam(this, "AdconfigUrl", url + "adconfig/adconfig");
        super.onCreate();
    }
}
