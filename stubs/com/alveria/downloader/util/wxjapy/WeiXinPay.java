/*
 * Stand-in for WeChat Pay (the WeChat OpenSDK behind WeiXinPay is not served): billing is not rebuilt;
 * every payment answers unpaid.
 */
package com.alveria.downloader.util.wxjapy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeiXinPay {
    /**
     * 未安装微信或版本过低
     */
    public static final int NO_OR_LOW_WX = 1;
    private static WeiXinPay instance;

    public static synchronized WeiXinPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXinPay();
        }
        return instance;
    }

    public void startWXPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                           String sign, WxPayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPayError(NO_OR_LOW_WX, "未安装微信或微信版本过低"));
    }
}
