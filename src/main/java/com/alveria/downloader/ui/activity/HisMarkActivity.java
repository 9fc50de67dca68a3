/*
 * Shows browsing history and bookmarks as two tabbed pages, each a HisMarkFragment told which list
 * to show by a "type" argument, inside a ViewPager2 kept in step with a TabLayout. The action-bar
 * clean icon asks for confirmation, then blanks the MMKV key behind the current page and refreshes
 * that page's fragment. When a fragment reports a chosen URL, the activity hands it back to its
 * caller as a RESULT_OK "url" extra and finishes.
 */
package com.alveria.downloader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.FragmentVp2Adapter;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityHisMarkBinding;
import com.alveria.downloader.ui.fragment.HisMarkFragment;
import com.alveria.downloader.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HisMarkActivity extends BaseActivity<ActivityHisMarkBinding> {
    /**
     * Pages in tab order, so an index here matches both the pager's current item and the titles
     * index; the clean action relies on this when it casts get(currentItem) to HisMarkFragment.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Position 0 is history and 1 is bookmarks; used for the tabs, the mediator labels and the
     * confirm dialog text.
     */
    private static final String[] titles = {
            "历史",
            "书签",
    };

    @Override
    public int getContentLayoutId(int type) {
        return R.layout.activity_his_mark;
    }

    @Override
    public ActivityHisMarkBinding createBinding() {
        return ActivityHisMarkBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        actionBar.setTitle("书签历史");
        actionBar.setRightIcon(R.drawable.ic_clean_white, () -> {
            // The prompt names the open page, e.g. on page 1 it asks whether to clear all 书签.
            showDialog("是否清空所有" + titles[binding.viewPager.getCurrentItem()] + "?", (dialog, which) -> {
                // Page 0 maps to SP_BROWSER_HIS and any other page to SP_WEB_MARKS; the key is
                // overwritten with an empty string rather than removed.
                if (binding.viewPager.getCurrentItem() == 0) {
                    MMKVUtils.put("SP_BROWSER_HIS", "");
                } else {
                    MMKVUtils.put("SP_WEB_MARKS", "");
                }
                ((HisMarkFragment) fragmentList.get(binding.viewPager.getCurrentItem())).refreshData();
            });
            return null;
        });
        setStatusBarDarkMode(false);
        for (int i = 0; i < titles.length; i++) {
            // The TabLayoutMediator attached below rebuilds the tabs from the adapter, and its
            // labels also come from titles.
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titles[i]));
            HisMarkFragment fragment = new HisMarkFragment();
            fragment.setGetUrlCallback(new HisMarkFragment.GetUrlCallback() {
                @Override
                public void getUrl(String url) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            Bundle bundle = new Bundle();
            // i == 0 gets "HIS" and every other page "MARK", matching the keys the clean action
            // blanks.
            if (i == 0) {
                bundle.putString("type", "HIS");
            } else {
                bundle.putString("type", "MARK");
            }
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        FragmentVp2Adapter adapter = new FragmentVp2Adapter(this);
        adapter.setFragments(fragmentList);
        binding.viewPager.setAdapter(adapter);
        // Keeps one neighbouring page alive, so with only two pages both fragments stay created.
        binding.viewPager.setOffscreenPageLimit(1);
        // Labels each tab by position from titles and keeps the selected tab and the visible page
        // in step.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull @NotNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }
}
