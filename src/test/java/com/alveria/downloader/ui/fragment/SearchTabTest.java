/*
 * Exercises the discover tab under Robolectric. openDiscover launches MainActivity, selects the
 * discover item and keeps the SearchFragment in search. The helpers lay out RecyclerViews by hand
 * so holders exist, read the URL last loaded by the WebView in webContainer, and open the
 * download-link popup. Tests cover keyword search and history, hot searches, site shortcuts and
 * address entry, bookmarks saved under SP_WEB_MARKS, and sniffing links from pages served by the
 * local ContentServer.
 */
package com.alveria.downloader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.ContentServer;
import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.ui.activity.MainActivity;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/**
 * 发现页: 关键词搜索, 热门搜索, 搜索历史, 网址导航, 书签, 浏览器(嗅探下载链接, 添加书签)
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    /**
     * Serves the pages and files that the WebView and sniffer load. A new one is made for each
     * test and closed after it.
     */
    private ContentServer content;
    private MainActivity activity;
    private SearchFragment search;

    @Before
    public void setUp() throws Exception {
        AppSetup.storageAndWifi();
        content = new ContentServer();
    }

    @After
    public void tearDown() {
        content.close();
    }

    private void openDiscover() {
        activity = AppSetup.launch().setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.botNavigationView)).setSelectedItemId(R.id.menu_fx);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last SearchFragment it finds. If there is none, search stays null and
        // the helpers throw.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment) {
                search = (SearchFragment) fragment;
            }
        }
    }

    /**
     * Laying the list out at 1080x1600 makes its view holders available to the caller.
     */
    private RecyclerView list(int id) {
        RecyclerView list = search.getView().findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    private String loadedUrl() {
        // Idling first lets any pending page load reach the WebView before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout web = search.getView().findViewById(R.id.webContainer);
        // Child 0 of webContainer is taken to be the WebView. The cast fails if something else is
        // there.
        return shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
    }

    private RecyclerView popupList() {
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Popup lists are laid out at a height of 800 before holders are read.
        list.layout(0, 0, 1080, 800);
        return list;
    }

    private void addBookmark() {
        search.getView().findViewById(R.id.ivMore).performClick();
        // Row 0 of the ivMore menu is the row these tests use to add a bookmark.
        popupList().findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private RecyclerView sniffedLinks() {
        search.getView().findViewById(R.id.ivDownload).performClick();
        // Sniffing finishes after the click, so the test polls for up to 10_000 ms. It waits for a
        // showing popup whose tvWindowTitle reads "网页中的下载链接" before returning its list.
        assertTrue(Waits.until(() -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing() && window.getContentView().findViewById(R.id.tvWindowTitle) != null
                    && "网页中的下载链接".contentEquals(((TextView) window.getContentView().findViewById(R.id.tvWindowTitle)).getText());
        }, 10_000));
        return popupList();
    }

    @Test
    public void keywordSearchOpensTheMagnetSearchAndIsKeptInHistory() {
        openDiscover();
        EditText input = search.getView().findViewById(R.id.etSearch);
        input.setText("流浪地球");
        // Firing the search IME action runs the search, the same as the keyboard button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.fgContainer).getVisibility());
        // The keyword is percent-encoded into q, and the literal suffix " magnet xt urn btih"
        // follows it unencoded.
        assertEquals("https://cn.bing.com/search?q=%E6%B5%81%E6%B5%AA%E5%9C%B0%E7%90%83 magnet xt urn btih", loadedUrl());

        // popStack leaves the browser so the history list shows the one entry.
        search.popStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(R.id.rvHisSearch).getAdapter().getItemCount());
        search.getView().findViewById(R.id.tvClearAllHis).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing may or may not ask for confirmation, so the positive button is pressed only
        // when a dialog is present.
        if (ShadowDialog.getLatestDialog() != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list(R.id.rvHisSearch).getAdapter().getItemCount());

        // 空的搜索不留历史
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty search writes nothing to history, and SP_SEARCH_HIS stays an empty string.
        assertEquals("", MMKVUtils.get("SP_SEARCH_HIS"));
    }

    @Test
    public void hotSearchesComeFromTheServerAndSiteShortcutsOpen() {
        openDiscover();
        // The test polls for up to 10_000 ms until exactly six hot items are shown.
        assertTrue(Waits.until(() -> list(R.id.rvHotSearch).getAdapter().getItemCount() == 6, 10_000));
        assertEquals("流浪地球3", ((TextView) list(R.id.rvHotSearch).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());

        list(R.id.rvNavi).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.baidu.com/", loadedUrl());

        EditText address = search.getView().findViewById(R.id.etInput);
        address.setText("www.example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://www.example.com", loadedUrl());
    }

    @Test
    public void firstBookmarkShowsOnTheTabAndCanBeAddedAgainAfterDeleting() {
        openDiscover();
        list(R.id.rvNavi).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addBookmark();
        search.popStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(R.id.rvMark).getAdapter().getItemCount());

        // In edit mode, clicking a bookmark deletes it, and the saved value becomes the empty JSON
        // array "[]".
        search.getView().findViewById(R.id.tvEditMark).performClick();
        list(R.id.rvMark).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[]", MMKVUtils.get("SP_WEB_MARKS"));
        list(R.id.rvNavi).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same page can be bookmarked again once its earlier bookmark is deleted.
        addBookmark();
        assertTrue(MMKVUtils.get("SP_WEB_MARKS").contains("https://www.baidu.com/"));
    }

    @Test
    public void previewOfASniffedTorrentFileOnlyReadsTheTorrent() {
        String torrent = content.put("/film.torrent", ContentServer.bytes(4096), "application/x-bittorrent");
        String thunder = "thunder://" + Base64.encodeToString(("AA" + torrent + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String page = content.put("/seeds.html", ("<html><body><a href=\"" + thunder + "\">种子</a></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        openDiscover();
        EditText input = search.getView().findViewById(R.id.etSearch);
        input.setText(page);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        sniffedLinks().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPreview).performClick();
        // The clock is advanced 2 s and the test then polls for 4000 ms. The video layout must
        // stay hidden for that whole time, because previewing a torrent link only reads the
        // torrent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Waits.until(() -> search.getView().findViewById(R.id.web_top_layout_video).getVisibility() == View.VISIBLE, 4000));
    }

    @Test
    public void bookmarkedPageSniffsItsDownloadLinksAndIsNotBookmarkedTwice() {
        // One magnet and one ed2k link, so the sniffer must list exactly two entries.
        String page = "<html><body><a href=\"magnet:?xt=urn:btih:aaaabbbbccccddddeeeeffff0000111122223333\">电影</a>"
                + "<a href=\"ed2k://|file|show.mkv|1024|0123456789ABCDEF0123456789ABCDEF|/\">剧集</a></body></html>";
        String url = content.put("/list.html", page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        SearchBean mark = new SearchBean();
        mark.setName("资源站");
        mark.setUrl(url);
        MMKVUtils.put("SP_WEB_MARKS", GsonUtil.GsonString(Collections.singletonList(mark)));
        openDiscover();

        list(R.id.rvMark).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(url, loadedUrl());

        assertEquals(2, sniffedLinks().getAdapter().getItemCount());

        addBookmark();
        // The more-menu has eight rows. Adding a URL that is already bookmarked shows the "已存在书签"
        // toast.
        assertEquals(8, popupList().getAdapter().getItemCount());
        assertEquals("已存在书签", ShadowToast.getTextOfLatestToast());
    }
}
