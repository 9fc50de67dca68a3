/*
 * Stand-in for the Pangle (穿山甲) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's onError; a reward video reports loaded, then completed at once.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    /**
     * 没有可展示的广告
     */
    public static final int NO_AD = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every load except the reward video fails here with NO_AD on the main thread, where the
     * Pangle SDK requests an ad from its servers.
     */
    private void noAd(ErrorListener listener) {
        handler.post(() -> listener.onError(NO_AD, "没有广告"));
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noAd(listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noAd(listener);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        noAd(listener);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        noAd(listener);
    }

    /**
     * 激励视频加载并缓存完成
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd();
        handler.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
