/*
 * Entry point for the three ad kinds, as a lazily created singleton whose methods pass the
 * caller's activity and callback straight to the matching singleton in the ad package. The
 * fullscreen call reads both slot identifiers from ADConfig at call time, so values stored there
 * apply to the next request.
 */
package com.brariro.admanager;

import android.app.Activity;

import com.brariro.admanager.ad.MyFullscreenAD;
import com.brariro.admanager.ad.MyInsertscreen;
import com.brariro.admanager.ad.MyRewardVideoAD;
import com.brariro.admanager.listener.FullscreenADCallback;
import com.brariro.admanager.listener.RewardADCallback;
import com.brariro.admanager.util.ADConfig;

/**
 * 广告入口
 */
public class ADManager {
    /**
     * 优先的广告平台, 加载失败时换另一个: 0 腾讯广告, 1 穿山甲
     */
    public static int AD_WEIGHT = 1;

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile ADManager singleton;

    private ADManager() {
    }

    public static ADManager getInstance() {
        if (singleton == null) {
            synchronized (ADManager.class) {
                if (singleton == null) {
                    singleton = new ADManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 激励视频
     */
    public void getRewardVideonAd(Activity activity, RewardADCallback callback) {
        MyRewardVideoAD.getInstance().getRewardVideoAD(activity, callback);
    }

    /**
     * 插屏(按权重选择原生插屏, 信息流, 延迟插屏或全屏)
     */
    public void getInsetscreenAd(Activity activity) {
        MyInsertscreen.getInstance().Insertscreen(activity);
    }

    /**
     * 全屏视频
     */
    public void getFullscreenAd(Activity activity, FullscreenADCallback callback) {
        MyFullscreenAD.getInstance().getFullscreenAD(activity, ADConfig.getTXFullscreenPosID(), ADConfig.getTTFullscreenCodeID(), callback);
    }
}
