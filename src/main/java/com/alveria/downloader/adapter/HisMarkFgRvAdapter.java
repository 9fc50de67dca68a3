/*
 * Binds saved search entries (name, url, time) to rows with a clear button that passes the row
 * position to a registered callback. Two settings shape each row. When showDetail is false, both
 * the time and the clear button are hidden. When details are shown, fgType decides whether the
 * time appears. The setters do not refresh rows, so changes apply on the next bind.
 */
package com.alveria.downloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ItemHisMarkFgBinding;
import com.alveria.downloader.listeners.ClickCallback;

public class HisMarkFgRvAdapter extends BaseRvAdapter<SearchBean, ItemHisMarkFgBinding> {

    /**
     * True by default, so rows show the clear button unless the host turns details off.
     */
    private boolean showDetail = true;
    private String fgType;
    private ClickCallback clearCallback;

    private void onClearBtnClick(int position, View view) {
        if (clearCallback != null) {
            clearCallback.click(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_his_mark_fg;
    }

    @Override
    public ItemHisMarkFgBinding onCreateBinding(ViewGroup parent) {
        return ItemHisMarkFgBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemHisMarkFgBinding binding, SearchBean bean, int position) {

        binding.ivClear.setOnClickListener(v -> onClearBtnClick(position, v));

        binding.tvName.setText(bean.getName());
        binding.tvUrl.setText(bean.getUrl());
        binding.tvTime.setText(bean.getTime());

        if (!showDetail) {
            binding.tvTime.setVisibility(View.GONE);
        } else {
            // The time appears only for the "HIS" type. fgType must be set before binding while
            // showDetail is true, because it is dereferenced here.
            binding.tvTime.setVisibility(fgType.equals("HIS") ? View.VISIBLE : View.GONE);
        }
        binding.ivClear.setVisibility(!showDetail ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onItemClick(SearchBean item) {

    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setFgType(String fgType) {
        this.fgType = fgType;
    }

    public void setClearCallback(ClickCallback clearCallback) {
        this.clearCallback = clearCallback;
    }
}
