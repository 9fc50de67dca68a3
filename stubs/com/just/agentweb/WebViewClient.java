/*
 * Stand-in for AgentWeb (not served): a small working replacement over android.webkit.WebView. The
 * builder chain puts a WebView into the given parent with the given clients and loads the URL; the
 * other calls act on that WebView and its cache.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
