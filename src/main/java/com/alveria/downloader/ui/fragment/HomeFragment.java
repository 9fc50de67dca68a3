/*
 * Home screen with a three-page ViewPager2 for downloading, downloaded and cache tasks, kept in
 * step with a custom tab bar. Tapping a tab moves the pager, and each page change marks the
 * matching tab. The add button opens CreateDownloadActivity, and the search button asks the host
 * MainActivity to open search.
 */
package com.alveria.downloader.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.FragmentVp2Adapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.databinding.FgHomeBinding;
import com.alveria.downloader.ui.activity.CreateDownloadActivity;
import com.alveria.downloader.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseFragment<FgHomeBinding> {
   /**
    * The order must match the order of fragments added in initVp, because tab position and page
    * index are used interchangeably.
    */
   private final String[] tabTitles = { "下载中", "已下载", "缓存中" };
   @Override
   public FgHomeBinding createBinding(View v) {
      return FgHomeBinding.bind(v);
   }
   private void initVp() {
      FragmentVp2Adapter adapter =
            new FragmentVp2Adapter(Objects.requireNonNull(getActivity()));
      List<Fragment> fragments = new ArrayList<>();
      DownloadingFragment downloadingFragment = new DownloadingFragment();
      DownloadedFragment downloadedFragment = new DownloadedFragment();
      DownloadCacheFragment downloadCacheFragment = new DownloadCacheFragment();
      fragments.add(downloadingFragment);
      fragments.add(downloadedFragment);
      fragments.add(downloadCacheFragment);
      adapter.setFragments(fragments);
      binding.viewPager.setAdapter(adapter);
      // 缓存当前页面的前后相邻的页面数量
      binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
      // Keeps the tab bar in step when the user swipes between pages instead of tapping a tab.
      binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageSelected(int position) {
            super.onPageSelected(position);
            binding.tabLayout.setSelectTab(position);
         }
      });
   }
   private void onAddClick(View v) {
      doAdd();
   }
   private void onSearchClick(View v) {
      doSearch();
   }
   @Override
   public int getLayoutId() {
      return R.layout.fg_home;
   }
   private void selectTab(int position) {
      binding.viewPager.setCurrentItem(position);
   }
   @Override
   public void init() {
      binding.ivAdd.setOnClickListener(this::onAddClick);
      binding.ivSearch.setOnClickListener(this::onSearchClick);
      binding.tabLayout.setTitles(Arrays.asList(tabTitles));
      // The tab position becomes the pager index; the page change that follows also calls
      // setSelectTab for the same position.
      binding.tabLayout.setTabClickListener(this::selectTab);
      initVp();
   }
   private void doAdd() {
      startActivity(CreateDownloadActivity.class);
   }
   private void doSearch() {
      // The cast assumes the host activity is a MainActivity; the null check only guards against a
      // detached fragment.
      if (getActivity() != null) {
         ((MainActivity) getActivity()).openSearch();
      }
   }
}
