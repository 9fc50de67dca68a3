/*
 * Lists sniffed torrent or resource links, each with a numbered title and the raw URL. Each row
 * offers download and preview actions that pass the bound position to callbacks registered through
 * the setters.
 */
package com.alveria.downloader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemSniffTorrentRvBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.JsoupUtil;

public class SniffTorrentRvAdapter extends BaseRvAdapter<JsoupUtil.SniffTorrentUrlBean, ItemSniffTorrentRvBinding> {

    /**
     * Both callbacks stay null until set, and the matching button clicks do nothing until then.
     */
    private ClickCallback downloadBtnCallback, previewBtnCallback;

    @Override
    public int getLayoutId() {
        return R.layout.item_sniff_torrent_rv;
    }

    @Override
    public ItemSniffTorrentRvBinding onCreateBinding(ViewGroup parent) {
        return ItemSniffTorrentRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemSniffTorrentRvBinding binding, JsoupUtil.SniffTorrentUrlBean bean, int position) {
        // Numbering starts at 1, and a null or empty name falls back to a fixed label, so position
        // 0 with no name shows "1, 资源链接".
        binding.tvTitle.setText((position + 1) + ", " + (TextUtils.isEmpty(bean.getName()) ? "资源链接" : bean.getName()));
        binding.tvUrl.setText(bean.getUrl());

        // Positions are captured at bind time, so rows must be rebound after the list changes for
        // clicks to report the current index.
        binding.tvDownload.setOnClickListener(v -> onDownloadBtnClick(position, v));
        binding.tvPreview.setOnClickListener(v -> onPreviewBtnClick(position, v));

    }

    private void onDownloadBtnClick(int position, View v) {
        if (downloadBtnCallback != null) {
            downloadBtnCallback.click(position);
        }
    }

    private void onPreviewBtnClick(int position, View v) {
        if (previewBtnCallback != null) {
            previewBtnCallback.click(position);
        }
    }

    @Override
    public void onItemClick(JsoupUtil.SniffTorrentUrlBean item) {

    }

    public void setDownloadBtnCallback(ClickCallback downloadBtnCallback) {
        this.downloadBtnCallback = downloadBtnCallback;
    }

    public void setPreviewBtnCallback(ClickCallback previewBtnCallback) {
        this.previewBtnCallback = previewBtnCallback;
    }
}
