/*
 * Checks MainActivity's start-up and link handling under Robolectric. Covered are the three bottom
 * tabs, the ForegroundService the activity starts and that service's notification title, and tab
 * switching. Also covered are the offer for a download link copied to the clipboard, the offer for
 * a link received through an ACTION_VIEW intent, and exit on a second back press. setUp calls
 * AppSetup.storageAndWifi before each test, and AppSetup.launch supplies the controller for most
 * tests. latestDialog idles the main looper before fetching the newest dialog, so a dialog shown
 * from a posted task is already there, and message reads the dialog's body text.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.R;
import com.alveria.downloader.service.ForegroundService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动: 三个页面与前台服务, 切换页面, 复制的下载链接, 其他应用传来的链接, 连按两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A magnet link used as the recognisable download link in both the clipboard test and the
     * intent test.
     */
    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";

    @Before
    public void setUp() {
        AppSetup.storageAndWifi();
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startShowsThreeTabsAndKeepsTheForegroundService() {
        MainActivity activity = AppSetup.launch().setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.botNavigationView);
        assertEquals(3, nav.getMenu().size());
        assertEquals("首页", nav.getMenu().getItem(0).getTitle().toString());

        // getNextStartedService returns the first service intent the application started during
        // setup, and that intent must target ForegroundService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        // The recorded intent is only a request, so the service is built and created by hand to
        // run onCreate and capture its foreground notification.
        ForegroundService started = Robolectric.buildService(ForegroundService.class, service).create().get();
        Notification notification = shadowOf(started).getLastForegroundNotification();
        assertEquals("冰冰下载", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        MainActivity activity = AppSetup.launch().setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.botNavigationView);
        ViewPager2 pager = activity.findViewById(R.id.mainViewPager);
        // Selecting a menu item moves the ViewPager2: menu_mine maps to page 2 and menu_fx maps to
        // page 1.
        nav.setSelectedItemId(R.id.menu_mine);
        assertEquals(2, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.menu_fx);
        assertEquals(1, pager.getCurrentItem());
        // getCurIndex must follow the same page index as the pager.
        assertEquals(1, activity.getCurIndex());
    }

    @Test
    public void copiedDownloadLinkIsOfferedForDownload() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain text with no download link, set before launch; the check only runs once the window
        // gains focus.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看这个电影"));
        ActivityController<MainActivity> controller = AppSetup.launch().setup();
        // The clipboard check is driven by gaining window focus, so every change to the clip is
        // followed by windowFocusChanged(true).
        controller.windowFocusChanged(true);
        assertNull("a text that is no download link is not offered", latestDialog());

        clipboard.setPrimaryClip(ClipData.newPlainText("", MAGNET));
        controller.windowFocusChanged(true);
        // Same controller, new clip: regaining focus now finds the magnet link and offers it.
        AlertDialog dialog = latestDialog();
        assertEquals("您复制了一个下载链接,是否开始下载?", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting starts CreateDownloadActivity with the copied link in its url extra.
        Intent create = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CreateDownloadActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(MAGNET, create.getStringExtra("url"));
        // Afterwards the magnet must no longer be the primary clip: either there is no clip, or
        // its first item differs.
        assertFalse(clipboard.hasPrimaryClip() && MAGNET.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void linkFromAnotherAppIsOfferedForDownload() {
        // 应用未运行时, 链接随启动的intent而来
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(MAGNET), RuntimeEnvironment.getApplication(), MainActivity.class);
        // Building with the VIEW intent covers a cold start, where the link arrives with the
        // launching intent during setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertTrue(message(latestDialog()).startsWith("检测到下载链接"));
        // Dismissed so the next latestDialog call returns the dialog raised by onNewIntent, not
        // this one.
        latestDialog().dismiss();

        // Calling onNewIntent directly with the same link covers an activity that is already
        // running.
        activity.onNewIntent(view);
        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).startsWith("检测到下载链接"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDownloadActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(MAGNET, create.getStringExtra("url"));
    }

    @Test
    public void backPressedTwiceExits() {
        MainActivity activity = AppSetup.launch().setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Resetting lastBackPressTime to 0 makes the first press count as a first press, whatever
        // the test clock reads.
        activity.lastBackPressTime = 0;
        // The first press is consumed (onKeyDown returns true), shows the hint toast and does not
        // finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press follows immediately, inside the interval the activity compares against,
        // and finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
