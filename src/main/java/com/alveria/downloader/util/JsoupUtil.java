/*
 * Fetches a web page on a new background thread and collects download links from it. It first
 * takes anchor hrefs accepted by DownloadUtil.isDownloadUrl, then magnet, thunder and ed2k links
 * matched in the page's visible text. A LinkedHashSet drops repeats and keeps first-seen order.
 * The result is always delivered on the main thread.
 */
package com.alveria.downloader.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alveria.downloader.util.download.DownloadUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 嗅探网页中的磁力、迅雷等下载链接
 */
public class JsoupUtil {
    /**
     * Three alternatives, all captured as group 1: a magnet btih link made of letters and digits,
     * a thunder link made of base64-style characters, and an ed2k file link that runs until
     * whitespace, a quote or an angle bracket.
     */
    private static final Pattern LINK_IN_TEXT = Pattern.compile("(magnet:\\?xt=urn:btih:[0-9a-zA-Z]+|thunder://[0-9a-zA-Z+/=]+|ed2k://\\|file\\|[^\\s\"'<>]+)");

    /**
     * 在后台读取网页, 在主线程回调找到的链接(没有时为空列表)
     */
    public static void sniffTorrent(String url, GetTorrentUrlCallback callback) {
        // The handler is bound to the main looper, not to the calling thread, so this method can
        // be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<SniffTorrentUrlBean> result = new ArrayList<>();
            try {
                // The fetch has a 15-second timeout. Jsoup throws IllegalArgumentException for a
                // malformed URL, which the catch below also handles.
                Document document = Jsoup.connect(url).timeout(15_000).get();
                Set<String> urls = new LinkedHashSet<>();
                for (Element link : document.select("a[href]")) {
                    String href = link.attr("href").trim();
                    // urls.add is false for a repeated href, so the same link appears only once,
                    // under the name from its first anchor.
                    if (DownloadUtil.isDownloadUrl(href) && urls.add(href)) {
                        String name = link.text().trim();
                        // An anchor with no text is listed under its href.
                        result.add(new SniffTorrentUrlBean(TextUtils.isEmpty(name) ? href : name, href));
                    }
                }
                Matcher matcher = LINK_IN_TEXT.matcher(document.body() == null ? "" : document.body().text());
                while (matcher.find()) {
                    // A link already found as an anchor href is not added again from the text;
                    // text matches are named by the link itself.
                    if (urls.add(matcher.group(1))) {
                        result.add(new SniffTorrentUrlBean(matcher.group(1), matcher.group(1)));
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // This is posted even after a failure, so the callback always runs once, with the
            // links gathered before the error or an empty list.
            handler.post(() -> callback.get(result));
        }).start();
    }

    /**
     * Immutable pair of a display name and a link.
     */
    public static class SniffTorrentUrlBean {
        private final String name;
        private final String url;

        public SniffTorrentUrlBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Receives the sniffed links; it is called on the main thread.
     */
    public interface GetTorrentUrlCallback {
        void get(List<SniffTorrentUrlBean> list);
    }
}
