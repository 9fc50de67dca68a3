/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's error callback; a reward video reports loaded, then completed at once.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
