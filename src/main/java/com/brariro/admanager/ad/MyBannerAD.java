/*
 * Loads one banner ad from one of two ad SDKs and gives the resulting views to a BannerADCallback.
 * getBannerAD stores its arguments in the single shared instance, sizes the banner to the full
 * screen width at a 6.4:1 ratio, and uses WeightManager with the TX banner weight to choose
 * getTxBanner or getTTBanner. Both paths report through the stored callback: adLoaded with a list
 * of views, error with a message prefixed "TX: " or "TT: ", and adClick only from the TX path.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.listener.BannerADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.WeightManager;

import java.util.ArrayList;
import java.util.List;

public class MyBannerAD {

    private Activity context;
    private int width;
    private int height;
    private String codeId;
    private String posId;
    private ViewGroup adContainer;

    private MyBannerAD() {
    }

    /**
     * The holder class creates the instance when it is first initialized, and the JVM makes that
     * initialization thread-safe without explicit locking.
     */
    public static class InnerClass {
        private static MyBannerAD instance = new MyBannerAD();

        private InnerClass() {
        }

        public static MyBannerAD getInstance() {
            return InnerClass.instance;
        }
    }

    public static MyBannerAD getInstance() {
        return InnerClass.getInstance();
    }


    private void getTTBanner() {

        // Asks for one preloaded express banner at the size computed in getBannerAD.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        List<View> expressViews = new ArrayList<>();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // The listener reads adCallback when it fires, so if getBannerAD runs again meanwhile, the
        // newer callback receives this request's result.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallback != null) {
                    adCallback.error("TT: " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no callback the ads are neither rendered nor collected.
                if (adCallback != null) {
                    if (ads != null && ads.size() > 0) {
                        for (TTNativeExpressAd ad : ads) {
                            ad.render();
                            View expressView = ad.getExpressAdView();
                            expressViews.add(expressView);
                        }
                    }

                    // Called even when no ads arrived, in which case the list is empty.
                    adCallback.adLoaded(expressViews);
                }
            }
        });
    }

    private BannerADCallback adCallback;

    /**
     * Unlike the TT path, the view is handed to the caller right after loadAD starts, before any
     * ad has arrived; a later failure still comes through error(), possibly after adLoaded.
     */
    private void getTxBanner() {
        List<View> expressViews = new ArrayList<>();

        UnifiedBannerView bv = new UnifiedBannerView(context, posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                if (adCallback != null) {
                    adCallback.adClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (adCallback != null) {
                    adCallback.error("TX: " + adError.getErrorMsg());
                }
            }
        });
        // Uses the same full-width, 6.4:1 size as the TT request.
        bv.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        bv.loadAD();
        expressViews.add(bv);
        if (adCallback != null) {
            adCallback.adLoaded(expressViews);
        }
    }


    /**
     * Width is the display width in pixels; for example 1080 gives 1080 / 6.4 = 168.75, rounded to
     * a height of 169.
     */
    public void getBannerAD(Activity context, String txId, String ttId, ViewGroup adContainer, BannerADCallback callback) {
        this.context = context;
        this.adContainer = adContainer;
        this.codeId = ttId;
        this.posId = txId;
        this.adCallback = callback;
        Point point = new Point();
        WindowManager wm = context.getWindowManager();

        wm.getDefaultDisplay().getSize(point);
        this.width = point.x;

        // banner aspect ratio 6.4:1
        this.height = Math.round(width / 6.4f);
        // A true result selects the TX banner; false selects the TT banner.
        if (WeightManager.getAdtype(ADConfig.getTxBannerWeight())) {
            getTxBanner();
        } else {
            getTTBanner();
        }
    }
}
