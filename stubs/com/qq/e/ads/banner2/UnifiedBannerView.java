/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's error callback; a reward video reports loaded, then completed at once.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> listener.onNoAD(AdError.noAd()));
    }
}
