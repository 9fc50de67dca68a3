/*
 * Stand-in for the Xunlei library's download manager (native, not served): only thunder link decoding.
 */
package com.xunlei.downloadlib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class XLDownloadManager {
    private static final XLDownloadManager INSTANCE = new XLDownloadManager();

    public static XLDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 迅雷链接: thunder:// + base64("AA" + 原链接 + "ZZ")
     *
     * @return 原链接, 不是有效的迅雷链接时为空
     */
    public String parserThunderUrl(String thunderUrl) {
        if (thunderUrl == null || !thunderUrl.regionMatches(true, 0, "thunder://", 0, 10)) {
            return "";
        }
        String code = thunderUrl.substring(10).trim();
        if (code.endsWith("/")) {
            code = code.substring(0, code.length() - 1);
        }
        String text;
        try {
            text = new String(Base64.decode(code, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (text.length() < 4 || !text.startsWith("AA") || !text.endsWith("ZZ")) {
            return "";
        }
        return text.substring(2, text.length() - 2);
    }
}
