/*
 * Two small platform helpers: one copies plain text to the system clipboard, and one adds or
 * clears the keep-screen-on flag on an activity's window.
 */
package com.alveria.downloader.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

public class CommonUtil {

    /**
     * 复制到剪贴板
     */
    public static void clipData2Board(Context context, String text) {
        // The clip label "text" is only a description for the clipboard, and the new clip replaces
        // whatever the primary clip held before.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 屏幕常亮
     */
    public static void keepScreenLongLight(Activity activity, boolean keepOn) {
        // The flag lives on the window, so it holds only while this activity's window is shown; a
        // false argument clears it again.
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
