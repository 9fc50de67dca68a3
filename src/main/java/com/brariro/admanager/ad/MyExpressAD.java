/*
 * Loads native express (template) ads from one of two SDKs and hands their views to an
 * ExpressADCallback. getExpressAD stores the request in fields of the shared singleton. adWeight
 * then picks the first provider: 0 starts with the qq.e NativeExpressAD, 1 with the bytedance
 * TTAdNative, and any other value loads nothing. When the first provider fails, it reports
 * loadError. Each error handler retries only when adWeight names its own provider as the first
 * choice, so the other provider is tried at most once. The listeners read the fields when they are
 * called back, so a second request before the first finishes replaces the context, sizes and
 * callback they use.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.listener.ExpressADCallback;

import java.util.ArrayList;
import java.util.List;

public class MyExpressAD {
    private String posId;
    private String codeId;
    private int adCount;
    /**
     * Requested size, where 0 means use a default. The bytedance path writes its screen-derived
     * defaults back here, so later requests and a qq.e fallback see those values instead of 0.
     */
    private int adWidth;
    private int adHeight;
    private ExpressADCallback adCallback;
    /**
     * With 0 the qq.e provider goes first and bytedance is the fallback; with 1 the order is
     * reversed.
     */
    private int adWeight;
    private Activity context;

    private MyExpressAD() {
    }

    public static MyExpressAD getInstance(){
        return InnerClass.getInstance();
    }

    /**
     * Holder idiom: the JVM creates instance when InnerClass is first initialised, which gives one
     * lazily created MyExpressAD without explicit locking.
     */
    public static class InnerClass{
        private static MyExpressAD instance=new MyExpressAD();

        private InnerClass() {
        }

        public static MyExpressAD getInstance(){
            return instance;
        }
    }


    private void getTTExpressAD() {
        // Fills missing sizes from the screen. On a display 1080 pixels wide, a 0 width becomes
        // 1080 and a 0 height becomes round(1080 / 4) = 270.
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        if (adWidth == 0) adWidth = point.x;
        if (adHeight == 0) adHeight = Math.round(point.x / 4f);
        // Collects the views from this one load. If the SDK hands back null, the list is still
        // passed to adLoaded, just empty.
        final List<View> adList = new ArrayList<>();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                // 广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                // 广告数量
                .setAdCount(adCount)
                // 期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(adWidth, adHeight)

                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (adCallback != null) {
                            adCallback.loadError(message);
                        }
                        // Falls back to qq.e only when bytedance was the first choice, so a
                        // fallback that itself fails does not bounce back again.
                        if (adWeight == 1) {
                            getTxExpressAD();
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                        if (adCallback != null) {
                            if (ads != null) {
                                for (TTNativeExpressAd ad : ads) {
                                    // Rendering is requested on each ad before its express view is
                                    // collected.
                                    ad.render();
                                    adList.add(ad.getExpressAdView());
                                }
                            }

                            // Called once per successful load with all views; nothing is delivered
                            // when no callback is set.
                            adCallback.adLoaded(adList);
                        }
                    }
                });
    }

    private void getTxExpressAD() {
        final List<View> adList = new ArrayList<>();

        // A 0 dimension maps to the layout constants MATCH_PARENT for width and WRAP_CONTENT for
        // height instead of a pixel value.
        int width = adWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : adWidth;
        int height = adHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : adHeight;
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, height), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if (ads != null) {
                    for (NativeExpressADView ad : ads) {
                        ad.render();
                        adList.add(ad);
                    }
                }
                adCallback.adLoaded(adList);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
                if (adCallback != null) {
                    adCallback.loadError(error.getErrorMsg());
                }
                // Mirror of the bytedance handler: it falls back only when qq.e was first, so each
                // request switches provider at most once.
                if (adWeight == 0) {
                    getTTExpressAD();
                }
            }
        });
        // adCount is the number of ads requested from qq.e in this single load.
        nativeExpressAD.loadAD(adCount);
    }

    public void getExpressAD(Activity context, String posId, String codeId, int adCount, int widthDp, int heightDp, ExpressADCallback expressADCallback) {
        // The fields must be set before dispatch, because both loaders and their async listeners
        // read them rather than taking parameters.
        this.context = context;
        this.posId = posId;
        this.codeId = codeId;
        this.adCount = adCount;
        this.adWidth = widthDp;
        this.adHeight = heightDp;
        this.adCallback = expressADCallback;
        if (adWeight == 0) {
            getTxExpressAD();
        } else if (adWeight == 1) {
            getTTExpressAD();
        }
    }

}
