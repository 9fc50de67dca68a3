/*
 * Renames a cached download when the user submits new text: it keeps the old extension, renames
 * the file on disk, stores the resulting name in the item's info and saves the list through the
 * item view.
 */
package com.alveria.downloader.ui.fragment;

import android.text.TextUtils;

import com.alveria.downloader.listeners.InputCallback;
import com.alveria.downloader.util.FileUtil;

import java.io.File;

public class CacheRenameInputCallback implements InputCallback {
    public final MenuItemClickListener menuListener;

    public CacheRenameInputCallback(MenuItemClickListener menuListener) {
        this.menuListener = menuListener;

    }

    @Override
    public void getInput(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            String filePath = DownloadCacheFragment.playFileSavePathOf(this.menuListener.itemListener.fragment, this.menuListener.info) + this.menuListener.info.getmFileName();
            int dot = this.menuListener.info.getmFileName().lastIndexOf(".");
            // The extension starts at the last dot of the current name, e.g. movie.mkv with input
            // clip becomes clip.mkv; a name without a dot gets no extension.
            String extension = dot >= 0 ? this.menuListener.info.getmFileName().substring(dot) : "";
            File renamed = FileUtil.renameFile(filePath, DownloadCacheFragment.playFileSavePathOf(this.menuListener.itemListener.fragment, this.menuListener.info) + inputText + extension);
            this.menuListener.info.setmFileName(renamed.getName());
            this.menuListener.itemListener.itemView.saveDownloadList(this.menuListener.info);
        }
    }
}
