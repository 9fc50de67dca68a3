/*
 * Tests VideoPlayActivity opened with the extras a task menu passes: url, title, taskId, and a
 * TorrentFileInfo marked as BT and cached. It checks the title and the player's source, then the
 * picture size and rotation settings. It checks that retry posts an EventMessage, which the test
 * receives by registering itself as an EventBus subscriber. It also checks the goods list loaded
 * when SP_AD_SWITCH_SHOW is true, and the menu entry that starts an external player intent.
 * tearDown unregisters the test if needed and releases Jzvd videos after every test.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.MyVideoPlayer;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * 内部播放器: 按任务菜单的方式打开, 设置, 重试, 商品, X5内核播放
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private static final String URL = "http://127.0.0.1:9/storage/Film/film.mp4";
    /**
     * Filled by onEvent only while this instance is registered; each test runs on a new instance
     * with an empty list.
     */
    private final List<EventMessage> events = new ArrayList<>();

    /**
     * Called for each EventMessage posted on the default bus after registration. With no thread
     * mode given, EventBus delivers on the posting thread, so events is filled before performClick
     * returns.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @After
    public void tearDown() {
        // Only one test registers, so the check limits unregister to the instance that actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Jzvd.releaseAllVideos();
    }

    private VideoPlayActivity open() {
        TorrentFileInfo fileInfo = new TorrentFileInfo();
        fileInfo.setmFileName("film.mp4");
        // BT and cache set to true describe a cached BT file, which the retry path turns into a
        // start-cache event.
        fileInfo.setTorrentPath("/storage/film.torrent");
        fileInfo.setBT(true);
        fileInfo.setCache(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("url", URL);
        intent.putExtra("title", "film.mp4");
        intent.putExtra("taskId", 1001L);
        intent.putExtra("fileInfo", fileInfo);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /**
     * Lays out the settings list at 800x400 so the holder at position exists, then clicks it.
     */
    private static void clickSetting(MyVideoPlayer player, int listId, int position) {
        RecyclerView list = player.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 800, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void playsTheVideoWithItsPictureSettingsAndRetries() {
        VideoPlayActivity activity = open();
        assertEquals("film.mp4", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        MyVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        assertEquals(URL, player.jzDataSource.getCurrentUrl().toString());

        // Size option 2 selects FILL_SCROP, which is held in Jzvd's static
        // VIDEO_IMAGE_DISPLAY_TYPE.
        clickSetting(player, R.id.rvSize, 2);
        assertEquals(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP, Jzvd.VIDEO_IMAGE_DISPLAY_TYPE);
        clickSetting(player, R.id.rvAngle, 1);
        // Angle option 1 rotates the texture view by 90 degrees; the third argument is the float
        // tolerance.
        assertEquals(90, player.textureView.getRotation(), 0f);

        // 重试: 缓存任务重新开始
        EventBus.getDefault().register(this);
        player.findViewById(R.id.retry_btn).performClick();
        assertEquals("EVENT_KEY_START_CACHE_BT", events.get(0).getKey());
    }

    @Test
    public void showsTheGoodsFromTheShopServer() {
        // Stored before opening, so the activity finds the switch turned on.
        MMKVUtils.put("SP_AD_SWITCH_SHOW", "true");
        VideoPlayActivity activity = open();
        RecyclerView goods = activity.findViewById(R.id.rv_gg);
        // The goods arrive asynchronously, so the test waits for an adapter holding exactly three
        // items.
        assertTrue(Waits.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 3, 10_000));
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 400);
        // The layout call above ensures the holder at position 0 exists.
        View card = goods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("家用4K高清投屏器", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("原价:199.00", ((TextView) card.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("现价:129.00", ((TextView) card.findViewById(R.id.tv_present_price)).getText().toString());
    }

    @Test
    public void x5MenuHandsTheVideoToTheX5Player() {
        VideoPlayActivity activity = open();
        activity.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's click listener directly with the menu_x5 item, without showing or
        // tapping the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_x5));

        Intent x5 = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.smtt.tbs.video.PLAY", x5.getAction());
        // The video URL travels inside the extraData bundle under the videoUrl key.
        assertEquals(URL, x5.getBundleExtra("extraData").getString("videoUrl"));
    }
}
