/*
 * Presents a list of torrent files in the base popup, lets the user tick files one at a time or
 * all at once, and passes the ticked files to a button listener on confirm. setData loads the
 * files, clears their select flags and stamps each one with its list index. Item taps later use
 * that index to find the entry in dataList. dataList holds every file with its select flag,
 * selectList holds the ticked ones, and each change is pushed back to the adapter. Preview taps go
 * to a separate listener with the file and its position.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.DownloadFileListRvAdapter;
import com.alveria.downloader.databinding.LayoutListDialogBinding;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.ToastUtil;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListDialog extends BasePopupWindow<LayoutListDialogBinding> {
    /**
     * May be null, and then the confirm button does nothing at all.
     */
    private BtnClickListener btnClickListener;

    /**
     * setData replaces this with the caller's own list, so flag changes here are seen through that
     * list and through getDataList.
     */
    private List<TorrentFileInfo> dataList = new ArrayList<>();

    private DownloadFileListRvAdapter rvAdapter;
    /**
     * Toggled by the select-all icon; individual taps do not change it.
     */
    private boolean isAllSelect;
    private List<String> selectPositions = new ArrayList<>();

    /**
     * Ticked files in the order they were ticked; entries are removed by file name.
     */
    private List<TorrentFileInfo> selectList = new ArrayList<>();
    public PreviewBtnClickListener<TorrentFileInfo> previewClickListener;

    public ListDialog(@NonNull @NotNull Context context) {
        super(context);
    }

    public ListDialog(@NonNull @NotNull Context context, BtnClickListener listener) {
        super(context);
        this.btnClickListener = listener;
    }

    @Override
    public void initViews() {
        binding.tvBtn.setOnClickListener(this::onConfirmClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        rvAdapter = new DownloadFileListRvAdapter();
        rvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<TorrentFileInfo>() {
            @Override
            public void clickItem(TorrentFileInfo data, int pos) {
                int index = data.getTorrentPosition();
                // An entry with an empty sub path is looked up in dataList by the index stamped in
                // setData. It is added to or removed from selectList based on its flag before the
                // flip below. For an entry with a sub path, its flag is read as it is: true adds
                // it, and false removes the first selectList entry with the same file name.
                if (TextUtils.isEmpty(data.getmSubPath())) {
                    TorrentFileInfo t = dataList.get(index);
                    if (t.isSelect()) {
                        int position = findIndexByName(selectList, t.getmFileName());
                        if (position >= 0) {
                            selectList.remove(position);
                        }
                    } else {
                        // 没有被勾选
                        selectList.add(t);
                    }
                    dataList.get(index).setSelect(!t.isSelect());
                } else {
                    if (!data.isSelect()) {
                        int position = findIndexByName(selectList, data.getmFileName());
                        if (position >= 0) {
                            selectList.remove(position);
                        }
                    } else {
                        selectList.add(data);
                    }
                }
                // Pushes the updated flags to the list view.
                rvAdapter.setDataList(dataList);

            }
        });

        rvAdapter.setPreviewBtnClickCallback(new BaseRvAdapter.ItemClickListener<TorrentFileInfo>() {
            @Override
            public void clickItem(TorrentFileInfo data, int pos) {
                if (previewClickListener != null) {
                    previewClickListener.click(pos, data);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(rvAdapter);
        binding.ivAllSelect.setOnClickListener(this::onSelectAllClick);
        binding.tvPreview.setOnClickListener(v -> {
        });
    }

    private void onConfirmClick(View view) {
        if (btnClickListener != null) {
            // An empty selection shows a prompt and leaves the popup open.
            if (ListUtils.isEmpty(selectList)) {
                ToastUtil.showToast(context, "请选择下载内容");
                return;
            }
            // The listener receives selectList itself, not a copy made here.
            btnClickListener.click(selectList);
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSelectAllClick(View view) {
        // Every flag is set to the new state; ticking all refills selectList with every entry, and
        // unticking all leaves it empty.
        isAllSelect = !isAllSelect;
        binding.ivAllSelect.setImageResource(isAllSelect ? R.drawable.ic_checked_black : R.drawable.ic_uncheck_black);
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(isAllSelect);
        }
        rvAdapter.setDataList(dataList);

        selectList.clear();
        if (isAllSelect) {
            // 全選
            selectList.addAll(dataList);
            selectPositions.clear();
        } else {
            //全不選
            for (int i = 0; i < dataList.size(); i++) {
                selectPositions.add(i + "");
            }
        }
    }

    /**
     * Returns the index of the first element equal to position, or -1 when nothing matches.
     */
    private Integer findIndexByPosition(List<Integer> list, int position) {
        int index = -1;
        if (ListUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == position) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Compares by file name only, so when two entries share a name the index of the first is
     * returned; -1 when nothing matches.
     */
    private Integer findIndexByName(List<TorrentFileInfo> list, String name) {
        int index = -1;

        if (ListUtils.isNotEmpty(list)) {
            List<String> names = new ArrayList<>();
            for (TorrentFileInfo t : list) {
                names.add(t.getmFileName());
            }
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).equals(name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public List<TorrentFileInfo> getDataList() {
        return dataList;
    }

    @Override
    public LayoutListDialogBinding createBinding() {
        return LayoutListDialogBinding.inflate(inflater);
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Empty input returns early and leaves the current list and selection in place. Must be called
     * after construction, since rvAdapter is created in initViews.
     */
    public void setData(List<TorrentFileInfo> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        } else {
            selectPositions.clear();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(false);
                // The item tap handler uses this index to find the entry in dataList, e.g. the
                // third file gets 2.
                data.get(i).setTorrentPosition(i);
                selectPositions.add(i + "");
            }
            dataList = data;
            selectList.clear();
            rvAdapter.setDataList(data);
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_list_dialog;
    }


    public interface BtnClickListener {
        void click(List<TorrentFileInfo> data);
    }

    public interface PreviewBtnClickListener<T> {
        void click(int pos, T data);
    }

    /**
     * Sets or replaces the receiver for preview taps; with null, preview taps are ignored.
     */
    public void setPreviewBtnClickListener(PreviewBtnClickListener<TorrentFileInfo> listener) {
        this.previewClickListener = listener;
    }
}
