/*
 * Stand-in for the Xunlei library's torrent description: the files of a .torrent (XLTaskHelper.getTorrentInfo).
 */
package com.xunlei.downloadlib.parameter;

public class TorrentInfo {
    public TorrentFileInfo[] mSubFileInfo;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TorrentInfo{");
        if (mSubFileInfo != null) {
            for (TorrentFileInfo info : mSubFileInfo) {
                sb.append(info.mFileName).append('(').append(info.mFileSize).append(")  ");
            }
        }
        return sb.append('}').toString();
    }
}
