package com.alveria.downloader.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import com.alveria.downloader.ContentServer;
import com.alveria.downloader.Waits;
import com.alveria.downloader.util.MMKVUtils;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 下载链接规则, 默认保存路径, 磁力链接解析, 迅雷链接下载
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    private ContentServer content;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        content = new ContentServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DownloadUtil.stopAllDownload();
        content.close();
    }

    @Test
    public void onlyMagnetThunderFtpAndEd2kLinksAreDownloadLinks() {
        assertTrue(DownloadUtil.isDownloadUrl("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"));
        assertTrue(DownloadUtil.isDownloadUrl("thunder://QUFodHRwOi8vYS5iL2MubXA0Wlo="));
        assertTrue(DownloadUtil.isDownloadUrl("ftp://example.org/movie.mkv"));
        assertTrue(DownloadUtil.isDownloadUrl("ed2k://|file|movie.mkv|1024|0123456789ABCDEF0123456789ABCDEF|/"));
        assertFalse(DownloadUtil.isDownloadUrl("https://example.org/movie.mp4"));
        assertFalse(DownloadUtil.isDownloadUrl("magnet:?dn=no-hash"));
        assertFalse(DownloadUtil.isDownloadUrl(""));

        assertTrue(DownloadUtil.isThunderDownloadUrl("ed2k://|file|a.mkv|1|00|/"));
        assertFalse(DownloadUtil.isThunderDownloadUrl("magnet:?xt=urn:btih:0123"));
    }

    @Test
    public void defaultSavePathIsXksInTheAppDownloadFolder() {
        MMKVUtils.put("DOWNLOAD_SAVE_PATH", "");
        DownloadUtil.initDownloadPath(activity);

        String expected = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/xks";
        assertEquals(expected, MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        assertTrue(new File(expected).isDirectory());

        // 用户选择的路径保持不变
        MMKVUtils.put("DOWNLOAD_SAVE_PATH", expected + "/mine");
        DownloadUtil.initDownloadPath(activity);
        assertEquals(expected + "/mine", MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
    }

    @Test
    public void magnetWithSourceResolvesToTheTorrentFileList() {
        Map<String, Integer> files = new LinkedHashMap<>();
        files.put("film.mp4", 2048);
        files.put("extras/readme.txt", 16);
        String torrentUrl = content.put("/film.torrent",
                ContentServer.torrent("Film", files, Collections.emptyList()), "application/x-bittorrent");
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=Film&xs=" + torrentUrl;

        // 首页启动时建立下载文件夹
        DownloadUtil.initDownloadPath(activity);
        AtomicReference<List<TorrentFileInfo>> result = new AtomicReference<>();
        AtomicReference<String> torrentPath = new AtomicReference<>();
        DownloadUtil.downloadTorrent(activity, magnet, new DownloadUtil.BtDownloadCallback() {
            @Override
            public void connecting() {
            }

            @Override
            public void downloading(long downloadSpeed) {
            }

            @Override
            public void downloadSuccess(List<TorrentFileInfo> list, String filePath, String saveDir) {
                result.set(new ArrayList<>(list));
                torrentPath.set(filePath);
            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String errorMsg) {
            }
        });

        assertTrue(Waits.until(() -> result.get() != null, 10_000));
        List<TorrentFileInfo> list = result.get();
        assertEquals(2, list.size());
        assertEquals("film.mp4", list.get(0).mFileName);
        assertEquals(2048, list.get(0).mFileSize);
        assertEquals("readme.txt", list.get(1).mFileName);
        assertEquals("Film/extras", list.get(1).getmSubPath());
        assertTrue(torrentPath.get().endsWith("0123456789abcdef0123.torrent"));
        assertTrue(new File(torrentPath.get()).isFile());
    }

    @Test
    public void thunderLinkIsFetchedToTheSavePath() throws Exception {
        byte[] movie = ContentServer.bytes(300_000);
        String url = content.put("/video/clip.mp4", movie, "video/mp4");
        String thunder = "thunder://" + Base64.encodeToString(("AA" + url + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        AtomicReference<XLTaskInfo> done = new AtomicReference<>();
        DownloadUtil.downloadThunder(activity, thunder, new DownloadUtil.FileDownloadCallback() {
            @Override
            public void connecting(XLTaskInfo taskInfo) {
            }

            @Override
            public void downloading(XLTaskInfo taskInfo) {
            }

            @Override
            public void downloadSuccess(XLTaskInfo taskInfo) {
            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String errorMsg) {
            }

            @Override
            public void downloadComplete(XLTaskInfo taskInfo) {
                done.compareAndSet(null, taskInfo);
            }
        });

        assertTrue(Waits.until(() -> done.get() != null, 10_000));
        XLTaskInfo info = done.get();
        assertEquals("下载完成", info.getDownloadStatus());
        assertEquals("clip.mp4", info.mFileName);
        assertEquals(movie.length, info.mFileSize);
        assertEquals(movie.length, info.mDownloadSize);
        File saved = new File(info.getSavePath(), "clip.mp4");
        assertArrayEquals(movie, Files.readAllBytes(saved.toPath()));
        assertTrue(saved.getAbsolutePath().startsWith(MMKVUtils.get("DOWNLOAD_SAVE_PATH")));
    }
}
