/*
 * Launches an installed app by its package name, or shows a toast asking the user to install it.
 */
package com.alveria.downloader.util;

import android.app.Activity;
import android.content.Intent;

public class OpenUtil {

    /**
     * 打开微信
     */
    public static void openWX(Activity activity) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launchable
        // activity; in both cases the toast is shown.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.showToast(activity, "请先安装微信");
            return;
        }
        activity.startActivity(intent);
    }
}
