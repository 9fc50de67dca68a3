/*
 * Shares a title, summary and link as plain text through an ACTION_SEND intent aimed at one app
 * package chosen by the platform constant. WX and WX_TIMELINE go to one package, and any other
 * value, QZONE included, goes to the other. The listener gets shareFailure when no activity in
 * that package can take the intent, and shareSuccess as soon as the activity is started.
 */
package me.shaohui.shareutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import me.shaohui.shareutil.share.ShareListener;

/**
 * 分享: 交给对应平台的应用, 没有安装时回调失败
 */
public class ShareUtil {
    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int WX = 3;
    public static final int WX_TIMELINE = 4;

    public static void shareMedia(Context context, int platform, String title, String summary, String targetUrl,
                                  Bitmap thumb, ShareListener listener) {
        boolean isWx = platform == WX || platform == WX_TIMELINE;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + summary + "\n" + targetUrl);
        intent.setPackage(isWx ? "com.tencent.mm" : "com.tencent.mobileqq");
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.shareFailure(new Exception(isWx ? "未安装微信" : "未安装QQ"));
            return;
        }
        context.startActivity(intent);
        listener.shareSuccess();
    }
}
