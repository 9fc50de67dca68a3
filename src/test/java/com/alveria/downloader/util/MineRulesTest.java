/*
 * Runs three Robolectric checks on account-page rules. DataCleanManager.clearAllCache must empty
 * both the internal and the external cache folder. UpdateWrapper must show its dialog only for a
 * model it accepts as newer, and VersionModel.parse must reject JSON that has no versionCode. A
 * VIP purchase started through LoginPayWindow.login must end in a payment-failure toast while the
 * stored user keeps its openid and stays non-VIP. setUp clears the bean in the UserVipManager
 * singleton, so one test's login cannot leak into another.
 */
package com.alveria.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alveria.downloader.Waits;
import com.alveria.downloader.widgets.dialog.LoginPayWindow;
import com.boge.update.UpdateWrapper;
import com.boge.update.entity.VersionModel;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The rules under the "Mine" rows: clearing the cache, the update check and the VIP purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    @Before
    public void setUp() {
        UserVipManager.getInstance().setVipBean(null);
    }

    @Test
    public void clearCacheEmptiesBothCacheFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The files sit one folder down, so the test also proves that subfolders are removed, not
        // just top-level files.
        File inner = new File(context.getCacheDir(), "web/page.html");
        File outer = new File(context.getExternalCacheDir(), "thumbs/a.jpg");
        inner.getParentFile().mkdirs();
        outer.getParentFile().mkdirs();
        Files.write(inner.toPath(), new byte[100]);
        Files.write(outer.toPath(), new byte[100]);

        DataCleanManager.clearAllCache(context);

        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0, context.getExternalCacheDir().listFiles().length);
        // The cache folder itself must still exist afterwards; only its contents go.
        assertTrue(context.getCacheDir().isDirectory());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The versionCode 1 model must not be offered: start() returns false and no alert dialog
        // is created at all.
        VersionModel same = new VersionModel().parse("{\"versionCode\":1,\"versionName\":\"1.0.0\",\"content\":\"修复\",\"url\":\"\"}");
        assertFalse(new UpdateWrapper.Builder(activity, "").model(same).build().start());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        VersionModel newer = new VersionModel().parse("{\"versionCode\":2,\"versionName\":\"1.1.0\",\"content\":\"新增投屏遥控\",\"url\":\"https://update.example/app.apk\"}");
        // With versionCode 2, start() returns true and the dialog's message is the model's content
        // text.
        assertTrue(new UpdateWrapper.Builder(activity, "").model(newer).build().start());
        assertEquals("新增投屏遥控", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        try {
            // Parsing without versionCode must throw JSONException; reaching the next line means
            // the JSON was accepted, which fails the test.
            new VersionModel().parse("{\"versionName\":\"1.1.0\"}");
            throw new AssertionError("a version without versionCode was accepted");
        } catch (JSONException expected) {
            // 缺少版本号
        }
    }

    @Test
    public void vipPurchaseStaysUnpaidAndTheUserIsNotVip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPayWindow window = new LoginPayWindow(activity);
        // 登录成功后(授权得到的 uid)发起的购买
        window.login("user-openid-1");

        // The toast may arrive after login returns, so the test polls for up to 10 s before
        // checking its text.
        assertTrue(Waits.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        assertEquals("支付失败>1 未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        // The openid from login is kept in the VIP bean even though payment failed, and isvip
        // stays false.
        assertEquals("user-openid-1", UserVipManager.getInstance().getVipBean().getData().getOpenid());
        assertFalse(UserVipManager.getInstance().getVipBean().getData().getIsvip());
    }
}
