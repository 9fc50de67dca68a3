/*
 * Places a MyVideoPlayer in a 1080×600 frame on a Robolectric activity and points it at a local
 * URL. The tests check three things: each speed button's label equals the speed getSpeedOf
 * returns, the settings panel scrolls under a drag, and repeated playback errors move the kernel
 * through ijk, Exo and the system player. After those three kernels, a further error offers an
 * external X5 playback intent. tearDown releases all videos, so one test's player does not stay
 * active in the next.
 */
package com.alveria.downloader.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.R;
import com.alveria.downloader.util.CustomMedia.JZMediaExo;
import com.alveria.downloader.util.CustomMedia.JZMediaIjk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The internal player's rules: the speed each speed button applies, and the kernel switching after failures.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayerTest {
    private Activity activity;
    private MyVideoPlayer player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new MyVideoPlayer(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(player, 1080, 600);
        activity.setContentView(root);
        player.setData("http://127.0.0.1:9/movie.mp4", "电影");
    }

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void eachSpeedButtonAppliesTheSpeedItShows() {
        RecyclerView rvSpeed = player.findViewById(R.id.rvSpeed);
        // Measure and layout are forced so the RecyclerView creates holders for all eight
        // positions; without them findViewHolderForAdapterPosition returns null.
        rvSpeed.measure(0, 0);
        rvSpeed.layout(0, 0, 1080, 600);
        assertEquals(8, rvSpeed.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            TextView label = rvSpeed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            // The label text is parsed as a float and must equal the applied speed with a delta of
            // 0.
            assertEquals(Float.parseFloat(label.getText().toString()), MyVideoPlayer.getSpeedOf(player, i), 0f);
        }
    }

    @Test
    public void theSettingsPanelScrollsWhenDragged() {
        // Clicking the settings icon opens the panel. The panel is then given an exact 600×150
        // size, so its content can overflow and scroll.
        player.findViewById(R.id.ivSetting).performClick();
        NestedScrollView panel = MyVideoPlayer.getSettingScrollviewOf(player);
        panel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 600, 150);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y=140 and moves up to y=20 within 60 ms, a 120 px upward drag
        // that must leave the scroll offset above zero.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 140, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 5, 90, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 5, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 5, 20, 0));
        assertTrue(panel.getScrollY() > 0);
    }

    /**
     * Reports a playback error, then advances the main looper by 1.1 s so anything the error
     * handler posted runs before the assertions.
     */
    private void failPlayback() {
        player.onError(1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void failuresSwitchTheKernelThenOfferX5() {
        // After startVideo, each failPlayback moves the player to the next kernel in the fixed
        // order ijk, Exo, system.
        player.startVideo();

        failPlayback();
        assertEquals(JZMediaIjk.class, player.mediaInterfaceClass);
        failPlayback();
        assertEquals(JZMediaExo.class, player.mediaInterfaceClass);
        failPlayback();
        assertEquals(JZMediaSystem.class, player.mediaInterfaceClass);

        // A fourth failure, after the system kernel, shows a confirmation dialog instead of
        // switching again.
        failPlayback();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("视频播放失败,是否尝试X5播放内核?", dialog.getMessage().toString());
        // The positive button is clicked and the main looper idled, so the click handler can start
        // the X5 activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent carries the original URL under the extraData bundle's videoUrl key.
        Intent x5 = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.smtt.tbs.video.PLAY", x5.getAction());
        assertEquals("http://127.0.0.1:9/movie.mp4", x5.getBundleExtra("extraData").getString("videoUrl"));

        // 重新计数: 下一次失败又从 ijk 内核开始
        failPlayback();
        assertEquals(JZMediaIjk.class, player.mediaInterfaceClass);
        // kernelName is reset along with the media class.
        assertTrue(player.kernelName.equals("IJK"));
    }
}
