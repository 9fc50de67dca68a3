/*
 * Stand-in for AgentWeb (not served): a small working replacement over android.webkit.WebView. The
 * builder chain puts a WebView into the given parent with the given clients and loads the URL; the
 * other calls act on that WebView and its cache.
 */
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {

    /**
     * 清除网页缓存
     */
    public static void clearDiskCache(Context context) {
        new WebView(context).clearCache(true);
    }
}
