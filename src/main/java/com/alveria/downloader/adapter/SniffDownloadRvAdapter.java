/*
 * Lists sniffed videos by file name, and each row offers download and preview actions. Both
 * buttons pass the row position captured at bind time to callbacks registered through the setters.
 * A click with no callback registered does nothing.
 */
package com.alveria.downloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemSniffDownloadRvBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.sniff.VideoInfo;

public class SniffDownloadRvAdapter extends BaseRvAdapter<VideoInfo, ItemSniffDownloadRvBinding> {

    /**
     * Either callback may be left null, and clicks on the matching button are then ignored.
     */
    private ClickCallback downloadBtnClickListener, previewBtnClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_sniff_download_rv;
    }

    @Override
    public ItemSniffDownloadRvBinding onCreateBinding(ViewGroup parent) {
        return ItemSniffDownloadRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemSniffDownloadRvBinding binding, VideoInfo videoInfo, int position) {

        binding.tvTitle.setText(videoInfo.getFileName());

        // The position is captured now, so after items are inserted or removed a row must be
        // rebound before its clicks report the right index.
        binding.tvDownload.setOnClickListener(v -> onDownloadBtnClick(position, v));
        binding.tvPreview.setOnClickListener(v -> onPreviewBtnClick(position, v));
    }

    private void onDownloadBtnClick(int position, View v) {
        if (downloadBtnClickListener != null) {
            downloadBtnClickListener.click(position);
        }
    }

    private void onPreviewBtnClick(int position, View v) {
        if (previewBtnClickListener != null) {
            previewBtnClickListener.click(position);
        }
    }

    @Override
    public void onItemClick(VideoInfo item) {

    }

    public void setDownloadBtnClickListener(ClickCallback downloadBtnClickListener) {
        this.downloadBtnClickListener = downloadBtnClickListener;
    }

    public void setPreviewBtnClickListener(ClickCallback previewBtnClickListener) {
        this.previewBtnClickListener = previewBtnClickListener;
    }
}
