/*
 * Mutable record of one sniffed video, holding the address and the name to show for it.
 */
package com.alveria.downloader.util.sniff;

/**
 * 嗅探到的视频
 */
public class VideoInfo {
    /**
     * Set from the source page title, or from the URL's last path segment when the title is empty.
     */
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
