/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's error callback; a reward video reports loaded, then completed at once.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
