/*
 * Binds search-history entries and lets each row delete itself. The clear button removes the entry
 * from the adapter's list, stores the remaining list as JSON under the "SP_SEARCH_HIS" key through
 * MMKVUtils, and redraws.
 */
package com.alveria.downloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ItemHisSearchRvBinding;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;

public class SearchHisRvAdapter extends BaseRvAdapter<SearchBean, ItemHisSearchRvBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_his_search_rv;
    }

    @Override
    public ItemHisSearchRvBinding onCreateBinding(ViewGroup parent) {
        return ItemHisSearchRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemHisSearchRvBinding binding, SearchBean searchBean, int position) {

        binding.ivClear.setOnClickListener(v -> onRemoveBtnClick(position, v));
        binding.tvName.setText(searchBean.getName());
    }

    private void onRemoveBtnClick(int position, View v) {
        // Removing by the bound position works because notifyDataSetChanged rebinds every row, so
        // each clear button gets its new position. Saving right after removal keeps storage equal
        // to what is shown.
        data.remove(position);
        MMKVUtils.put("SP_SEARCH_HIS", GsonUtil.GsonString(data));
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(SearchBean item) {

    }
}
