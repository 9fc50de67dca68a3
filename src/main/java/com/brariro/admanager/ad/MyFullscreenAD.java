/*
 * Loads a full-screen ad and shows it as soon as it arrives, using either the qq.e
 * UnifiedInterstitialAD or the bytedance full-screen video ad. getFullscreenAD saves the activity,
 * ids and callback in the shared singleton. WeightManager.getAdtype on the configured weight then
 * decides which provider goes first. The class itself is the qq.e listener, so onADReceive and
 * onNoAD continue that path, while the bytedance path uses an anonymous listener. On failure,
 * adWeight decides whether the other provider is tried or the callback gets adError, so a request
 * tries each provider at most once.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.listener.FullscreenADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.WeightManager;

public class MyFullscreenAD implements UnifiedInterstitialADListener {

    private String posID;
    private String codeId;
    private UnifiedInterstitialAD iad;
    private Activity activity;
    private FullscreenADCallback adCallback;
    /**
     * With 0, a qq.e failure falls back to bytedance; with 1, a bytedance failure falls back to
     * qq.e.
     */
    private int adWeight;

    private MyFullscreenAD() {
    }

    public static MyFullscreenAD getInstance() {
        return InnerClass.getInstance();
    }


    public static class InnerClass {
        private static MyFullscreenAD instance = new MyFullscreenAD();

        private InnerClass() {
        }

        public static MyFullscreenAD getInstance() {
            return instance;
        }
    }

    /**
     * Creates a new interstitial on every call, replacing iad, and starts loading it. The position
     * id comes from ADConfig rather than posID, and the context must be an Activity or the cast
     * throws.
     */
    private UnifiedInterstitialAD getIAD(Context context) {
        iad = new UnifiedInterstitialAD((Activity) context, ADConfig.getTXFullscreenPosID(), this);
        iad.loadFullScreenAD();
        return iad;
    }

    private void getTTFullscreenAD() {
        /* @params codeId 穿山甲插页广告代码位Id */
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The fixed 500x500 express size and orientation 1 apply to every request; only codeId
        // comes from the caller.
        AdSlot adSlot = new AdSlot.Builder()
                // id 广告位id
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                // 支持deeplink
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)

                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "onError: " + message);
                // The error is reported before any fallback, so a caller can see adError and later
                // adLoaded from qq.e for the same request.
                if (adCallback != null) {
                    adCallback.adError("TT Error: " + message);
                }
                if (adWeight == 1) {
                    getTxFullscreenAD();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                if (adCallback != null) {
                    // adLoaded fires before showing, and the ad is shown at once on the saved
                    // activity rather than kept for later.
                    adCallback.adLoaded();
                }
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    private void getTxFullscreenAD() {
        getIAD(activity);
    }

    /**
     * 显示广告
     */
    private void showFullScreenVideoAD(Context context) {
        // Only warns with a toast when no interstitial has been created; it never shows an ad
        // itself.
        if (iad == null) {
            Toast.makeText(context, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    public void getFullscreenAD(Activity context, String posId, String codeId, FullscreenADCallback fullscreenADCallback) {
        // The saved activity is used later by both listeners to create and show ads, so it has to
        // stay usable until the ad appears.
        this.activity = context;
        this.posID = posId;
        this.codeId = codeId;
        this.adCallback = fullscreenADCallback;
        //true代表广点通，false代表穿山甲
        if (WeightManager.getAdtype(ADConfig.getTxIntercreenWeight()))
            getTxFullscreenAD();
        else
            getTTFullscreenAD();

    }

    @Override
    public void onADReceive() {
        if (adCallback != null) {
            adCallback.adLoaded();
        }
        // Shows as soon as loading succeeds. This depends on iad, which getIAD assigns before it
        // calls loadFullScreenAD.
        iad.showFullScreenAD(activity);
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("TAG", "onNoAD: " + adError);
        // With adWeight 0, the qq.e failure is not reported and bytedance is tried instead;
        // otherwise the error reaches adError with a TX prefix.
        if (adWeight == 0) {
            getTTFullscreenAD();
        } else if (adCallback != null) {
            adCallback.adError("TX Error: " + adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
