/*
 * Stand-in for the file entry of the Xunlei download library (native, not served): a file of a torrent
 * (XLTaskHelper.getTorrentInfo), with the app's own task members; stored as JSON by the app.
 */
package com.xunlei.downloadlib.parameter;

import java.io.Serializable;

public class TorrentFileInfo implements Serializable {
    public String mFileName;
    public long mFileSize;
    public long mDownloadSize;
    public long downloadSpeed;
    private String mSubPath;
    private String downloadSize;
    private String downloadStatus;
    private String downloadUrl;
    private String savePath;
    private long taskId;
    private String torrentPath;
    private int torrentPosition;
    private int[] torrentPositions;
    private String torrentUrl;
    private String playUrl;
    private boolean BT;
    private boolean cache;
    private boolean downloading;
    private boolean downloadComplete;
    private boolean select;
    private boolean IS_SELECT;
    private boolean DOWNLOAD_MODE;

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public long getmDownloadSize() {
        return mDownloadSize;
    }

    public void setmDownloadSize(long mDownloadSize) {
        this.mDownloadSize = mDownloadSize;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getmSubPath() {
        return mSubPath;
    }

    public void setmSubPath(String mSubPath) {
        this.mSubPath = mSubPath;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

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

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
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

    public int[] getTorrentPositions() {
        return torrentPositions;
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

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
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

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isIS_SELECT() {
        return IS_SELECT;
    }

    public void setIS_SELECT(boolean IS_SELECT) {
        this.IS_SELECT = IS_SELECT;
    }

    public boolean isDOWNLOAD_MODE() {
        return DOWNLOAD_MODE;
    }
}
