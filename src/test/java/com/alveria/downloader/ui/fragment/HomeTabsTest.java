/*
 * Exercises the three home task lists under Robolectric. Each test seeds a saved list under an
 * MMKV key and launches MainActivity through AppSetup. It then moves the home pager to the tab
 * under test with tab() and drives rows, popup menus and dialogs as a user would. Assertions check
 * the on-screen container or RecyclerView, the JSON text stored back under the same key and, for
 * real downloads, the bytes written to disk. setUp prepares storage and a local ContentServer
 * before every test, and tearDown relies on the test having assigned controller.
 */
package com.alveria.downloader.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.ContentServer;
import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.ui.activity.MainActivity;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * 首页的三个任务列表: 下载中(新任务, 重启后暂停), 已下载和缓存中的任务菜单
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Local server whose put() returns the URL that tasks download from. A new one is made in
     * setUp and closed in tearDown for every test.
     */
    private ContentServer content;
    private MainActivity activity;
    /**
     * Each test assigns this from AppSetup.launch().setup(). tearDown calls pause, stop and
     * destroy on it unconditionally, so a test must set it before tearDown runs.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppSetup.storageAndWifi();
        content = new ContentServer();
    }

    @After
    public void tearDown() {
        // Order of teardown: the activity lifecycle is wound down first, then every download task
        // is stopped, and the server is closed last.
        controller.pause().stop().destroy();
        XLTaskHelper.instance().stopAllTask();
        content.close();
    }

    /**
     * Selects page index of the ViewPager2 without smooth scrolling, then idles the main looper so
     * the page fragment is created and attached. It returns the first fragment of the requested
     * type among the activity's fragments. The pager is looked up inside the view of fragment 0 of
     * the support fragment manager, so that fragment must be the home screen. For example,
     * tab(DownloadedFragment.class, 1) shows page 1 and returns its DownloadedFragment. If no
     * fragment matches, an AssertionError is thrown.
     */
    private <T extends Fragment> T tab(Class<T> type, int index) {
        ((ViewPager2) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).findViewById(R.id.viewPager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Builds a task record with the given name, save path and URL and a fixed mFileSize of 3000.
     * The url is passed as null for the torrent-style tasks below.
     */
    private static TorrentFileInfo task(String name, String savePath, String url) {
        TorrentFileInfo info = new TorrentFileInfo();
        info.setmFileName(name);
        info.setSavePath(savePath);
        info.setDownloadUrl(url);
        info.mFileSize = 3000;
        return info;
    }

    private static void clickMenu(String title) {
        // The popup opened by the last row click is the latest popup window known to the
        // application shadow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView menu = window.getContentView().findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1080x1600 so
        // findViewHolderForAdapterPosition has bound holders to return.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1600);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched on the exact text of their tv label. The first match is clicked and
            // the looper idled so the click's work runs before the caller asserts.
            if (title.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu " + title);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newTaskDownloadsAndUnfinishedTasksComeBackPaused() throws Exception {
        // The saved list is written before launch so the downloading tab reads it when it is
        // created.
        MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(Collections.singletonList(
                task("old.mkv", "/storage/xks/old", "ftp://127.0.0.1:1/old.mkv"))));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        DownloadingFragment downloading = tab(DownloadingFragment.class, 0);
        LinearLayout container = downloading.getView().findViewById(R.id.downloadContainer);
        assertEquals(1, container.getChildCount());
        // A task restored from the saved list is shown paused rather than restarted.
        assertEquals("下载暂停", ((TextView) container.getChildAt(0).findViewById(R.id.tvState)).getText().toString());

        // 新建下载页发出的新任务
        byte[] movie = ContentServer.bytes(120_000);
        DownloadParamsBean params = new DownloadParamsBean();
        // The URL comes from the local server, so the whole 120_000-byte body is fetched from it.
        params.setDownloadUrl(content.put("/movie.mp4", movie, "video/mp4"));
        params.setFileName("movie.mp4");
        params.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        EventMessage message = new EventMessage();
        message.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
        message.setObject(params);
        // The new task reaches the downloading tab only through this EventBus message keyed
        // EVENT_KEY_START_DOWNLOAD_THUNDER.
        EventBus.getDefault().post(message);

        // Completion is observed through the downloaded list in MMKV gaining the file name, not
        // through the UI.
        assertTrue(Waits.until(() -> MMKVUtils.get("SP_DOWNLOADED_LIST").contains("movie.mp4"), 15_000));
        // 下载完成的任务离开下载中列表, 暂停的任务留下
        assertTrue(Waits.until(() -> container.getChildCount() == 1, 5_000));
        assertEquals("下载暂停", ((TextView) container.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        // The file is placed in a folder named after the file without its extension:
        // DOWNLOAD_SAVE_PATH + "/movie/movie.mp4". Its bytes must equal what the server served.
        assertArrayEquals(movie, Files.readAllBytes(new File(MMKVUtils.get("DOWNLOAD_SAVE_PATH") + "/movie/movie.mp4").toPath()));

        DownloadedFragment downloaded = tab(DownloadedFragment.class, 1);
        RecyclerView list = downloaded.getView().findViewById(R.id.recyclerView);
        // The finished task now appears once in the downloaded tab.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void downloadedTaskMenuCopiesRenamesAndDeletes() throws Exception {
        // A real file is created under external files so that rename and delete have something on
        // disk to act on. It holds the same 3000 bytes as the record's mFileSize.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "xks/film");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "film.mp4").toPath(), ContentServer.bytes(3000));
        TorrentFileInfo done = task("film.mp4", folder.getAbsolutePath(), "ftp://example.org/film.mp4");
        done.setDownloadComplete(true);
        done.setDownloadStatus("下载完成");
        MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(Collections.singletonList(done)));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        DownloadedFragment downloaded = tab(DownloadedFragment.class, 1);
        RecyclerView list = downloaded.getView().findViewById(R.id.recyclerView);
        // Manual layout is needed before holder 0 can be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);

        // Clicking a row opens the task menu popup that clickMenu searches.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickMenu("复制下载链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is exactly the record's download URL, and the toast confirms the copy.
        assertEquals("ftp://example.org/film.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickMenu("重命名文件");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etInput)).setText("我的电影");
        input.findViewById(R.id.tvBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "我的电影.mp4").exists());
        assertTrue(MMKVUtils.get("SP_DOWNLOADED_LIST").contains("我的电影.mp4"));

        // The list is laid out again before holder 0 is read after the rename.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickMenu("删除任务/文件");
        confirm();
        // The delete removes the file on disk as well as the row.
        assertFalse(new File(folder, "我的电影.mp4").exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cachedPreviewIsTurnedIntoADownload() {
        TorrentFileInfo cached = task("clip.mp4", "/storage/xks/clip", "ftp://127.0.0.1:1/clip.mp4");
        cached.setCache(true);
        // The sub path carries its own trailing slash.
        cached.setmSubPath("season1/");
        MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(Collections.singletonList(cached)));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        DownloadCacheFragment cache = tab(DownloadCacheFragment.class, 2);
        LinearLayout container = cache.getView().findViewById(R.id.downloadContainer);
        assertEquals(1, container.getChildCount());

        // 种子文件夹里的文件从它的文件夹播放
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        clickMenu("播放视频");
        // The play URL is the save path, a separator, the sub path and then the name:
        // /storage/xks/clip + "/" + "season1/" + "clip.mp4".
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/storage/xks/clip/season1/clip.mp4"));
        // Playing leaves the cached entry, with its sub path, in the saved list.
        assertTrue(MMKVUtils.get("SP_CACHING_LIST").contains("season1/"));

        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        clickMenu("直接下载");
        // Downloading directly moves the entry out of the caching list and into the downloading
        // tab as a single row.
        assertFalse(MMKVUtils.get("SP_CACHING_LIST").contains("clip.mp4"));
        LinearLayout downloading = tab(DownloadingFragment.class, 0).getView().findViewById(R.id.downloadContainer);
        assertEquals(1, downloading.getChildCount());
    }

    /**
     * Posts an EventMessage with the given key and params on the default EventBus, the same way
     * the new-task test does inline.
     */
    private static void post(String key, DownloadParamsBean params) {
        EventMessage message = new EventMessage();
        message.setKey(key);
        message.setObject(params);
        EventBus.getDefault().post(message);
    }

    @Test
    public void cacheListKeepsEachEntryThroughAddsAndDeletes() {
        // The torrent entry has no URL and sits at index 0, ahead of the link entry at index 1.
        TorrentFileInfo bt = task("b.mp4", "/storage/xks/b", null);
        bt.setBT(true);
        bt.setCache(true);
        TorrentFileInfo link = task("u.mp4", "/storage/xks/u", "ftp://127.0.0.1:1/u.mp4");
        link.setCache(true);
        MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(java.util.Arrays.asList(bt, link)));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        LinearLayout container = tab(DownloadCacheFragment.class, 2).getView().findViewById(R.id.downloadContainer);
        DownloadParamsBean params = new DownloadParamsBean();
        params.setBt(true);
        params.setFileName("y.mp4");
        params.setSavePath("/storage/xks/y");
        params.setSubPath("s1/");
        post("EVENT_KEY_START_CACHE_BT", params);
        // The row count is checked straight after post with no looper idle, so the new cache row
        // must be added during the post.
        assertEquals(3, container.getChildCount());

        // 删除链接任务: 它前面的种子任务和新缓存的子路径都留在保存的列表里
        ((ViewGroup) container.getChildAt(1)).getChildAt(0).performClick();
        clickMenu("删除任务/文件");
        confirm();
        String saved = MMKVUtils.get("SP_CACHING_LIST");
        // The saved JSON is the failure message. It must keep b.mp4 and the new entry's "s1/" and
        // drop u.mp4.
        assertTrue(saved, saved.contains("b.mp4") && saved.contains("s1/") && !saved.contains("u.mp4"));

        // 同一链接可再次缓存; 回到此页重存种子任务时不覆盖别的条目
        DownloadParamsBean again = new DownloadParamsBean();
        again.setDownloadUrl("ftp://127.0.0.1:1/u.mp4");
        again.setFileName("u.mp4");
        // Caching the deleted URL again brings the row count back to three.
        post("EVENT_KEY_START_CACHE_THUNDER", again);
        assertEquals(3, container.getChildCount());
        // Leaving the tab and returning to it must not overwrite the saved list: the re-added URL
        // is still present afterwards.
        tab(DownloadingFragment.class, 0);
        tab(DownloadCacheFragment.class, 2);
        assertTrue(MMKVUtils.get("SP_CACHING_LIST").contains("ftp://127.0.0.1:1/u.mp4"));
    }

    @Test
    public void pausedTaskResumesAndLongPressDeletesTasksTogether() throws Exception {
        byte[] movie = ContentServer.bytes(80_000);
        // Only this task points at the local server and saves into DOWNLOAD_SAVE_PATH, so it is
        // the one that can complete.
        TorrentFileInfo paused = task("resume.mp4", MMKVUtils.get("DOWNLOAD_SAVE_PATH"), content.put("/resume.mp4", movie, "video/mp4"));
        TorrentFileInfo other = task("other.mkv", "/storage/xks/other", "ftp://127.0.0.1:1/other.mkv");
        // 种子任务(无链接)在前, 另有一个同名文件的链接任务
        TorrentFileInfo bt = task("bt.mkv", "/storage/xks/bt", null);
        bt.setBT(true);
        // Same file name as other.mkv but a different save path and URL, so the two are separate
        // entries.
        TorrentFileInfo sameName = task("other.mkv", "/storage/xks/other2", "ftp://127.0.0.1:1/b/other.mkv");
        MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(java.util.Arrays.asList(bt, paused, other, sameName)));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        LinearLayout container = tab(DownloadingFragment.class, 0).getView().findViewById(R.id.downloadContainer);
        // Rows follow the saved order: bt, resume, other, other.
        assertEquals(4, container.getChildCount());

        // ivStart on row 1 resumes resume.mp4.
        container.getChildAt(1).findViewById(R.id.ivStart).performClick();
        assertTrue(Waits.until(() -> MMKVUtils.get("SP_DOWNLOADED_LIST").contains("resume.mp4"), 15_000));

        // 下载完成的任务离开下载中列表
        assertTrue(Waits.until(() -> container.getChildCount() == 3, 5_000));
        // 选中两个同名任务删除, 种子任务留在保存的列表里
        container.getChildAt(1).findViewById(R.id.ivselect).performClick();
        container.getChildAt(2).findViewById(R.id.ivselect).performClick();
        tab(DownloadingFragment.class, 0).getView().findViewById(R.id.tv_delect).performClick();
        // Both same-named tasks go, and only the torrent row remains.
        assertEquals(1, container.getChildCount());
        assertTrue(MMKVUtils.get("SP_DOWNLOADING_LIST").contains("bt.mkv"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performLongClick();
        View fragmentView = tab(DownloadingFragment.class, 0).getView();
        // A long press on a row's first child shows the ll_bottom action bar.
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.ll_bottom).getVisibility());
        // 行的选择圈: 选中再取消, 未选中时删除不动任务
        ImageView select = container.getChildAt(0).findViewById(R.id.ivselect);
        select.performClick();
        // Drawables are compared by constant state to confirm the selected icon is ic_y_select.
        assertEquals(activity.getDrawable(R.drawable.ic_y_select).getConstantState(), select.getDrawable().getConstantState());
        select.performClick();
        // The second click cleared the selection, so this delete must leave the one row in place.
        fragmentView.findViewById(R.id.tv_delect).performClick();
        assertEquals(1, container.getChildCount());
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performLongClick();
        // Select-all followed by delete empties the list and removes bt.mkv from the saved list.
        fragmentView.findViewById(R.id.tv_all_select).performClick();
        fragmentView.findViewById(R.id.tv_delect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertFalse(MMKVUtils.get("SP_DOWNLOADING_LIST").contains("bt.mkv"));
    }

    @Test
    public void downloadedTaskMenuPlaysCastsAndOpensTheFile() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "xks/film");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "film.mp4").toPath(), ContentServer.bytes(3000));
        TorrentFileInfo done = task("film.mp4", folder.getAbsolutePath(), "ftp://example.org/film.mp4");
        done.setDownloadComplete(true);
        MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(Collections.singletonList(done)));
        controller = AppSetup.launch().setup();
        activity = controller.get();
        RecyclerView list = tab(DownloadedFragment.class, 1).getView().findViewById(R.id.recyclerView);
        // Maps each menu title to the expected target: a component class name for explicit
        // intents, or an action for implicit ones.
        String[][] menus = {
                {"播放视频", "com.alveria.downloader.ui.activity.VideoPlayActivity"},
                {"投屏播放", "com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity"},
                {"X5内核播放视频", "com.tencent.smtt.tbs.video.PLAY"},
                {"打开文件", android.content.Intent.ACTION_VIEW}};
        for (String[] menu : menus) {
            // Layout is repeated on each pass before holder 0 is read.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1600);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            clickMenu(menu[0]);
            // getNextStartedActivity consumes the intent, so each pass sees only the activity its
            // own click started.
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            org.junit.Assert.assertNotNull(menu[0], started);
            String target = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(menu[0], menu[1], target);
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickMenu("文件位置");
        // "文件位置" shows a dialog whose message ends with the file's path under external files.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .endsWith("xks/film/film.mp4"));
    }
}
