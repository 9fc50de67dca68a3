/*
 * Plays a reward video ad from one of two ad SDKs, the com.qq.e reward video (TX) or the bytedance
 * openadsdk (TT), and reports progress through a RewardADCallback. A call to getRewardVideoAD
 * stores the activity, ids and AD_WEIGHT on the single shared instance, then starts one network's
 * load. A failure may switch once to the other network. Each ad is shown as soon as it is ready.
 * All listeners read the same instance fields, so a new request overwrites the state that an
 * earlier, still-running request uses.
 */
package com.brariro.admanager.ad;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.ADManager;
import com.brariro.admanager.listener.RewardADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.WeightManager;

import java.util.Map;

public class MyRewardVideoAD {

    /**
     * Replaced by each TX load; the TX listener reads it through this field to check and show the
     * ad that has just cached.
     */
    public RewardVideoAD txRewardVideoAD;
    private Activity context;
    private int adWeight;
    private String posId;
    private String codeId;
    /**
     * Only the two-argument overload sets this, and every non-logging listener path calls it
     * without a null check, so it must be set before any load starts.
     */
    private RewardADCallback mRewardADCallback;

    /**
     * Stores the request on the shared instance before loading, because both load methods and
     * their listeners read these fields rather than parameters.
     */
    public void getRewardVideoAD(Activity context, String posId, String codeId) {
        this.codeId = codeId;
        this.context = context;
        this.posId = posId;
        //            优先ad 1:tt
        adWeight = ADManager.AD_WEIGHT;
        // The TX weight from ADConfig decides the first network here, while adWeight only decides
        // the fallback on error.
        if (WeightManager.getAdtype(ADConfig.getTxRewardWeight())) {
            //获取TX激励视频广告
            getTxRewardVideoAD();
        } else {
            getTTRewardVideoAD();
        }
    }

    /**
     * Returns the one instance held by InnerClass; it is created once, when InnerClass is first
     * initialized.
     */
    public static MyRewardVideoAD getInstance() {

        return MyRewardVideoAD.InnerClass.getInstance();
    }

    /**
     * The public entry point that sets the callback; ids come from ADConfig rather than from the
     * caller.
     */
    public void getRewardVideoAD(Activity context, RewardADCallback rewardADCallback) {
        mRewardADCallback = rewardADCallback;
        getRewardVideoAD(context, ADConfig.getTxRewardPosID(), ADConfig.getTTRewardCodeID());
    }

    private void getTTRewardVideoAD() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // TT falls back to TX only when adWeight is 1, and TX falls back to TT only when
                // it is 0. Because both tests read the same value, a request falls back at most
                // once. For example, with adWeight 0, TX fails, then TT runs, and a TT failure
                // reports loadError.
                if (adWeight == 1) {
                    getTxRewardVideoAD();
                } else {
                    mRewardADCallback.loadError(message);
                }

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The listener is attached before showRewardVideoAd so no playback event is
                // missed.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e(TAG, "onAdVideoBarClick: ");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "onAdClose: ");
//关闭观看视频，继续浏览接口
                        mRewardADCallback.adClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "onVideoComplete: ");
//视频观看结束
                        mRewardADCallback.loadCompete();
                    }

                    @Override
                    public void onVideoError() {
                        mRewardADCallback.loadError("激励视频播放出错");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.e(TAG, "onRewardVerify: ");
                    }

                    // A skipped video reports loadCompete, just like a finished one.
                    @Override
                    public void onSkippedVideo() {
//跳过视频，继续浏览接口
                        mRewardADCallback.loadCompete();
                        Log.e(TAG, "onSkippedVideo: ");
                    }
                });
                // Shows the ad as soon as it loads, using the activity stored when the request
                // began.
                ttRewardVideoAd.showRewardVideoAd(context);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    private MyRewardVideoAD() {
    }

    /**
     * A static holder class that gives lazy, class-init-guarded creation of the singleton.
     */
    public static class InnerClass {
        private static MyRewardVideoAD instance = new MyRewardVideoAD();

        private InnerClass() {
        }

        public static MyRewardVideoAD getInstance() {
            return instance;
        }

    }

    /**
     * Builds a new TX ad with a listener that shows the ad once its video has cached.
     */
    private void getTxRewardVideoAD() {
        RewardVideoADListener txRewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.e(TAG, "onADLoad: ");
            }

            @Override
            public void onVideoCached() {
                // Shows the ad only if it has not been shown and at least one second remains
                // before it expires. For example, with an expire timestamp of 50000, showAD runs
                // at 48999, but at 49500 the check 49500 < 49000 fails and the ad is only logged
                // as expired.
                if (!txRewardVideoAD.hasShown()) {
                    if (SystemClock.elapsedRealtime() < (txRewardVideoAD.getExpireTimestamp() - 1000)) {
                        txRewardVideoAD.showAD();
                        Log.e(TAG, "展示广告");
                    } else {
                        Log.e(TAG, "onVideoCached: 激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                } else {
                    Log.e(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                }

            }

            @Override
            public void onADShow() {
                Log.e(TAG, "onADShow: ");
            }

            @Override
            public void onADExpose() {
                Log.e(TAG, "onADExpose: ");
            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {
                Log.e(TAG, "onADClick: ");
// 点击行为
            }

            @Override
            public void onVideoComplete() {
//视频素材播放完毕，广告流程尚未结束，即将关闭
                mRewardADCallback.loadCompete();
            }

            @Override
            public void onADClose() {
                Log.e(TAG, "onADClose: ");
                mRewardADCallback.adClosed();
//广告关闭
            }

            @Override
            public void onError(AdError adError) {
                // The opposite test from the TT error path, so TX hands off to TT only when
                // adWeight is 0.
                if (adWeight == 0) {
                    getTTRewardVideoAD();
                } else {
                    mRewardADCallback.loadError(adError.getErrorMsg());
                }

            }
        };
        // Kept in the field so the listener above can reach the instance it belongs to.
        txRewardVideoAD = new RewardVideoAD(context, posId, txRewardVideoADListener);
//拉取激励视频广告
        txRewardVideoAD.loadAD();
    }
}
