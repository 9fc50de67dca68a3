/*
 * Binds hot-search entries as a ranked list, numbering rows from 1 and colouring the top three
 * ranks red, orange and yellow.
 */
package com.alveria.downloader.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ItemHotSearchRvBinding;

public class HotSearchRvAdapter extends BaseRvAdapter<SearchBean, ItemHotSearchRvBinding> {
    /**
     * Default colours of the number view, captured once from the first bound row before any
     * recolouring. This lets rows past the top three get the default back after a tinted view is
     * recycled.
     */
    private ColorStateList numColors;

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_search_rv;
    }

    @Override
    public ItemHotSearchRvBinding onCreateBinding(ViewGroup parent) {
        return ItemHotSearchRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemHotSearchRvBinding binding, SearchBean bean, int position) {
        if (numColors == null) {
            numColors = binding.tvNum.getTextColors();
        }
        if (position == 0) {
            binding.tvNum.setTextColor(Color.RED);
        } else if (position == 1) {
            binding.tvNum.setTextColor(Color.parseColor("#ffa800"));
        } else if (position == 2) {
            binding.tvNum.setTextColor(Color.YELLOW);
        } else {
            binding.tvNum.setTextColor(numColors);
        }

        // Addition runs before string concatenation, so position 0 shows "1".
        binding.tvNum.setText(position + 1 + "");
        binding.tvName.setText(bean.getName());
    }

    @Override
    public void onItemClick(SearchBean item) {

    }
}
