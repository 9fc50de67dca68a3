package com.alveria.downloader.ui.fragment;

import android.text.TextUtils;

import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.bean.FileDetailMenuBean;

/**
 * 已下载文件重命名: 输入新文件名后重命名文件并更新已下载列表
 */
public class DownloadedFragmentClosure1x1x1 implements com.alveria.downloader.listeners.InputCallback {
    public final BaseRvAdapter.ItemClickListener<FileDetailMenuBean> owner;
    public final String playFileSavePath;

    public DownloadedFragmentClosure1x1x1(BaseRvAdapter.ItemClickListener<FileDetailMenuBean> owner, String playFileSavePath) {
        this.owner = owner;
        this.playFileSavePath = playFileSavePath;
    }

    @Override
    public void getInput(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            DownloadedFragment.renameFile(playFileSavePath, inputText);
        }
    }
}
