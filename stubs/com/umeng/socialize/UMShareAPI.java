/*
 * Stand-in for the Umeng social SDK (sign-in with WeChat/QQ, not served): a sign-in service is not rebuilt;
 * every authorisation answers an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /**
     * 获取用户信息的操作
     */
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("授权失败: 登录服务不可用"));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
