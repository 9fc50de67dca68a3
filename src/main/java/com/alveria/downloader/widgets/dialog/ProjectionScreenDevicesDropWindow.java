/*
 * Shows a popup list of discovered cast-target devices (Cling Device objects), with a loading or
 * empty state, a refresh icon and a close icon. The owner pushes devices in through setDeviceList.
 * Results go back through two callbacks: the item listener gets the tapped device and its
 * position, and the refresh callback is asked to search again. setDeviceList uses the binding
 * views and the adapter that initViews creates, so initViews must have run first.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.ProjectionScreenDeviceRvAdapter;
import com.alveria.downloader.databinding.LayoutDeviceListDropWindowBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.ListUtils;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.jetbrains.annotations.NotNull;

public class ProjectionScreenDevicesDropWindow extends BasePopupWindow<LayoutDeviceListDropWindowBinding> {

    /**
     * Receives the chosen device; when it is null, a tap only closes the window.
     */
    private BaseRvAdapter.ItemClickListener<Device<?, ?, ?>> itemClickListener;
    private ClickCallback refreshCallback;
    private ProjectionScreenDeviceRvAdapter rvAdapter;

    public ProjectionScreenDevicesDropWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutDeviceListDropWindowBinding createBinding() {
        return LayoutDeviceListDropWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_device_list_drop_window;
    }

    @Override
    public void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapter = new ProjectionScreenDeviceRvAdapter();
        binding.recyclerView.setAdapter(rvAdapter);
        // Starts in the searching state; setDeviceList later hides this text or replaces it.
        binding.tvLoading.setText("搜索设备中...");
        binding.ivRefreshDevice.setOnClickListener(this::onRefreshClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);

        rvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<Device<?, ?, ?>>() {
            @Override
            public void clickItem(Device<?, ?, ?> data, int position) {
                if (itemClickListener != null) {
                    itemClickListener.clickItem(data, position);
                }
                // Dismissal comes after the listener runs, and it happens even when no listener is
                // set.
                dismiss();
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Without a refresh callback the tap does nothing, and the label is not reset to the searching
     * text.
     */
    private void onRefreshClick(View view) {
        if (refreshCallback != null) {
            binding.tvLoading.setText("搜索设备中...");
            // The 0 is not a position; here the callback only acts as a trigger.
            refreshCallback.click(0);
        }
    }

    public void setDeviceList(List<Device<?, ?, ?>> list) {
        // For an empty or null list, the loading layout stays visible with the no-devices message.
        // The list is still handed to the adapter, so the old rows are replaced.
        if (ListUtils.isNotEmpty(list)) {
            binding.loadingLayout.setVisibility(View.GONE);
        } else {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.tvLoading.setText("暂无可投屏设备");
        }
        rvAdapter.setDataList(list);
    }

    public void setItemClickListener(BaseRvAdapter.ItemClickListener<Device<?, ?, ?>> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRefreshCallback(ClickCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
