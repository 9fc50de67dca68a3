/*
 * Stand-in for GSYVideoPlayer (not served), used by the old-version player screens: a plain stand-in.
 */
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
