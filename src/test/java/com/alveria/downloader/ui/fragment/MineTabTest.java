/*
 * Exercises the rows of the Mine tab under Robolectric. openMine launches MainActivity and selects
 * the mine item in the bottom navigation. The tests then click rows and check the next started
 * activity, popup windows, toasts and cleared files. setUp clears the VIP bean on the
 * UserVipManager singleton before every test, so no test starts with a logged-in VIP state left
 * over from another.
 */
package com.alveria.downloader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.alveria.downloader.ui.activity.ChooseDownloadSavePathActivity;
import com.alveria.downloader.ui.activity.CommonQuestionActivity;
import com.alveria.downloader.ui.activity.FeedbackActivity;
import com.alveria.downloader.ui.activity.MainActivity;
import com.alveria.downloader.ui.activity.MyFilesActivity;
import com.alveria.downloader.ui.activity.NewerCourseActivity;
import com.alveria.downloader.ui.activity.PrivacyPolicyActivity;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.UserVipManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * "我的"页面的每一行
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        AppSetup.storageAndWifi();
        UserVipManager.getInstance().setVipBean(null);
    }

    private void openMine() {
        activity = AppSetup.launch().setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.botNavigationView)).setSelectedItemId(R.id.menu_mine);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a row, idles, and returns the next started activity intent, or null if none was
     * started. That intent is consumed, so each call sees only its own.
     */
    private Intent click(int rowId) {
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        openMine();
        assertEquals(ProjectionScreenHelperActivity.class.getName(), click(R.id.layoutTp).getComponent().getClassName());
        assertEquals(NewerCourseActivity.class.getName(), click(R.id.layoutCourse).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.layoutFeedback).getComponent().getClassName());
        assertEquals(CommonQuestionActivity.class.getName(), click(R.id.layoutCommonQuestions).getComponent().getClassName());
        // Privacy policy and user agreement open the same kind of screen and are told apart by the
        // "type" extra.
        Intent policy = click(R.id.layoutPrivacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("privacy_policy", policy.getStringExtra("type"));
        assertEquals("user_agreement", click(R.id.layoutUserAgreement).getStringExtra("type"));
        assertEquals(ChooseDownloadSavePathActivity.class.getName(), click(R.id.layoutpath).getComponent().getClassName());
        Intent files = click(R.id.layoutDownloadPath);
        assertEquals(MyFilesActivity.class.getName(), files.getComponent().getClassName());
        // The files screen receives the current save path in its "path" extra.
        assertEquals(MMKVUtils.get("DOWNLOAD_SAVE_PATH"), files.getStringExtra("path"));

        // 资源嗅探: 切换到发现页
        activity.findViewById(R.id.layoutSniffer).performClick();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void versionUpdateShareAndClearCache() throws Exception {
        // 缓存中的预览文件, 保存路径不以分隔符结尾
        File preview = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "xks/clip/clip.mp4");
        // Both creating the folder and creating the empty file must succeed before the cached
        // entry is saved.
        assertTrue(preview.getParentFile().mkdirs() && preview.createNewFile());
        TorrentFileInfo cachedPreview = new TorrentFileInfo();
        cachedPreview.setmFileName("clip.mp4");
        // getParent yields the folder without a trailing separator, which is the case this test
        // covers.
        cachedPreview.setSavePath(preview.getParent());
        cachedPreview.setCache(true);
        MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(java.util.Collections.singletonList(cachedPreview)));
        openMine();
        assertEquals("版本号:1.0.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        // 系统配置中的版本与应用相同: 不提示更新
        activity.findViewById(R.id.layoutUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null latest alert dialog means no update prompt was shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.layoutShare).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 分享窗口靠底部显示, 没有横向偏移
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) share.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM, position.gravity);
        assertEquals(0, position.x);
        RecyclerView platforms = share.getContentView().findViewById(R.id.recyclerView);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        // The share popup offers four platforms, and picking the first starts no activity.
        assertEquals(4, platforms.getAdapter().getItemCount());
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A file in the cache dir that clear cache must remove.
        File cached = new File(activity.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.layoutClearCache).performClick();
        // The main looper clock is advanced 600 ms so work posted with a delay, such as the
        // completion toast, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("清除完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
        // The cached preview file is also removed, and the test polls for up to 5_000 ms for it to
        // go.
        assertTrue(Waits.until(() -> !preview.exists(), 5_000));
    }

    @Test
    public void loginAndVipRowsShowWhenAdsAreOn() {
        // With SP_AD_SWITCH_SHOW set to "true", the login row is visible.
        MMKVUtils.put("SP_AD_SWITCH_SHOW", "true");
        openMine();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layoutlogin).getVisibility());
        activity.findViewById(R.id.layoutlogin).performClick();
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView platforms = login.getContentView().findViewById(R.id.recyclerView);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the first login platform leaves the VIP bean null.
        assertEquals(null, UserVipManager.getInstance().getVipBean());
    }
}
