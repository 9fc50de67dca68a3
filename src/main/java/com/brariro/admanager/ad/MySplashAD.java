/*
 * Loads and shows a full-screen splash ad in a caller-supplied container from either the bytedance
 * openadsdk (TT) or the com.qq.e splash SDK (TX). Results are reported through an optional
 * SplashADCallback. AD_WEIGHT picks the first network: 1 starts TT, 0 starts TX, and any other
 * value loads nothing. The same value decides whether an error, or the end of the first ad, starts
 * the other network. The fields are shared by the single instance, so each getSplashAd call
 * replaces the container, ids and callback that any pending listener will read.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.ADManager;
import com.brariro.admanager.listener.SplashADCallback;

public class MySplashAD {

    /**
     * May be null. Every listener checks it before calling, and the skip and dismiss paths do
     * nothing at all without it.
     */
    private SplashADCallback splashAdCallback;

    public static MySplashAD getInstance() {
        return MySplashAD.InnerClass.getInstance();
    }

    private ViewGroup adContainer;

    /**
     * Stores all inputs before loading, because the listeners and fallback loads read these fields
     * rather than parameters.
     */
    public void getSplashAd(Activity ac, String txPosId, String ttCodeId, ViewGroup container, SplashADCallback splashADCallback) {

        context = ac;
        this.codeId = ttCodeId;
        this.posId = txPosId;
        adContainer = container;
        adWeight = ADManager.AD_WEIGHT;
        splashAdCallback = splashADCallback;
        if (adWeight == 1) {
            getTTSplashAD();
        } else if (adWeight == 0) {
            getTxSplashAD();
        }
    }

    private Activity context;
    private String codeId;
    private String posId;
    private int adWeight;

    private void getTTSplashAD() {
        // The window's display size in pixels, for example 1080 by 2160, is the accepted image
        // size, so the ad fills the screen.
        Point outSizePoint = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(outSizePoint);
        int screenWidth = outSizePoint.x;
        int screenHeight = outSizePoint.y;
        Log.e("TAG", "screenSizex: " + outSizePoint.x + "  screenSizey: " + outSizePoint.y);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
//                加载失败的回调
                if (splashAdCallback != null) {
                    splashAdCallback.loadTTError("TT: " + message);
                }
                // The error is reported first, and then with adWeight 1 the TX splash is tried in
                // the same container.
                if (adWeight == 1) {
                    getTxSplashAD();
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
//广告加载成功
                if (ttSplashAd == null) {
                    // A null ad ends here without any callback.
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // Without a container, the view is never attached and adLoaded is not called, but
                // the interaction listener below is still set.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    if (splashAdCallback != null) {
                        splashAdCallback.adLoaded();
                    }
                }
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
//                        开屏广告点击回调
                        if (splashAdCallback != null) {
                            splashAdCallback.adClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
//                        开屏广告跳过
                        if (splashAdCallback != null) {
                            // With adWeight 1, the end of the TT splash starts the TX splash
                            // rather than completing. So a full run shows TT then TX, and
                            // loadCompete comes from the TX dismiss path.
                            if (adWeight == 1) {
                                getTxSplashAD();
                            } else {
                                splashAdCallback.loadCompete();
                            }
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
//                        开屏广告展示结束回调
                        if (splashAdCallback != null) {
                            // Same rule as a skip: when the TT splash runs out with adWeight 1,
                            // the TX splash is loaded next.
                            if (adWeight == 1) {
                                getTxSplashAD();
                            } else {
                                splashAdCallback.loadCompete();
                            }
                        }
                    }
                });
            }
        });
    }

    private MySplashAD() {
    }

    /**
     * Creates a new TX splash each call; fetchAndShowIn loads the ad and places it into
     * adContainer itself.
     */
    private void getTxSplashAD() {
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (splashAdCallback != null) {
                    // Mirrors the TT end rule: with adWeight 0, TX was first, so TT follows.
                    // Otherwise TX was the fallback and the sequence completes.
                    if (adWeight == 0) {
                        getTTSplashAD();
                    } else {
                        splashAdCallback.loadCompete();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (splashAdCallback != null) {
                    splashAdCallback.loadTXError("TX: " + adError.getErrorMsg());
                }
                // With adWeight 1, a TX failure only reports loadTXError, because TX was already
                // the second network.
                if (adWeight == 0) {
                    getTTSplashAD();
                }
            }

            @Override
            public void onADClicked() {
                if (splashAdCallback != null) {
                    splashAdCallback.adClick();
                }


            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                if (splashAdCallback != null) {
                    splashAdCallback.adLoaded();
                }
            }
        };
        SplashAD splashAD= new SplashAD(context, posId, adListener);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * A static holder class; the single instance is built when this class is first initialized.
     */
    public static class InnerClass {
        private static MySplashAD instance = new MySplashAD();

        private InnerClass() {
        }

        public static MySplashAD getInstance() {
            return instance;
        }

    }
}
