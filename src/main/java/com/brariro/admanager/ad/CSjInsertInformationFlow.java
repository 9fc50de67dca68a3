/*
 * Requests one native express ad through the ad SDK and shows it in a dialog. show stores the
 * context and callback in public fields and passes this object as the load listener. The SDK then
 * answers through onError or onNativeExpressAdLoad, which read those fields back. Because one
 * singleton holds them, a second show before the first answer arrives replaces the callback and
 * context that the first answer will use. Subclasses change only the dialog, through createDialog.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.brariro.admanager.listener.InsertADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.view.InfoDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 信息流插屏(穿山甲)
 */
public class CSjInsertInformationFlow implements TTAdNative.NativeExpressAdListener {

    /**
     * getClass() is evaluated on each instance, so a subclass logs under its own simple name.
     */
    public String tag = getClass().getSimpleName();
    public InsertADCallback callback;
    public TTNativeExpressAd expressAd;
    public Context context;

    private volatile static CSjInsertInformationFlow singleton;

    /**
     * The constructor is package-private rather than private so that the delayed-close subclass
     * can extend this class.
     */
    CSjInsertInformationFlow() {
    }

    public static CSjInsertInformationFlow getInstance() {
        if (singleton == null) {
            synchronized (CSjInsertInformationFlow.class) {
                if (singleton == null) {
                    singleton = new CSjInsertInformationFlow();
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
        // Only the first ad is taken, which matches the ad count of 1 set in show.
        expressAd = ads.get(0);
        expressAd.render();

        if (callback != null) {
            callback.loadCompete();
        }

        // The dialog opens only after loadCompete has been reported, and it uses the context saved
        // by show.
        createDialog(context, expressAd.getExpressAdView()).show();
    }

    /**
     * 展示广告的对话框
     */
    AlertDialog createDialog(Context context, View adView) {
        return new InfoDialog.Builder(context).setView(adView).create();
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
        // The context is cast to Activity here, so show expects an Activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative((Activity) context);
        adNative.loadNativeExpressAd(adSlot, this);
    }
}
