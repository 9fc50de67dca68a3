/*
 * Lists player setting options in the browser menu row layout. The selected option's name is
 * colored with colorPrimary and the rest are white. Selection comes from each bean, and
 * onItemClick is empty, so the adapter itself never changes it.
 */
package com.alveria.downloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.PlayerSettingBean;
import com.alveria.downloader.databinding.ItemBrowserMenuBinding;

/**
 * 播放器设置面板的选项, 选中的项高亮
 */
public class VideoPlayerSettingRvAdapter extends BaseRvAdapter<PlayerSettingBean, ItemBrowserMenuBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_browser_menu;
    }

    @Override
    public ItemBrowserMenuBinding onCreateBinding(ViewGroup parent) {
        return ItemBrowserMenuBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemBrowserMenuBinding binding, PlayerSettingBean bean, int position) {
        binding.tvName.setText(bean.getName());
        binding.tvName.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(),
                bean.isSelected() ? R.color.colorPrimary : R.color.white));
        // An icon id of 0 hides the icon view, and setImageResource(0) then also clears any image
        // left over from a recycled row.
        binding.ivIcon.setVisibility(bean.getIcon() == 0 ? View.GONE : View.VISIBLE);
        binding.ivIcon.setImageResource(bean.getIcon());
    }

    @Override
    public void onItemClick(PlayerSettingBean item) {

    }
}
