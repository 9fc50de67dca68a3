/*
 * Reuses the sniffed-download row for playback. bindData relabels the preview button as play and
 * the download button as cast. The two setters attach listeners to those same buttons through the
 * parent's setters.
 */
package com.alveria.downloader.adapter;

import com.alveria.downloader.databinding.ItemSniffDownloadRvBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.sniff.VideoInfo;

/**
 * 嗅探到的视频: 播放或投屏
 */
public class SniffVideoRvAdapter extends SniffDownloadRvAdapter {

    @Override
    public void bindData(ItemSniffDownloadRvBinding binding, VideoInfo videoInfo, int position) {
        super.bindData(binding, videoInfo, position);
        binding.tvPreview.setText("播放");
        binding.tvDownload.setText("投屏");
    }

    public void setPlayBtnClickListener(ClickCallback playBtnClickListener) {
        setPreviewBtnClickListener(playBtnClickListener);
    }

    public void setTvTpBtnClickListener(ClickCallback tvTpBtnClickListener) {
        setDownloadBtnClickListener(tvTpBtnClickListener);
    }
}
