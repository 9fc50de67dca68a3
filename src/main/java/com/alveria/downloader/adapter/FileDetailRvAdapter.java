/*
 * Binds file-detail menu entries to rows that show each entry's name and icon; item clicks reach
 * an empty hook.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.databinding.ItemFileDetailBinding;

public class FileDetailRvAdapter extends BaseRvAdapter<FileDetailMenuBean, ItemFileDetailBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_file_detail;
    }

    @Override
    public ItemFileDetailBinding onCreateBinding(ViewGroup parent) {
        return ItemFileDetailBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemFileDetailBinding binding, FileDetailMenuBean bean, int position) {
        binding.tv.setText(bean.getName());
        // getIcon must return a drawable resource id, since it goes straight to setImageResource.
        binding.icon.setImageResource(bean.getIcon());
    }

    @Override
    public void onItemClick(FileDetailMenuBean item) {

    }
}
