/*
 * Turns the scAd system-config value into a boolean.
 */
package com.alveria.downloader.util;

public class ConfigConstant {

    /**
     * 播放页是否展示商品(系统配置 scAd)
     */
    public static boolean getScAd() {
        // Only the exact string "true" gives true; a missing key, "TRUE" or "1" all give false.
        return "true".equals(CommonUtils.findSysConfigValueByKey("scAd"));
    }
}
