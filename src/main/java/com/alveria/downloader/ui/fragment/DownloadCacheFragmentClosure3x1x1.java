package com.alveria.downloader.ui.fragment;

import android.text.TextUtils;

import com.alveria.downloader.listeners.InputCallback;
import com.alveria.downloader.util.FileUtil;

import java.io.File;

public class DownloadCacheFragmentClosure3x1x1 implements InputCallback {
    public final MenuItemClickListener owner;

    public DownloadCacheFragmentClosure3x1x1(MenuItemClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void getInput(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            String filePath = DownloadCacheFragment.playFileSavePathOf(this.owner.outer.fragment, this.owner.info) + this.owner.info.getmFileName();
            int dot = this.owner.info.getmFileName().lastIndexOf(".");
            String videoType = dot >= 0 ? this.owner.info.getmFileName().substring(dot) : "";
            File rename = FileUtil.renameFile(filePath, DownloadCacheFragment.playFileSavePathOf(this.owner.outer.fragment, this.owner.info) + inputText + videoType);
            String newName = rename.getName();
            this.owner.info.setmFileName(newName);
            this.owner.outer.itemView.saveDownloadList(this.owner.info);
        }
    }
}
