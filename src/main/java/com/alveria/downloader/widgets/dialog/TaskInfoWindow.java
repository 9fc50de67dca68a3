/*
 * Popup showing a torrent task's details: a title taken from the TorrentFileInfo file name, and a
 * list of FileDetailMenuBean rows. Taps and long-presses on rows go, with the row data and
 * position, to two separate listeners set by the owner. Neither one closes the popup. setData uses
 * the binding and the adapter, so initViews must have run first.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.FileDetailRvAdapter;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.databinding.LayoutTaskInfoWindowBinding;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskInfoWindow extends BasePopupWindow<LayoutTaskInfoWindowBinding> {

    private FileDetailRvAdapter rvAdapter;
    /**
     * The tap listener and the long-press listener below share BaseRvAdapter's item-listener type;
     * they differ only in the adapter hook that calls them.
     */
    private BaseRvAdapter.ItemClickListener<FileDetailMenuBean> itemClickListener;
    private BaseRvAdapter.ItemClickListener<FileDetailMenuBean> itemLongClickListener;

    public TaskInfoWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutTaskInfoWindowBinding createBinding() {
        return LayoutTaskInfoWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_task_info_window;
    }

    @Override
    public void initViews() {
        rvAdapter = new FileDetailRvAdapter();
        // The adapter calls these wrappers, which read the fields at tap time, so the owner can
        // set or replace listeners after initViews.
        rvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<FileDetailMenuBean>() {
            @Override
            public void clickItem(FileDetailMenuBean data, int position) {
                if (itemClickListener != null) {
                    itemClickListener.clickItem(data, position);
                }
            }
        });
        rvAdapter.setItemLongClickListener(new BaseRvAdapter.ItemClickListener<FileDetailMenuBean>() {
            @Override
            public void clickItem(FileDetailMenuBean data, int position) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.clickItem(data, position);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(rvAdapter);
    }

    public void setData(TorrentFileInfo torrentInfo, List<FileDetailMenuBean> list) {
        // A null info or a blank name leaves the title unchanged, either the layout default or the
        // previous task's name.
        if (torrentInfo != null && !TextUtils.isEmpty(torrentInfo.getmFileName())) {
            binding.tvTitle.setText(torrentInfo.getmFileName());
        }
        rvAdapter.setDataList(list);
    }

    public void setItemClickListener(BaseRvAdapter.ItemClickListener<FileDetailMenuBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(BaseRvAdapter.ItemClickListener<FileDetailMenuBean> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Callback that takes only a position, unlike BaseRvAdapter.ItemClickListener, which also
     * carries the row data.
     */
    public interface ItemClickListener {
        void clickItem(int position);
    }
}
