/*
 * Passes non-empty input as the new base name to DownloadedFragment.renameFile for the file whose
 * full path is held in playFileSavePath; empty input does nothing.
 */
package com.alveria.downloader.ui.fragment;

import android.text.TextUtils;

/**
 * 已下载文件重命名: 输入新文件名后重命名文件并更新已下载列表
 */
public class DownloadedRenameInputCallback implements com.alveria.downloader.listeners.InputCallback {
    public final String playFileSavePath;

    public DownloadedRenameInputCallback(String playFileSavePath) {
        this.playFileSavePath = playFileSavePath;
    }

    @Override
    public void getInput(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            DownloadedFragment.renameFile(playFileSavePath, inputText);
        }
    }
}
