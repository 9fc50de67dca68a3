/*
 * Loads a full-screen video ad for a code ID given by the caller and plays it as soon as it loads.
 * loadInteractionAd saves the context and callback on the singleton and registers this object as
 * the listener. onError passes only the SDK message to loadError. onFullScreenVideoAdLoad reports
 * loadCompete and then shows the ad on the saved context. The two cache callbacks only log.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brariro.admanager.listener.InsertADCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 原生插屏(穿山甲)
 */
public class CsjInsertAD implements TTAdNative.FullScreenVideoAdListener {

    private static final String TAG = CsjInsertAD.class.getSimpleName();

    public InsertADCallback callback;
    private Context mContext;

    private volatile static CsjInsertAD singleton;

    private CsjInsertAD() {
    }

    public static CsjInsertAD getInstance() {
        if (singleton == null) {
            synchronized (CsjInsertAD.class) {
                if (singleton == null) {
                    singleton = new CsjInsertAD();
                }
            }
        }
        return singleton;
    }

    /**
     * The context must be an Activity, because it is cast both here and when the loaded ad is
     * shown.
     */
    public void loadInteractionAd(Context context, String codeId, InsertADCallback callback) {
        this.mContext = context;
        this.callback = callback;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdSdk.getAdManager().createAdNative((Activity) context).loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "onError: " + code + ", " + message);
        if (callback != null) {
            callback.loadError(message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Completion is reported before the ad is shown, not after it closes.
        if (callback != null) {
            callback.loadCompete();
        }
        ad.showFullScreenVideoAd((Activity) mContext);
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.i(TAG, "onFullScreenVideoCached");
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        Log.i(TAG, "onFullScreenVideoCached");
    }
}
