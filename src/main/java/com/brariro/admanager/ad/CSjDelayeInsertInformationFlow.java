package com.brariro.admanager.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.brariro.admanager.listener.InsertADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.view.DelayeInfoDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 延迟关闭的信息流插屏(穿山甲)
 */
public class CSjDelayeInsertInformationFlow implements TTAdNative.NativeExpressAdListener {

    public String tag = "CSjDelayeInsertInformationFlow";
    public InsertADCallback callback;
    public TTNativeExpressAd expressAd;
    public Context context;

    private volatile static CSjDelayeInsertInformationFlow singleton;

    private CSjDelayeInsertInformationFlow() {
    }

    public static CSjDelayeInsertInformationFlow getInstance() {
        if (singleton == null) {
            synchronized (CSjDelayeInsertInformationFlow.class) {
                if (singleton == null) {
                    singleton = new CSjDelayeInsertInformationFlow();
                }
            }
        }
        return singleton;
    }

    @Override
    public void onError(int code, String message) {
        Log.i(tag, "onError: " + code + ", " + message);
        if (callback != null) {
            callback.loadError(String.format("onADError, error code: %d, error msg: %s", code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.i(tag, "onNativeExpressAdLoad: " + ads.size());
        expressAd = ads.get(0);
        expressAd.render();

        if (callback != null) {
            callback.loadCompete();
        }

        AlertDialog alertDialog = new DelayeInfoDialog.Builder(context).setView(expressAd.getExpressAdView()).create();
        alertDialog.show();
    }

    public void show(Context context, InsertADCallback callback) {
        this.callback = callback;
        this.context = context;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConfig.getTTInformationPosID())
                .setAdCount(1)
                .setExpressViewAcceptedSize(340, 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative((Activity) context);
        adNative.loadNativeExpressAd(adSlot, this);
    }
}
