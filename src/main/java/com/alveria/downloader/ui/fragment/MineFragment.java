/*
 * Builds the "mine" settings screen: init fills in the VIP and version text, decides whether the
 * VIP and login rows show, and binds each row to a handler. Most handlers either start an activity
 * through the base class's startActivity helpers or show a popup window anchored to the binding's
 * root view. Row visibility depends on the MMKV key "SP_AD_SWITCH_SHOW" and on whether
 * UserVipManager already holds a VIP bean. Several handlers pass getActivity() through
 * Objects.requireNonNull, so they throw if a click arrives after the fragment has detached.
 */
package com.alveria.downloader.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.boge.update.UpdateWrapper;
import com.boge.update.entity.VersionModel;
import com.just.agentweb.AgentWebConfig;
import com.tencent.bugly.beta.Beta;
import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.databinding.FgMineBinding;
import com.alveria.downloader.databinding.LayoutLoginWindowBinding;
import com.alveria.downloader.databinding.LayoutShareWindowBinding;
import com.alveria.downloader.ui.activity.ChooseDownloadSavePathActivity;
import com.alveria.downloader.ui.activity.CommonQuestionActivity;
import com.alveria.downloader.ui.activity.FeedbackActivity;
import com.alveria.downloader.ui.activity.MainActivity;
import com.alveria.downloader.ui.activity.MyFilesActivity;
import com.alveria.downloader.ui.activity.NewerCourseActivity;
import com.alveria.downloader.ui.activity.PrivacyPolicyActivity;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
import com.alveria.downloader.util.CommonUtils;
import com.alveria.downloader.util.DataCleanManager;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.PackageUtils;
import com.alveria.downloader.util.UserVipManager;
import com.alveria.downloader.util.download.DownloadHelper;
import com.alveria.downloader.widgets.dialog.BasePopupWindow;
import com.alveria.downloader.widgets.dialog.LoginPayWindow;
import com.alveria.downloader.widgets.dialog.LoginWindow;
import com.alveria.downloader.widgets.dialog.ShareWindow;

import java.util.Objects;

import org.json.JSONException;

/**
 * Binds fg_mine through FgMineBinding; the base class is expected to call createBinding and
 * getLayoutId before init, since init uses the binding field directly.
 */
public class MineFragment extends BaseFragment<FgMineBinding> {
    @Override
    public FgMineBinding createBinding(View view) {
        return FgMineBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine;
    }

    @Override
    public void init() {
        binding.layoutTp.setOnClickListener(this::openProjectionScreen);
        binding.layoutSniffer.setOnClickListener(this::openSearchFromMain);

        // Only the bean itself is null-checked here; the getData and getIsvip results in the chain
        // are dereferenced without a check.
        if (UserVipManager.getInstance().getVipBean() != null) {
            // The VIP flag is read, but the expiry time is shown whatever its value
            UserVipManager.getInstance().getVipBean().getData().getIsvip().booleanValue();
            binding.tvVip.setVisibility(View.VISIBLE);
            binding.tvVip.setText("VIP到期时间:  " + UserVipManager.getInstance().getVipBean().getData().getVipEndTime());
        }


        // A key that was never written gives a value that fails the "true" test below, so it takes
        // the hidden branch.
        String sp_ad_switch_show = MMKVUtils.get("SP_AD_SWITCH_SHOW");
        // The literal comes first so a null from MMKV counts as "not true" instead of throwing.
        if ("true".equals(sp_ad_switch_show)) {//显示
            binding.layoutvip.setVisibility(View.VISIBLE);
            binding.layoutlogin.setVisibility(View.VISIBLE);
        } else {//不显示
            binding.layoutvip.setVisibility(View.GONE);
            binding.layoutlogin.setVisibility(View.GONE);
            // With the switch off, the rows still appear once a VIP bean is loaded, so they stay
            // hidden only when the switch is off and no user data is present.
            if (UserVipManager.getInstance().getVipBean() != null) {//用户信息获取到
                // The VIP flag is read, but the layouts are shown whatever its value
                UserVipManager.getInstance().getVipBean().getData().getIsvip().booleanValue();
                binding.layoutvip.setVisibility(View.VISIBLE);
                binding.layoutlogin.setVisibility(View.VISIBLE);
            }
        }

        binding.tvVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog text comes from the SPUtils key "xz_vip_des" and falls back to the
                // vip_des string resource when that key is absent.
                showVipDialog(SPUtils.getInstance().getString("xz_vip_des", getResources().getString(R.string.vip_des)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {

                        // Tapping the VIP expiry text opens the pay variant of the login window,
                        // while the login row below opens the plain LoginWindow.
                        BasePopupWindow<LayoutLoginWindowBinding> window = new LoginPayWindow(Objects.requireNonNull(getActivity()));
                        window.setCancelable(true);
                        // Both popups anchor to the fragment's root view, so they can only be
                        // shown while the view exists.
                        window.show(binding.getRoot());
                    }
                });
            }
        });
        binding.layoutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePopupWindow<LayoutLoginWindowBinding> window = new LoginWindow(Objects.requireNonNull(getActivity()));
                window.setCancelable(true);
                window.show(binding.getRoot());
            }
        });


        binding.layoutCourse.setOnClickListener(this::openNewerCourse);
        binding.layoutpath.setOnClickListener(this::chooseSavePath);
        binding.layoutDownloadPath.setOnClickListener(this::openMyFiles);
        binding.layoutShare.setOnClickListener(this::showShareWindow);
        binding.layoutUpdate.setOnClickListener(this::checkAppUpdate);
        binding.layoutFeedback.setOnClickListener(this::openFeedback);
        binding.layoutCommonQuestions.setOnClickListener(this::openCommonQuestions);
        binding.layoutPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
        binding.layoutUserAgreement.setOnClickListener(this::onUserAgreementClick);
        binding.layoutClearCache.setOnClickListener(this::clearAllCache);
        // PackageUtils reads the version from the host activity, so this runs only after the
        // fragment is attached.
        binding.tvVersion.setText("版本号:" + PackageUtils.getAppVersion(getActivity()));
    }

    private void openProjectionScreen(View view) {
        startActivity(ProjectionScreenHelperActivity.class);
    }

    private void openSearchFromMain(View view) {
        // The cast assumes the host is MainActivity; any other host activity would throw
        // ClassCastException here.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openSearch();
        }
    }

    private void openNewerCourse(View view) {
        startActivity(NewerCourseActivity.class);
    }

    private void chooseSavePath(View view) {
        // Request code 1101 is the value a returned result can be matched against.
        startActivityForResult(ChooseDownloadSavePathActivity.class, 1101);
    }

    private void openMyFiles(View view) {
        // The saved download folder goes to MyFilesActivity under the key "path", the same key
        // MyFileFragment reads from its arguments.
        String savePath = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
        Bundle bundle = new Bundle();
        bundle.putString("path", savePath);
        startActivity(MyFilesActivity.class, bundle);
    }

    private void showShareWindow(View v) {

        BasePopupWindow<LayoutShareWindowBinding> window = new ShareWindow(Objects.requireNonNull(getActivity()));
        window.setCancelable(true);
        window.show(binding.getRoot());
    }

    private void checkAppUpdate(View view) {
        // The Beta upgrade check runs on every tap, before and regardless of the config-driven
        // check below.
        Beta.checkUpgrade();
        // The second updater runs only when the "AppUpdateLib" system config value is non-empty;
        // that value is looked up again below for parsing.
        if (!StringUtils.isEmpty(CommonUtils.findSysConfigValueByKey("AppUpdateLib"))) {
            VersionModel clModel = new VersionModel();
            try {
                // The config value must be JSON that VersionModel can parse; a JSONException is
                // only printed, and no update dialog starts.
                VersionModel model = clModel.parse(CommonUtils.findSysConfigValueByKey("AppUpdateLib"));
                UpdateWrapper wrapper = new UpdateWrapper.Builder(getActivity(), "").model(model).build();
                wrapper.start();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void openFeedback(View view) {
        startActivity(FeedbackActivity.class);
    }

    private void openCommonQuestions(View view) {
        startActivity(CommonQuestionActivity.class);
    }

    private void onPrivacyPolicyClick(View view) {
        openPolicy("privacy_policy");
    }

    private void onUserAgreementClick(View view) {
        openPolicy("user_agreement");
    }

    private void clearAllCache(View view) {
        // Three caches are cleared in turn: the app cache through DataCleanManager, the
        // DownloadHelper cache list, and the web view disk cache.
        DataCleanManager.clearAllCache(Objects.requireNonNull(getActivity()));
        DownloadHelper.clearCacheList();
        AgentWebConfig.clearDiskCache(Objects.requireNonNull(getActivity()));
        // The toast comes after a fixed 500 ms delay, not when clearing finishes; the no-argument
        // Handler uses the looper of the clicking thread, which is the main thread here.
        new Handler().postDelayed(this::showClearCacheDone, 500);
    }

    private void showClearCacheDone() {
        showToast("清除完成!");
    }

    /**
     * The PrivacyPolicyActivity receives the "type" key as "privacy_policy" or "user_agreement",
     * so one activity serves both documents.
     */
    private void openPolicy(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        startActivity(PrivacyPolicyActivity.class, bundle);
    }
}
