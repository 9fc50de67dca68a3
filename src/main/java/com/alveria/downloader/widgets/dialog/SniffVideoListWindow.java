/*
 * Popup listing sniffed videos, using the same layout as the sniff download window, with per-row
 * play and tvTp buttons. Both buttons forward the row position to callbacks set by the owner, who
 * can map the position back through getDataList. Each forwarded tap then dismisses the window.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.SniffVideoRvAdapter;
import com.alveria.downloader.databinding.LayoutSniffWindowBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.sniff.VideoInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SniffVideoListWindow extends BasePopupWindow<LayoutSniffWindowBinding> {
    private List<VideoInfo> dataList;
    private SniffVideoRvAdapter rvAdapter;
    private ClickCallback playBtnClickListener;
    private ClickCallback tvTpBtnClickListener;

    public SniffVideoListWindow(@NonNull @NotNull Context context) {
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
        rvAdapter = new SniffVideoRvAdapter();
        // Method references route adapter taps through the null-checked handlers below.
        rvAdapter.setPlayBtnClickListener(this::onPlayBtnClick);
        rvAdapter.setTvTpBtnClickListener(this::onTvTpBtnClick);
        binding.recyclerView.setAdapter(rvAdapter);
    }

    public void setData(List<VideoInfo> list) {
        dataList = list;
        // An empty list, or a call made before initViews, only updates dataList, so the adapter
        // keeps its earlier rows.
        if (ListUtils.isNotEmpty(dataList) && rvAdapter != null) {
            rvAdapter.setDataList(dataList);
        }
    }

    public List<VideoInfo> getDataList() {
        return dataList;
    }

    public void setPlayBtnClickListener(ClickCallback playBtnClickListener) {
        this.playBtnClickListener = playBtnClickListener;
    }

    public void setTvTpBtnClickListener(ClickCallback tvTpBtnClickListener) {
        this.tvTpBtnClickListener = tvTpBtnClickListener;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onPlayBtnClick(int position) {
        if (playBtnClickListener != null) {
            playBtnClickListener.click(position);
            // Dismissal sits inside the null check, so a tap with no listener set keeps the window
            // open.
            dismiss();
        }
    }

    private void onTvTpBtnClick(int position) {
        if (tvTpBtnClickListener != null) {
            tvTpBtnClickListener.click(position);
            dismiss();
        }
    }
}
