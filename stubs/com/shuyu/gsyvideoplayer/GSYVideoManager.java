/*
 * Stand-in for GSYVideoPlayer (not served), used only by the old-version player screens (MovieActivity,
 * PlayerActivity) that nothing starts: a plain stand-in that shows a title and does not play.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void releaseAllVideos() {
    }
}
