/*
 * Binds share targets into grid cells that show each target's icon resource and name; this class's
 * item click hook does nothing.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.ShareItemBean;
import com.alveria.downloader.databinding.ItemShareGridBinding;

public class ShareGridAdapter extends BaseRvAdapter<ShareItemBean, ItemShareGridBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_share_grid;
    }

    @Override
    public ItemShareGridBinding onCreateBinding(ViewGroup parent) {
        return ItemShareGridBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemShareGridBinding binding, ShareItemBean bean, int position) {

        binding.icon.setImageResource(bean.getIcon());
        binding.tvName.setText(bean.getName());

    }

    @Override
    public void onItemClick(ShareItemBean item) {

    }
}
