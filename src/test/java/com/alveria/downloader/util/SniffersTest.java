/*
 * Serves pages and files from a local ContentServer and feeds them to two sniffers.
 * JsoupUtil.sniffTorrent must find magnet and thunder links, both in anchors and in plain text,
 * and skip ordinary links. VideoSniffer must report only requests whose response is video or an
 * HLS playlist, once per URL. A new server is created before each test and closed after it.
 * Results arrive through callbacks, so they go into thread-safe collections and the test polls
 * with Waits.until.
 */
package com.alveria.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alveria.downloader.ContentServer;
import com.alveria.downloader.Waits;
import com.alveria.downloader.util.sniff.DetectedVideoInfo;
import com.alveria.downloader.util.sniff.VideoInfo;
import com.alveria.downloader.util.sniff.VideoSniffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The browser's sniffers on pages and requests a local server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SniffersTest {
    private ContentServer content;

    @Before
    public void setUp() throws Exception {
        content = new ContentServer();
    }

    @After
    public void tearDown() {
        content.close();
    }

    @Test
    public void pageLinksToMagnetsAndThunderAreFound() {
        String page = "<html><body>"
                + "<a href=\"magnet:?xt=urn:btih:aaaabbbbccccddddeeeeffff0000111122223333&dn=Film\">电影 1080P</a>"
                + "<a href=\"thunder://QUFodHRwOi8vYS5iL2MubXA0Wlo=\">迅雷下载</a>"
                + "<a href=\"https://example.org/about\">关于</a>"
                + "<p>备用: magnet:?xt=urn:btih:9999888877776666555544443333222211110000</p>"
                + "</body></html>";
        // put returns the URL the server answers for that path. The page is encoded as UTF-8 to
        // match its declared charset, because the expected link names are Chinese text.
        String url = content.put("/page.html", page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");

        List<JsoupUtil.SniffTorrentUrlBean> found = new CopyOnWriteArrayList<>();
        List<Boolean> done = new CopyOnWriteArrayList<>();
        // The callback fills found before it marks done, so once done is non-empty the list is
        // complete.
        JsoupUtil.sniffTorrent(url, list -> {
            found.addAll(list);
            done.add(true);
        });

        assertTrue(Waits.until(() -> !done.isEmpty(), 10_000));
        // Three hits, in page order: the magnet anchor, the thunder anchor and the bare magnet in
        // paragraph text. The https anchor is left out.
        assertEquals(3, found.size());
        assertEquals("电影 1080P", found.get(0).getName());
        assertTrue(found.get(0).getUrl().startsWith("magnet:?xt=urn:btih:aaaa"));
        assertEquals("thunder://QUFodHRwOi8vYS5iL2MubXA0Wlo=", found.get(1).getUrl());
        assertEquals("magnet:?xt=urn:btih:9999888877776666555544443333222211110000", found.get(2).getUrl());
    }

    @Test
    public void onlyRequestsThatServeVideoAreReported() {
        String video = content.put("/media/clip.mp4", ContentServer.bytes(2000), "video/mp4");
        String stream = content.put("/live/index.m3u8", "#EXTM3U".getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
        String script = content.put("/static/app.js", "var a;".getBytes(StandardCharsets.UTF_8), "application/javascript");
        String image = content.put("/img/logo.png", ContentServer.bytes(100), "image/png");

        LinkedBlockingQueue<DetectedVideoInfo> queue = new LinkedBlockingQueue<>();
        SortedMap<String, VideoInfo> foundMap = Collections.synchronizedSortedMap(new TreeMap<>());
        List<VideoInfo> foundList = new ArrayList<>();
        List<String> reported = new CopyOnWriteArrayList<>();
        // foundMap is wrapped as synchronized because the test reads it while the sniffer fills
        // it.
        VideoSniffer sniffer = new VideoSniffer(queue, foundMap, 5, 1, foundList);
        sniffer.startSniffer();
        // setCall runs before any URL is queued, so no report can be missed.
        sniffer.setCall(info -> reported.add(info.getUrl()));
        // The script and image URLs are mixed in and the video URL is queued twice. Only two
        // reports may result: one for the video and one for the playlist.
        for (String url : new String[]{script, video, image, stream, video}) {
            queue.add(new DetectedVideoInfo(url, "", "网页标题"));
        }

        assertTrue(Waits.until(() -> reported.size() >= 2 && queue.isEmpty(), 10_000));
        // A 300 ms wait on a condition that is never true gives a late or duplicate report time to
        // show up before the count is checked.
        Waits.until(() -> false, 300);
        sniffer.stopSniffer();
        assertEquals(2, reported.size());
        assertTrue(reported.contains(video));
        assertTrue(reported.contains(stream));
        assertEquals(2, foundMap.size());
        // The file name stored for the video is the page title that was queued with the detected
        // request.
        assertEquals("网页标题", foundMap.get(video).getFileName());
    }
}
