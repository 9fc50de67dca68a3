/*
 * Runs a set of daemon worker threads that take addresses from a shared queue, send each one an
 * HTTP HEAD request, and decide from the response Content-Type whether it is a video. The queue,
 * the found-video map and the list are supplied by the caller and shared with it. A found video is
 * recorded once, keyed by its URL, in both the map and the list, and then passed to the callback.
 * Call setCall before startSniffer so that no find is missed.
 */
package com.alveria.downloader.util.sniff;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频嗅探: 取出网页请求过的地址, 按服务器返回的类型找出视频并回调
 */
public class VideoSniffer {
    /**
     * Workers block on this queue until the caller adds addresses.
     */
    private final LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue;
    /**
     * Keyed by video URL. Writes happen while holding this map's own monitor, so other code
     * touching it should lock the same object.
     */
    private final SortedMap<String, VideoInfo> foundVideoInfoMap;
    private final int threadPoolSize;
    /**
     * Number of extra attempts after an IOException: a value of 2 means at most 3 requests per
     * address.
     */
    private final int retryCountOnFail;
    /**
     * Receives the same VideoInfo objects as the map, in the order they were found.
     */
    private final List<VideoInfo> foundVideoInfoList;
    private final List<Thread> threads = new ArrayList<>();
    private VideoInfointerface call;

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue, SortedMap<String, VideoInfo> foundVideoInfoMap,
                        int threadPoolSize, int retryCountOnFail, List<VideoInfo> foundVideoInfoList) {
        this.detectedTaskUrlQueue = detectedTaskUrlQueue;
        this.foundVideoInfoMap = foundVideoInfoMap;
        this.threadPoolSize = threadPoolSize;
        this.retryCountOnFail = retryCountOnFail;
        this.foundVideoInfoList = foundVideoInfoList;
    }

    public void setCall(VideoInfointerface call) {
        this.call = call;
    }

    /**
     * Stops any running workers first, so calling it twice does not double the thread count. The
     * threads are daemons, so they do not keep the process alive.
     */
    public synchronized void startSniffer() {
        stopSniffer();
        for (int i = 0; i < threadPoolSize; i++) {
            Thread thread = new Thread(this::work, "VideoSniffer-" + i);
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
    }

    /**
     * take() throws InterruptedException, so a blocked worker exits at once. A worker in the
     * middle of a request finishes it and then sees its interrupt flag at the loop check.
     */
    public synchronized void stopSniffer() {
        for (Thread thread : threads) {
            thread.interrupt();
        }
        threads.clear();
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            DetectedVideoInfo detected;
            try {
                detected = detectedTaskUrlQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            // A quick skip for addresses already recorded. Only videos are recorded, so a
            // non-video address that is queued again is requested again. found() repeats this
            // check under the lock.
            if (foundVideoInfoMap.containsKey(detected.url)) {
                continue;
            }
            // The loop breaks after any completed request, whether or not the answer is a video,
            // so retries happen only after an IOException. Once attempts run out, the address is
            // dropped.
            for (int i = 0; i <= retryCountOnFail; i++) {
                try {
                    if (isVideo(contentType(detected.url), detected.url)) {
                        found(detected);
                    }
                    break;
                } catch (IOException e) {
                    // 请求失败时重试
                }
            }
        }
    }

    private static String contentType(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HEAD fetches only the headers, not the media body. The 10-second timeouts bound how long
        // one attempt can block its worker.
        connection.setRequestMethod("HEAD");
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            // Reading the response code forces the request to be sent; the content type may still
            // be null when the header is absent.
            connection.getResponseCode();
            return connection.getContentType();
        } finally {
            // Runs even when the request throws, so the connection is released on every attempt.
            connection.disconnect();
        }
    }

    private static boolean isVideo(String contentType, String url) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        // "Video/MP4" is lower-cased and matches. HLS playlist types such as
        // application/vnd.apple.mpegurl match through "mpegurl". A generic octet-stream counts
        // only when the URL contains ".m3u8".
        return type.startsWith("video/") || type.contains("mpegurl")
                || (type.startsWith("application/octet-stream") && url.toLowerCase(Locale.ROOT).contains(".m3u8"));
    }

    private void found(DetectedVideoInfo detected) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setUrl(detected.url);
        // getLastPathSegment gives null when the URL has no path, so the name can be null when
        // there is also no title.
        String name = Uri.parse(detected.url).getLastPathSegment();
        videoInfo.setFileName(TextUtils.isEmpty(detected.sourcePageTitle) ? name : detected.sourcePageTitle);
        // The check-then-put under the lock means that if two workers race on the same URL, only
        // one records it and only one callback fires.
        synchronized (foundVideoInfoMap) {
            if (foundVideoInfoMap.containsKey(detected.url)) {
                return;
            }
            foundVideoInfoMap.put(detected.url, videoInfo);
            foundVideoInfoList.add(videoInfo);
        }
        // The callback runs outside the lock, so a slow callback does not stall the other workers'
        // recording.
        if (call != null) {
            call.Call(videoInfo);
        }
    }
}
