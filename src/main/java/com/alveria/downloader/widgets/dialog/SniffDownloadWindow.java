/*
 * Popup listing sniffed video URLs, with a close icon and per-row download and preview buttons. A
 * download tap builds a DownloadParamsBean from the row's URL, with the file name derived by
 * XLTaskHelper. It wraps the bean in an EventMessage keyed EVENT_KEY_START_DOWNLOAD_THUNDER and
 * posts it on the default EventBus, so whichever subscriber handles that key starts the download.
 * The window then shows a toast and dismisses itself. Preview taps are only forwarded to the
 * owner's callback.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.SniffDownloadRvAdapter;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.databinding.LayoutSniffWindowBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.ToastUtil;
import com.alveria.downloader.util.sniff.VideoInfo;
import com.xunlei.downloadlib.XLTaskHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SniffDownloadWindow extends BasePopupWindow<LayoutSniffWindowBinding> {
    private List<VideoInfo> dataList;
    private SniffDownloadRvAdapter rvAdapter;
    private ClickCallback previewBtnCallback;
    public SniffDownloadWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutSniffWindowBinding createBinding() {
        return LayoutSniffWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_sniff_window;
    }

    @Override
    public void initViews() {
        binding.ivClose.setOnClickListener(this::onCloseClick);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapter = new SniffDownloadRvAdapter();
        rvAdapter.setDownloadBtnClickListener(new ClickCallback() {
            @Override
            public void click(int position) {
                // The position indexes dataList, the same list given to the adapter in
                // setDataList, so the two must keep the same order.
                VideoInfo videoInfo = dataList.get(position);
                EventMessage message = new EventMessage();
                // Subscribers match on this exact key string.
                message.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
                DownloadParamsBean paramsBean = new DownloadParamsBean();
                paramsBean.setFileName(XLTaskHelper.instance().getFileName(videoInfo.getUrl()));
                paramsBean.setDownloadUrl(videoInfo.getUrl());
                message.setObject(paramsBean);
                EventBus.getDefault().post(message);
                ToastUtil.showToast(context, "已添加到下载任务");
                dismiss();
            }
        });
        rvAdapter.setPreviewBtnClickListener(new ClickCallback() {
            @Override
            public void click(int position) {
                if (previewBtnCallback != null) {
                    // Unlike a download tap, a preview tap leaves the window open.
                    previewBtnCallback.click(position);
                }
            }
        });
        binding.recyclerView.setAdapter(rvAdapter);
    }

    public void setDataList(List<VideoInfo> dataList) {
        // The list is stored even when it is empty or the adapter does not exist yet. The adapter
        // only receives non-empty lists, so an empty list leaves the earlier rows showing.
        this.dataList = dataList;
        if (ListUtils.isNotEmpty(dataList) && rvAdapter != null) {
            rvAdapter.setDataList(dataList);
        }
    }

    public void setPreviewBtnCallback(ClickCallback previewBtnCallback) {
        this.previewBtnCallback = previewBtnCallback;
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
