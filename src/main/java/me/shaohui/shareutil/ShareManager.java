/*
 * Keeps a share configuration in static fields, which init sets for later reads through CONFIG.
 */
package me.shaohui.shareutil;

/**
 * Helper to init share config
 */
public class ShareManager {
    private static boolean isInit;
    public static ShareConfig CONFIG;

    public static void init(ShareConfig config) {
        isInit = true;
        CONFIG = config;
    }


}
