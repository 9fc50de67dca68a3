/*
 * Reads the app's own version name from the package manager.
 */
package com.alveria.downloader.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 应用的版本名
     */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name normally succeeds, but the checked exception
            // must be handled, and "" is returned if it is thrown.
            return "";
        }
    }
}
