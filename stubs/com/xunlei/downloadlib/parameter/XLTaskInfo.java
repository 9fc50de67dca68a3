/*
 * Stand-in for the task state of the Xunlei download library (native, not served), with the
 * fields the engine stand-in fills (XLTaskHelper.getTaskInfo) and the app's own bean members.
 * mTaskStatus: 0 connecting, 1 downloading, 2 done, 3 failed.
 */
package com.xunlei.downloadlib.parameter;

public class XLTaskInfo {
    public long mTaskId;
    public String mFileName;
    public int mTaskStatus;
    public long mDownloadSpeed;
    public long mDownloadSize;
    public long mFileSize;
    public int mErrorCode;

    private String downloadStatus;
    private String downloadUrl;
    private String localUrl;
    private String savePath;
    private String subPath;
    private String torrentPath;
    private int torrentPosition;
    private int[] torrentPositions;
    private String torrentUrl;
    private boolean BT;
    private boolean cache;

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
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

    public String getTorrentPath() {
        return torrentPath;
    }

    public void setTorrentPath(String torrentPath) {
        this.torrentPath = torrentPath;
    }

    public int getTorrentPosition() {
        return torrentPosition;
    }

    public void setTorrentPosition(int torrentPosition) {
        this.torrentPosition = torrentPosition;
    }

    public void setTorrentPositions(int[] torrentPositions) {
        this.torrentPositions = torrentPositions;
    }

    public String getTorrentUrl() {
        return torrentUrl;
    }

    public void setTorrentUrl(String torrentUrl) {
        this.torrentUrl = torrentUrl;
    }

    public boolean isBT() {
        return BT;
    }

    public void setBT(boolean BT) {
        this.BT = BT;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
