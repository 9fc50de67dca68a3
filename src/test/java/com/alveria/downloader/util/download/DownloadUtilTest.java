/*
 * Tests DownloadUtil and DownloadHelper against a local ContentServer under Robolectric. It covers
 * which URL schemes count as download links and how the default save path is written to MMKV. It
 * also covers how a magnet with an xs source resolves to a torrent's file list, how a thunder link
 * is fetched and reported through FileDownloadCallback, and whether BT callbacks arrive on the
 * main looper. The last test checks how the saved downloading list is updated. Several tests start
 * two tasks at once, to show that their results stay separate. tearDown stops all downloads before
 * closing the server, so tasks end while their source is still up.
 */
package com.alveria.downloader.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.alveria.downloader.ContentServer;
import com.alveria.downloader.Waits;
import com.alveria.downloader.util.GsonUtil;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 下载链接规则, 默认保存路径, 磁力链接解析, 迅雷链接和BT下载, 下载中列表的保存
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    private ContentServer content;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        content = new ContentServer();
        // Storage permissions are granted on the application shadow before the activity is built,
        // so any permission check made by the code under test sees them as granted.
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
        // A magnet counts only when it carries an xt hash. Thunder, ftp and ed2k links count by
        // their scheme.
        assertTrue(DownloadUtil.isDownloadUrl("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"));
        assertTrue(DownloadUtil.isDownloadUrl("thunder://QUFodHRwOi8vYS5iL2MubXA0Wlo="));
        assertTrue(DownloadUtil.isDownloadUrl("ftp://example.org/movie.mkv"));
        assertTrue(DownloadUtil.isDownloadUrl("ed2k://|file|movie.mkv|1024|0123456789ABCDEF0123456789ABCDEF|/"));
        // An https link is not a download link even when it ends in a video extension. A magnet
        // with only dn and the empty string are rejected too.
        assertFalse(DownloadUtil.isDownloadUrl("https://example.org/movie.mp4"));
        assertFalse(DownloadUtil.isDownloadUrl("magnet:?dn=no-hash"));
        assertFalse(DownloadUtil.isDownloadUrl(""));

        // The thunder check is narrower: ed2k passes, magnet does not.
        assertTrue(DownloadUtil.isThunderDownloadUrl("ed2k://|file|a.mkv|1|00|/"));
        assertFalse(DownloadUtil.isThunderDownloadUrl("magnet:?xt=urn:btih:0123"));
    }

    @Test
    public void defaultSavePathIsXksInTheAppDownloadFolder() {
        // With the stored path cleared, initDownloadPath must store <external files>/Download/xks
        // and create that folder.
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
        // LinkedHashMap fixes the order in which files are passed to ContentServer.torrent, and
        // the assertions on list positions depend on that order.
        Map<String, Integer> files = new LinkedHashMap<>();
        files.put("film.mp4", 2048);
        files.put("extras/readme.txt", 16);
        String torrentUrl = content.put("/film.torrent",
                ContentServer.torrent("Film", files, Collections.emptyList()), "application/x-bittorrent");
        // The xs parameter points at the served .torrent file, whose contents set the expected
        // file list.
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=Film&xs=" + torrentUrl;
        String songUrl = content.put("/song.torrent",
                ContentServer.torrent("song.mp3", Collections.singletonMap("song.mp3", 512), Collections.emptyList()), "application/x-bittorrent");

        // 用户选择的下载文件夹还不存在
        MMKVUtils.put("DOWNLOAD_SAVE_PATH", new File(activity.getExternalFilesDir(null), "new/xks").getAbsolutePath());
        AtomicReference<List<TorrentFileInfo>> result = new AtomicReference<>();
        AtomicReference<String> torrentPath = new AtomicReference<>();
        // Two magnets resolve at the same time with separate callbacks. Each result must hold only
        // its own torrent's files.
        DownloadUtil.downloadTorrent(activity, magnet, resolved(result, torrentPath));
        // 同时解析的另一个磁力链接
        AtomicReference<List<TorrentFileInfo>> song = new AtomicReference<>();
        DownloadUtil.downloadTorrent(activity, "magnet:?xt=urn:btih:fedcba9876543210fedcba9876543210fedcba98&xs=" + songUrl, resolved(song, new AtomicReference<>()));

        assertTrue(Waits.until(() -> result.get() != null && song.get() != null, 10_000));
        List<TorrentFileInfo> list = result.get();
        assertEquals(2, list.size());
        assertEquals("film.mp4", list.get(0).mFileName);
        assertEquals(2048, list.get(0).mFileSize);
        // A nested path is split: the file name is the last segment, and getmSubPath joins the
        // torrent name with the folder, giving "Film" + "/extras".
        assertEquals("readme.txt", list.get(1).mFileName);
        assertEquals("Film/extras", list.get(1).getmSubPath());
        // The saved torrent file is named after the first 20 characters of the hash,
        // 0123456789abcdef0123. It must exist on disk, so the save folder that was missing before
        // must have been created.
        assertTrue(torrentPath.get().endsWith("0123456789abcdef0123.torrent"));
        assertTrue(new File(torrentPath.get()).isFile());
        assertEquals("song.mp3", song.get().get(0).mFileName);
    }

    /**
     * Builds a BtDownloadCallback that ignores progress and failure and keeps the resolved list
     * and the saved torrent path. The list is copied, so the stored result does not share the
     * caller's list.
     */
    private static DownloadUtil.BtDownloadCallback resolved(AtomicReference<List<TorrentFileInfo>> result, AtomicReference<String> torrentPath) {
        return new DownloadUtil.BtDownloadCallback() {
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
        };
    }

    @Test
    public void thunderLinkIsFetchedToTheSavePath() throws Exception {
        byte[] movie = ContentServer.bytes(300_000);
        String url = content.put("/video/clip.mp4", movie, "video/mp4");
        String thunder = "thunder://" + Base64.encodeToString(("AA" + url + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        // Thread-safe lists are used because the callbacks and the polling test may run on
        // different threads.
        List<XLTaskInfo> calls = new CopyOnWriteArrayList<>();
        DownloadUtil.downloadThunder(activity, thunder, record(calls));
        // 同时进行的任务: 服务器拒绝
        List<XLTaskInfo> refused = new CopyOnWriteArrayList<>();
        // A plain URL for a path the server does not have. The expected outcome is a single 下载失败
        // report.
        DownloadUtil.downloadThunder(activity, content.url("/missing.mp4"), record(refused));

        assertTrue(Waits.until(() -> !calls.isEmpty() && last(calls).equals("下载完成")
                && !refused.isEmpty() && last(refused).equals("下载失败"), 10_000));
        // 完成和失败之后不再轮询
        Waits.until(() -> false, 1_500);
        // Exactly one completion and one failure are allowed. Any repeated final report during the
        // 1.5 s wait would raise these counts.
        assertEquals(1, calls.stream().filter(call -> call.getDownloadStatus().equals("下载完成")).count());
        assertEquals("下载失败", last(refused));
        assertEquals(1, refused.stream().filter(call -> call.getDownloadStatus().equals("下载失败")).count());
        XLTaskInfo info = calls.get(calls.size() - 1);
        assertEquals("clip.mp4", info.mFileName);
        // Both the total size and the downloaded size must equal the 300 000 bytes served. The
        // file on disk must match those bytes exactly and lie inside the stored save path.
        assertEquals(movie.length, info.mFileSize);
        assertEquals(movie.length, info.mDownloadSize);
        File saved = new File(info.getSavePath(), "clip.mp4");
        assertArrayEquals(movie, Files.readAllBytes(saved.toPath()));
        assertTrue(saved.getAbsolutePath().startsWith(MMKVUtils.get("DOWNLOAD_SAVE_PATH")));
    }

    @Test
    public void btTaskReportsConnectingOnTheMainThread() throws Exception {
        File torrent = new File(activity.getFilesDir(), "seedless.torrent");
        Files.write(torrent.toPath(), ContentServer.torrent("far.mkv", Collections.singletonMap("far.mkv", 1024), Collections.emptyList()));
        DownloadUtil.initDownloadPath(activity);
        List<XLTaskInfo> calls = new CopyOnWriteArrayList<>();
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        // Only the connecting callback records anything: whether it ran on the main looper. The
        // returned task id is used to stop the task afterwards.
        long taskId = DownloadUtil.downloadBtFile(activity, torrent.getAbsolutePath(), 0, null, new DownloadUtil.FileDownloadCallback() {
            @Override
            public void connecting(XLTaskInfo taskInfo) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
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
            }
        });

        // Waits for at least one connecting call and then stops the task. Any call made off the
        // main looper would have added false to the list.
        assertTrue(Waits.until(() -> !onMainThread.isEmpty(), 5_000));
        DownloadUtil.stopDownload(taskId);
        assertFalse(onMainThread.contains(false));
    }

    @Test
    public void savedTaskKeepsItsOwnRecordWhenTheListChanges() {
        DownloadHelper helper = new DownloadHelper(activity);
        TorrentFileInfo a = saved("a.mp4"), b = saved("b.mp4"), c = saved("c.mp4"), d = saved("d.mp4");
        // The stored list starts as [b, c, a], and saving a first writes a's entry at index 2.
        MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(Arrays.asList(b, c, a)));
        helper.saveDownloadList(a);
        // b 下载完成离开列表, 新任务 d 加入
        MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(Arrays.asList(c, a, d)));
        a.setDownloadSize("2.00MB");
        // The stored list is now [c, a, d]. Saving a again must update a's own entry, now at index
        // 1, and leave c and d in place. Writing to the old index 2 would overwrite d.
        helper.saveDownloadList(a);

        List<TorrentFileInfo> list = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADING_LIST"), TorrentFileInfo.class);
        assertEquals(3, list.size());
        assertEquals("c.mp4", list.get(0).getmFileName());
        assertEquals("2.00MB", list.get(1).getDownloadSize());
        assertEquals("d.mp4", list.get(2).getmFileName());
    }

    /**
     * Builds an in-progress entry with its own ftp URL derived from the name.
     */
    private static TorrentFileInfo saved(String name) {
        TorrentFileInfo info = new TorrentFileInfo();
        info.setmFileName(name);
        info.setDownloadUrl("ftp://example.org/" + name);
        info.setDownloadStatus("下载中...");
        return info;
    }

    /**
     * Returns the status of the last recorded callback. It fails on an empty list, so each caller
     * checks isEmpty first or has already waited for a call.
     */
    private static String last(List<XLTaskInfo> calls) {
        return calls.get(calls.size() - 1).getDownloadStatus();
    }

    /**
     * Records every callback's XLTaskInfo in arrival order, whatever its kind, so tests can read
     * the sequence of statuses.
     */
    private static DownloadUtil.FileDownloadCallback record(List<XLTaskInfo> calls) {
        return new DownloadUtil.FileDownloadCallback() {
            @Override
            public void connecting(XLTaskInfo taskInfo) {
                calls.add(taskInfo);
            }

            @Override
            public void downloading(XLTaskInfo taskInfo) {
                calls.add(taskInfo);
            }

            @Override
            public void downloadSuccess(XLTaskInfo taskInfo) {
                calls.add(taskInfo);
            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String errorMsg) {
                calls.add(taskInfo);
            }

            @Override
            public void downloadComplete(XLTaskInfo taskInfo) {
                calls.add(taskInfo);
            }
        };
    }
}
