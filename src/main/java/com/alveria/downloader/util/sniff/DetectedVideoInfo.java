/*
 * Holds one address requested by a web page, with the page it came from, while it waits for
 * VideoSniffer to check it.
 */
package com.alveria.downloader.util.sniff;

/**
 * 网页请求的地址, 等待检查是不是视频
 */
public class DetectedVideoInfo {
    /**
     * Package-private and read directly by VideoSniffer, which uses it as the key for duplicate
     * checks.
     */
    final String url;
    final String sourcePageUrl;
    /**
     * When this is non-empty, VideoSniffer uses it as the file name instead of the URL's last path
     * segment.
     */
    final String sourcePageTitle;

    public DetectedVideoInfo(String url, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }
}
