/*
 * Hosts the app's three tabs and turns incoming links into prompts that open
 * CreateDownloadActivity with a "url" extra. initData builds one fragment list and gives it to two
 * pagers, a ViewPager2 and a classic ViewPager. The bottom navigation drives both pagers through
 * switchFragment, and page callbacks push the selection back to the navigation bar. Links come
 * from launch intent extras, intent data, onNewIntent and a clipboard observer. The back key goes
 * to the video player first, then to the search tab, before a double-press exit. onDestroy stops
 * all download tasks and clears DownloadingFragment's static lists.
 */
package com.alveria.downloader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.boge.update.UpdateWrapper;
import com.boge.update.entity.VersionModel;
import com.google.android.material.navigation.NavigationBarView;
import com.umeng.socialize.UMShareAPI;
import com.alveria.downloader.MyApplication;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.FragmentVp2Adapter;
import com.alveria.downloader.adapter.FragmentVpAdapter;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityMainBinding;
import com.alveria.downloader.databinding.LayoutLoginWindowBinding;
import com.alveria.downloader.service.ForegroundService;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.ui.fragment.HomeFragment;
import com.alveria.downloader.ui.fragment.MineFragment;
import com.alveria.downloader.ui.fragment.SearchFragment;
import com.alveria.downloader.util.CommonUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.UserVipManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.dialog.BasePopupWindow;
import com.alveria.downloader.widgets.dialog.LoginPayWindow;
import com.xunlei.downloadlib.XLTaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Written only by the classic ViewPager's page callback and read through getCurIndex, so it
     * follows that pager and not mainViewPager.
     */
    private int curIndex;

    private boolean isShowClipDialog;

    /**
     * Index order matters: 0 home, 1 search, 2 mine. Both adapters, the menu-position lookup and
     * switchFragment all use these positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private SearchFragment searchFragment;

    private UMShareAPI shareAPI;

    /**
     * Milliseconds. Example: a press at 10000 shows the toast and stores 10000; a press at 10800
     * differs by 800, which is not above 1000, so the activity finishes; a press at 11200 instead
     * shows the toast again.
     */
    public long lastBackPressTime = 0;
    public int backPressInterval = 1000;

    /**
     * An intent can carry both a "url" extra and a data URI, and then two dialogs are shown. Null
     * or empty values are dropped inside showSchemeUrlDialog.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            String url = getIntent().getExtras().getString("url");
            showSchemeUrlDialog(url);

        }
        if (getIntent().getData() != null) {
            showSchemeUrlDialog(getIntent().getData().toString());
        }
    }

    @Override
    public void initData() {

        shareAPI = UMShareAPI.get(this);

        // Stored as the string "false", not a boolean, matching the other string flags read
        // through MMKVUtils.
        MMKVUtils.put("SP_IS_FIRST_IN_APP", "false");
        getIntentData();
        DownloadUtil.initDownloadPath(this);
        homeFragment = new HomeFragment();
        mineFragment = new MineFragment();
        searchFragment = new SearchFragment();
        // Cleared first so the list cannot hold duplicates if initData runs again on the same
        // instance.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(searchFragment);
        fragments.add(mineFragment);


        binding.mainViewPager.setOffscreenPageLimit(1);
        binding.mainViewPager.setCurrentItem(0);

        FragmentVp2Adapter fragmentVp2Adapter = new FragmentVp2Adapter(this);
        fragmentVp2Adapter.setFragments(fragments);
        binding.mainViewPager.setAdapter(fragmentVp2Adapter);
        // Selecting the bar item normally runs the navigation listener and so switchFragment. That
        // call runs after the setStatusBarDarkMode here, so its rule decides: a swipe to page 1
        // ends with dark mode on. Swiping is turned off while page 1 shows.
        binding.mainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setStatusBarDarkMode(position == 0);
                binding.mainViewPager.setUserInputEnabled(!(position == 1));
                binding.botNavigationView.setSelectedItemId(binding.botNavigationView.getMenu().getItem(position).getItemId());
            }
        });


        // Uses the same fragment instances as mainViewPager, so each tab fragment is shared by
        // both adapters.
        FragmentVpAdapter fragmentVpAdapter = new FragmentVpAdapter(this.getSupportFragmentManager());
        fragmentVpAdapter.setFragments(fragments);
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setAdapter(fragmentVpAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                binding.botNavigationView.setSelectedItemId(binding.botNavigationView.getMenu().getItem(position).getItemId());
                // setNoScroll locks swiping on the search page, mirroring setUserInputEnabled on
                // mainViewPager.
                binding.viewPager.setNoScroll(position == 1);

                curIndex = position;

                // Each time the search page is selected, its input field is shown again.
                if (position == 1) {

                    searchFragment.showSearchEtInput();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.botNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull @NotNull MenuItem item) {

                // Unknown ids return false, so the bar does not mark them as selected and neither
                // pager moves.
                switch (item.getItemId()) {
                    case R.id.menu_home:
                        switchFragment(0);
                        return true;
                    case R.id.menu_fx:
                        switchFragment(1);
                        return true;
                    case R.id.menu_mine:
                        switchFragment(2);
                        return true;
                }
                return false;
            }
        });

        observeClipboard(url -> {
            checkClipboardUrl(url);
        });


        // Only the exact string "true" enables the ad dialog. A missing value leaves it off.
        if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
            showVipADDialog();
        }

        // The config value is parsed as JSON into a VersionModel. On a JSONException the trace is
        // printed and the update check is skipped, while the rest of initData still runs.
        if (!StringUtils.isEmpty(CommonUtils.findSysConfigValueByKey("AppUpdateLib"))) {
            VersionModel m = new VersionModel();
            try {
                VersionModel r = m.parse(CommonUtils.findSysConfigValueByKey("AppUpdateLib"));
                UpdateWrapper wrapper = new UpdateWrapper.Builder(this, "")
                        .model(r)
                        .build();
                wrapper.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Started last, after the pagers and listeners are set up.
        startService(this);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * checkCallingOrSelfPermission also passes when the calling process holds the permission, not
     * only this app.
     */
    public boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void refreshOnResume() {
        super.refreshOnResume();
        // searchFragment stays null until initData creates it, so the check guards any resume that
        // comes before that.
        if (searchFragment != null) {
            searchFragment.refreshHisMark();
        }
    }

    /**
     * Holds the last clipboard text seen, whether or not it was a download link.
     */
    private String lastCopyText;

    //检测是否有下载剪辑
    private void checkClipboardUrl(String clipboardContent) {


        // A prompt needs all of these: non-empty text, a download URL, an activity that is not
        // finishing, text different from the last seen, and mainViewPager not on the search page.
        if (!TextUtils.isEmpty(clipboardContent) && DownloadUtil.isDownloadUrl(clipboardContent)) {

            if (!isFinishing()) {

                if (!clipboardContent.equals(lastCopyText) && binding.mainViewPager.getCurrentItem() != 1) {

                    showDialog("您复制了一个下载链接,是否开始下载?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", clipboardContent);
                            startActivity(CreateDownloadActivity.class, bundle);
                            afterDownloadStarted();
                        }
                    });
                }
            }
        }
        // Updated on every call, even when no dialog appears. A link first seen on the search page
        // therefore is not offered when the same text is observed again later.
        lastCopyText = clipboardContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its login and share flows receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static lists outlive this activity, so they are cleared together with stopping the
        // download tasks.
        XLTaskHelper.instance().stopAllTask();
        DownloadingFragment.torrentFileNames.clear();
        DownloadingFragment.thunderDownloadUrls.clear();
        DownloadingFragment.downloadingDataList.clear();

        // Read by showVipADDialog on the next launch to decide whether the VIP dialog is shown.
        MMKVUtils.put("SP_IS_FIRST_OPEN_APP", "true");
    }


    private void startService(Context context) {
        Intent intent = new Intent(context, ForegroundService.class);

        // 如果是系统api>=26使用startForegroundService

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            // Start service before Android 8.0

            context.startService(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 视频要优先处理
            if (Jzvd.backPress()) {
                return true;
            }
            // Decided by the classic ViewPager's page. Every tab except search uses the
            // double-press exit timed by lastBackPressTime.
            if (binding.viewPager.getCurrentItem() != 1) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > backPressInterval) {
                    // 两次按下返回按钮的时间间隔超过设定的阈值，显示提示信息
                    showToast("再按一次退出程序");
                    lastBackPressTime = currentTime;
                } else {
                    // 两次按下返回按钮的时间间隔未超过设定的阈值，退出App
                    finish();
                }
                return true;
            } else if (searchFragment.goBack()) {
                searchFragment.goBack();
                return true;
            } else {
                // On the search tab without a fragment manager, the same double-press exit
                // applies. With entries on its back stack, one entry is popped. Otherwise the
                // press falls through to super.onKeyDown.
                if (searchFragment == null || searchFragment.fragmentManager == null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBackPressTime > backPressInterval) {
                        // 两次按下返回按钮的时间间隔超过设定的阈值，显示提示信息
                        showToast("再按一次退出程序");
                        lastBackPressTime = currentTime;
                    } else {
                        // 两次按下返回按钮的时间间隔未超过设定的阈值，退出App
                        finish();
                    }
                    return true;
                } else if (searchFragment.fragmentManager.getBackStackEntryCount() > 0) {
                    searchFragment.popStack();
                    return true;

                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            Uri data = intent.getData();
            showSchemeUrlDialog(data != null ? data.toString() : null);
        }
    }

    /**
     * Unlike the clipboard path, no isDownloadUrl check is made, so any non-empty string is
     * offered.
     */
    private void showSchemeUrlDialog(String schemeUrl) {
        if (!TextUtils.isEmpty(schemeUrl)) {
            showDialog("检测到下载链接: \n" + schemeUrl + " \n是否开始下载?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", schemeUrl);
                    startActivity(CreateDownloadActivity.class, bundle);

                }
            });
        }
    }

    /**
     * Moves both pagers, because each keeps its own current page.
     */
    public void openSearch() {
        binding.mainViewPager.setCurrentItem(1);
        binding.viewPager.setCurrentItem(1);
    }

    private void showVipADDialog() {
        // A missing flag counts the same as "true", so the dialog can show on a first launch
        // before onDestroy has ever stored the flag.
        String isFirstLaunch = (String) MMKVUtils.get("SP_IS_FIRST_OPEN_APP");
        if (TextUtils.isEmpty(isFirstLaunch) || "true".equals(isFirstLaunch)) {
            // With VIP info loaded, only non-VIP users see the dialog. With no info, it is always
            // shown. A stored "xz_vip_des" text replaces the default string resource.
            if (UserVipManager.getInstance().getVipBean() != null) {
                if (!UserVipManager.getInstance().getVipBean().getData().getIsvip()) {
                    String dialogText = SPUtils.getInstance().getString("xz_vip_des", getResources().getString(R.string.vip_des));
                    showVipDialog(dialogText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showLogin();
                        }
                    });
                }
            } else {
                String dialogText = SPUtils.getInstance().getString("xz_vip_des", getResources().getString(R.string.vip_des));
                showVipDialog(dialogText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showLogin();
                    }
                });
            }
        }
    }

    private void switchFragment(int tabIndex) {
        binding.mainViewPager.setCurrentItem(tabIndex);
        binding.viewPager.setCurrentItem(tabIndex);
        // Pages 0 and 1 get dark status bar mode, while the ViewPager2 callback uses page 0 only.
        setStatusBarDarkMode(tabIndex == 0 || tabIndex == 1);
    }

    private void showStoragePermissionDialog() {
        // Prompts only while read access is missing. Denial does nothing, and a grant restarts the
        // download library with the application context so it can use the new storage access.
        if (!hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            showDialog("进行下载需要存储权限", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    com.yanzhenjie.permission.AndPermission.with(MainActivity.this)
                            .runtime()
                            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .onDenied((permissionList) -> {


                            })
                            .onGranted((permissionList) -> {

                                XLTaskHelper.unInit();
                                XLTaskHelper.init(MyApplication.getContext());

                            })
                            .start();

                }
            });
        }
    }

    private void showLogin() {
        // Cancelable, and anchored to the root view of this activity's layout.
        BasePopupWindow<LayoutLoginWindowBinding> loginPayWindow = new LoginPayWindow(this);
        loginPayWindow.setCancelable(true);
        loginPayWindow.show(binding.getRoot());

    }


    @Override
    public ActivityMainBinding inflateBinding() {
        return ActivityMainBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Returns the same layout for every orientation.
     */
    @Override
    public int getLayoutId(int orientation) {
        return R.layout.activity_main;
    }
}
