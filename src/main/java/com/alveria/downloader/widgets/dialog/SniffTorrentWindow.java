/*
 * Popup listing torrent links found by JsoupUtil, with a close icon and per-row download and
 * preview buttons. Both buttons only pass the row position to callbacks set by the owner, who can
 * look up the row through getDataList; the window itself starts nothing. A preview tap also
 * dismisses the window, while a download tap leaves it open.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.SniffTorrentRvAdapter;
import com.alveria.downloader.databinding.LayoutSniffTorrentWindowBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.JsoupUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SniffTorrentWindow extends BasePopupWindow<LayoutSniffTorrentWindowBinding> {

    /**
     * This is the same list handed to the adapter, exposed so the owner can turn a callback
     * position back into its entry.
     */
    private List<JsoupUtil.SniffTorrentUrlBean> dataList;
    private SniffTorrentRvAdapter rvAdapter;
    private ClickCallback previewClickCallback;
    private ClickCallback downloadClickCallback;

    public SniffTorrentWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutSniffTorrentWindowBinding createBinding() {
        return LayoutSniffTorrentWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_sniff_torrent_window;
    }

    @Override
    public void initViews() {
        binding.ivClose.setOnClickListener(this::onCloseClick);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapter = new SniffTorrentRvAdapter();
        binding.recyclerView.setAdapter(rvAdapter);

        rvAdapter.setDownloadBtnCallback(new ClickCallback() {
            @Override
            public void click(int position) {
                if (downloadClickCallback != null) {
                    downloadClickCallback.click(position);
                }
            }
        });

        rvAdapter.setPreviewBtnCallback(new ClickCallback() {
            @Override
            public void click(int position) {
                if (previewClickCallback != null) {
                    previewClickCallback.click(position);
                }
                // The window is dismissed even when no preview callback is set.
                dismiss();
            }
        });
    }

    public void setData(List<JsoupUtil.SniffTorrentUrlBean> list) {
        // Unlike the other sniff windows, an empty or null list goes straight to the adapter.
        // rvAdapter must already exist, so initViews has to run first.
        dataList = list;
        rvAdapter.setDataList(dataList);
    }

    public List<JsoupUtil.SniffTorrentUrlBean> getDataList() {
        return dataList;
    }

    public void setPreviewClickCallback(ClickCallback previewClickCallback) {
        this.previewClickCallback = previewClickCallback;
    }

    public void setDownloadClickCallback(ClickCallback downloadClickCallback) {
        this.downloadClickCallback = downloadClickCallback;
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
