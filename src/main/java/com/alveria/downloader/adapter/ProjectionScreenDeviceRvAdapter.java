/*
 * Lists discovered Cling UPnP devices, labelling each row with the friendly name taken from the
 * device's details.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemProjectionScreenDevicesBinding;

import org.fourthline.cling.model.meta.Device;

public class ProjectionScreenDeviceRvAdapter extends BaseRvAdapter<Device<?, ?, ?>, ItemProjectionScreenDevicesBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_projection_screen_devices;
    }

    @Override
    public ItemProjectionScreenDevicesBinding onCreateBinding(ViewGroup parent) {
        return ItemProjectionScreenDevicesBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemProjectionScreenDevicesBinding binding, Device<?, ?, ?> bean, int position) {
        // Wildcard type arguments let devices of any Cling device kind share this list.
        binding.tvDeviceName.setText(bean.getDetails().getFriendlyName());
    }

    @Override
    public void onItemClick(Device<?, ?, ?> item) {

    }
}
