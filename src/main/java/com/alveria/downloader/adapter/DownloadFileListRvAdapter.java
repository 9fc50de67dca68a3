/*
 * Extends the list dialog adapter for torrent file entries. It adds a preview button that is shown
 * only for video files and passes the tapped entry and its position to the listener given to
 * setPreviewBtnClickCallback.
 */
package com.alveria.downloader.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alveria.downloader.databinding.ItemListDialogRvBinding;
import com.alveria.downloader.util.FileUtil;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

/**
 * 种子文件列表: 勾选要下载的文件, 视频文件可以边下边播
 */
public class DownloadFileListRvAdapter extends ListDialogRvAdapter {
    private ItemClickListener<TorrentFileInfo> previewBtnClickCallback;

    public void setPreviewBtnClickCallback(ItemClickListener<TorrentFileInfo> previewBtnClickCallback) {
        this.previewBtnClickCallback = previewBtnClickCallback;
    }

    @Override
    public void bindData(ItemListDialogRvBinding binding, TorrentFileInfo fileInfo, int position) {
        super.bindData(binding, fileInfo, position);
        // Visibility is set on every bind because rows are recycled. Otherwise a non-video entry
        // that reuses a video row would keep the button.
        binding.tvPreview.setVisibility(FileUtil.isVideoFile(fileInfo.mFileName) ? View.VISIBLE : View.GONE);
        binding.tvPreview.setOnClickListener(v -> {
            if (previewBtnClickCallback != null) {
                previewBtnClickCallback.clickItem(fileInfo, position);
            }
        });
    }

    /**
     * 种子中子文件夹里的文件由列表自己切换勾选
     */
    @Override
    public void onItemClick(TorrentFileInfo fileInfo) {
        // Only entries with a non-empty sub path are toggled here; all others keep their
        // selection.
        if (!TextUtils.isEmpty(fileInfo.getmSubPath())) {
            fileInfo.setSelect(!fileInfo.isSelect());
        }
    }
}
