/*
 * Plain mutable holder for the parameters of one download task, with no checks or logic of its
 * own. Unset fields keep Java defaults: null for the strings and the array, 0 for position and
 * false for both flags. Setters assign the given values directly.
 */
package com.alveria.downloader.bean;

/**
 * 下载任务的参数
 */
public class DownloadParamsBean {
    private String fileName;
    private String downloadUrl;
    private String torrentPath;
    private String torrentUrl;
    private String savePath;
    private String subPath;
    /**
     * Stays 0 unless set, which cannot be told apart from an explicit 0.
     */
    private int position;
    /**
     * Holds the very array passed to setPositions, and getPositions returns it as is, so a change
     * made by either side is seen by the other.
     */
    private int[] positions;
    private boolean bt;
    private boolean cache;
    /**
     * Status, size and type are kept as strings; nothing here parses or checks them.
     */
    private String downloadStatus;
    private String downloadSize;
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTorrentPath() {
        return torrentPath;
    }

    public void setTorrentPath(String torrentPath) {
        this.torrentPath = torrentPath;
    }

    public String getTorrentUrl() {
        return torrentUrl;
    }

    public void setTorrentUrl(String torrentUrl) {
        this.torrentUrl = torrentUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getPositions() {
        return positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }

    public boolean isBt() {
        return bt;
    }

    public void setBt(boolean bt) {
        this.bt = bt;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
