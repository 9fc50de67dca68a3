/*
 * Tests the create-download page against a loopback ContentServer. It covers a thunder link, a
 * magnet whose metadata comes from a served .torrent with a web seed, preview playback, refused
 * http and empty input, and X5 playback behind the reward ad. Each test gets a fresh server plus
 * storage and WiFi, and registers itself on the event bus so that every EventMessage is recorded.
 * Teardown unregisters, stops all tasks and closes the server.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.ContentServer;
import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.ui.fragment.DownloadingAdDialogListener;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.dialog.ListDialog;
import com.xunlei.downloadlib.XLTaskHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建下载: 迅雷/ftp链接成为下载任务, 磁力链接解析出文件列表, 选择文件下载或边下边播, http链接被拒绝
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDownloadActivityTest {
    private ContentServer content;
    private final List<EventMessage> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        content = new ContentServer();
        AppSetup.storageAndWifi();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Stopping all tasks keeps a download started by one test from running on into the next.
        XLTaskHelper.instance().stopAllTask();
        content.close();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * 按首页的方式打开(带上链接), 下载中列表与首页一样接收新任务
     */
    private CreateDownloadActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDownloadActivity.class);
        intent.putExtra("url", url);
        CreateDownloadActivity activity = Robolectric.buildActivity(CreateDownloadActivity.class, intent).setup().get();
        // 首次启动时建立的下载文件夹
        new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xks").mkdirs();
        // The download path is set only after the xks folder exists.
        DownloadUtil.initDownloadPath(activity);
        // commitNow attaches the DownloadingFragment at once, so it can take new tasks before the
        // test clicks create.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadingFragment()).commitNow();
        return activity;
    }

    @Test
    public void thunderLinkBecomesATaskThatDownloadsToTheSavePath() throws Exception {
        byte[] movie = ContentServer.bytes(200_000);
        String url = content.put("/files/show.mkv", movie, "video/x-matroska");
        // The thunder link built here is the URL wrapped in AA and ZZ and Base64-encoded without
        // line breaks.
        String thunder = "thunder://" + Base64.encodeToString(("AA" + url + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        CreateDownloadActivity activity = open(thunder);
        activity.findViewById(R.id.tvCreate).performClick();

        // The expected file sits in a folder named after the file's base name: <save
        // path>/show/show.mkv.
        File saved = new File(MMKVUtils.get("DOWNLOAD_SAVE_PATH") + "/show/show.mkv");
        // The download counts as finished once its name appears in SP_DOWNLOADED_LIST, and the
        // saved bytes must then match the served data exactly.
        assertTrue(Waits.until(() -> MMKVUtils.get("SP_DOWNLOADED_LIST").contains("show.mkv"), 15_000));
        assertArrayEquals(movie, Files.readAllBytes(saved.toPath()));
        assertEquals("EVENT_KEY_START_DOWNLOAD_THUNDER", events.get(0).getKey());
    }

    private ListDialog resolveMagnet(byte[] movie) {
        // The LinkedHashMap keeps film.mp4 first, so it becomes row 0. Because no entry is named
        // Film, the torrent is written in the multi-file layout.
        Map<String, Integer> files = new LinkedHashMap<>();
        files.put("film.mp4", movie.length);
        files.put("readme.txt", 12);
        // The web seed ends in a slash, and files are served at seed/Film/<path>, which is the
        // torrent name followed by each file's path.
        String seed = content.url("/seed/");
        content.put("/seed/Film/film.mp4", movie, "video/mp4");
        content.put("/seed/Film/readme.txt", "hello world!".getBytes(StandardCharsets.UTF_8), "text/plain");
        String torrent = content.put("/film.torrent", ContentServer.torrent("Film", files, Arrays.asList(seed)), "application/x-bittorrent");
        // The magnet carries a fixed info hash, the name Film and an xs parameter pointing at the
        // served .torrent.
        CreateDownloadActivity activity = open("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=Film&xs=" + torrent);
        activity.findViewById(R.id.tvCreate).performClick();
        ListDialog dialog = CreateDownloadActivity.getListDialog(activity);
        // isShowing is a field of ListDialog, and resolution counts as done once it becomes true
        // within ten seconds.
        assertTrue(Waits.until(() -> dialog.isShowing, 10_000));
        return dialog;
    }

    /**
     * Lays the list out at 1080x1200 first, because rows that are not laid out have no view
     * holder.
     */
    private static void clickRow(ListDialog dialog, int position) {
        RecyclerView list = dialog.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void magnetResolvesToAFileListAndTheChosenFileDownloads() throws Exception {
        byte[] movie = ContentServer.bytes(150_000);
        ListDialog dialog = resolveMagnet(movie);
        assertEquals(2, dialog.getDataList().size());
        assertEquals("film.mp4", dialog.getDataList().get(0).getmFileName());

        clickRow(dialog, 0);
        dialog.binding.tvBtn.performClick();

        String savePath = dialog.getDataList().get(0).getSavePath();
        File film = new File(savePath, "Film/film.mp4");
        assertTrue(Waits.until(() -> MMKVUtils.get("SP_DOWNLOADED_LIST").contains("film.mp4"), 15_000));
        assertArrayEquals(movie, Files.readAllBytes(film.toPath()));
        // Only the chosen file is fetched, so readme.txt must not exist under the save path.
        assertFalse(new File(savePath, "Film/readme.txt").exists());
        assertEquals("EVENT_KEY_START_DOWNLOAD_BT", events.get(events.size() - 1).getKey());
    }

    @Test
    public void previewPlaysTheFileWhileItDownloadsAndPostsACacheItem() {
        ListDialog dialog = resolveMagnet(ContentServer.bytes(400_000));
        RecyclerView list = dialog.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        // Presses the preview button inside row 0 rather than the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPreview).performClick();

        // The dialog's context is the activity that opened it, so the player start is recorded
        // there.
        CreateDownloadActivity activity = (CreateDownloadActivity) dialog.context;
        assertTrue(Waits.until(() -> events.stream().anyMatch(e -> "EVENT_KEY_START_CACHE_BT".equals(e.getKey())), 15_000));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player gets a loopback http URL ending in the file's path inside the torrent, with
        // the file name as its title.
        assertTrue(player.getStringExtra("url").startsWith("http://127.0.0.1:"));
        assertTrue(player.getStringExtra("url").endsWith("/Film/film.mp4"));
        assertEquals("film.mp4", player.getStringExtra("title"));
    }

    @Test
    public void httpLinkIsRefused() {
        // An https link is refused with one toast, empty input gets another, and neither posts an
        // event.
        CreateDownloadActivity activity = open("https://example.org/movie.mp4");
        activity.findViewById(R.id.tvCreate).performClick();
        assertEquals("抱歉,暂不支持此类型下载地址", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etInput)).setText("");
        activity.findViewById(R.id.tvCreate).performClick();
        assertEquals("请输入下载地址", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void x5PlaybackRunsBehindTheRewardAdWhenAdsAreOn() {
        // Ads are switched on by storing the string "true", and after the dialog's positive click
        // the switch must read "false".
        MMKVUtils.put("SP_AD_SWITCH_SHOW", "true");
        CreateDownloadActivity activity = open("");
        // An empty link opens the page only to host the DownloadingFragment, which is taken as the
        // first fragment.
        DownloadingFragment fragment = (DownloadingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TorrentFileInfo info = new TorrentFileInfo();
        info.setSavePath("/storage/xks/Film/");
        info.setmFileName("film.mp4");

        // 任务菜单"X5内核播放视频"的提示框点了确定
        new DownloadingAdDialogListener(fragment, info).onClick(null, 0);

        assertEquals("false", MMKVUtils.get("SP_AD_SWITCH_SHOW"));
        // The X5 start comes later from posted work, so the test peeks until an intent appears and
        // then takes it.
        assertTrue(Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 5_000));
        Intent x5 = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.smtt.tbs.video.PLAY", x5.getAction());
        // The video URL must end in the info's save path followed by its file name.
        assertTrue(x5.getBundleExtra("extraData").getString("videoUrl").endsWith("/storage/xks/Film/film.mp4"));
    }
}
