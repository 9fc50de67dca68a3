/*
 * Stand-in for the Pangle (穿山甲) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's onError; a reward video reports loaded, then completed at once.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
