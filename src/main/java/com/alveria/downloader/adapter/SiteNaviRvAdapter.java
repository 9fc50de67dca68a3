/*
 * Binds site navigation entries into rows where the name fills both the icon text and the label. A
 * remove mark appears only for entries in edit mode.
 */
package com.alveria.downloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ItemSiteNaviRvBinding;

public class SiteNaviRvAdapter extends BaseRvAdapter<SearchBean, ItemSiteNaviRvBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_site_navi_rv;
    }

    @Override
    public ItemSiteNaviRvBinding onCreateBinding(ViewGroup parent) {
        return ItemSiteNaviRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemSiteNaviRvBinding binding, SearchBean bean, int position) {
        binding.tvIcon.setText(bean.getName());
        binding.tvName.setText(bean.getName());
        // Edit state is read per entry, so showing or hiding the mark needs the entry's flag
        // changed and the row rebound. No remove click is wired here.
        binding.ivRemove.setVisibility(bean.isEdit() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(SearchBean item) {

    }
}
