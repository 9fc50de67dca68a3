/*
 * Stand-in for the Pangle (穿山甲) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's onError; a reward video reports loaded, then completed at once.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
