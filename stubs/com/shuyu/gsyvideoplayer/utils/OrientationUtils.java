/*
 * Stand-in for GSYVideoPlayer (not served), used only by the old-version player screens (MovieActivity,
 * PlayerActivity) that nothing starts: a plain stand-in that shows a title and does not play.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private int screenType;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    /**
     * Only flips the flag; the screen never rotates.
     */
    public void resolveByClick() {
        screenType = screenType == 0 ? 1 : 0;
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
    }
}
