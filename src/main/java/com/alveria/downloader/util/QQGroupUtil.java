/*
 * Builds a view intent with the group key appended to a fixed URI, asks the system to open it, and
 * falls back to a toast that shows the group number when no app accepts it.
 */
package com.alveria.downloader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 加入QQ群: 交给手机QQ打开加群页面
 */
public class QQGroupUtil {

    /**
     * @param groupNumber QQ群号
     * @param key         加群用的key
     * @return 是否已交给手机QQ
     */
    public static boolean joinQQGroup(Context context, String groupNumber, String key) {
        // The key is concatenated without encoding, so it must already be URI-safe.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手机QQ或版本不支持
            ToastUtil.showToast(context, "未安装手机QQ或版本不支持,请手动添加QQ群:" + groupNumber);
            return false;
        }
    }
}
