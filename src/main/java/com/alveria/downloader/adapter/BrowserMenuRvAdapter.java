/*
 * Shows each browser menu entry in the item_browser_menu layout as an icon resource and a name.
 * onItemClick does nothing, so a tap reaches only a listener set through setItemClickListener.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.BrowserMenuItemBean;
import com.alveria.downloader.databinding.ItemBrowserMenuBinding;

public class BrowserMenuRvAdapter extends BaseRvAdapter<BrowserMenuItemBean, ItemBrowserMenuBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_browser_menu;
    }

    @Override
    public ItemBrowserMenuBinding onCreateBinding(ViewGroup parent) {
        // Relies on the inflater the base class creates before calling this method.
        return ItemBrowserMenuBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemBrowserMenuBinding binding, BrowserMenuItemBean bean, int position) {
        binding.ivIcon.setImageResource(bean.getIcon());
        binding.tvName.setText(bean.getName());
    }

    @Override
    public void onItemClick(BrowserMenuItemBean item) {

    }
}
