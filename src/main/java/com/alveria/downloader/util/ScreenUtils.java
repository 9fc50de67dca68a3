/*
 * Converts dp and sp to pixels using the display metrics, and reads the screen height.
 */
package com.alveria.downloader.util;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, int sp) {
        // Not rounded, and scaledDensity includes the user's font scale.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
