/*
 * Runs one long scenario against ProjectionScreenHelperActivity. It searches for renderers and
 * casts the given URL to the single device found, then pauses, seeks forward and sets the volume.
 * It then stops casting, casts again, and checks that a destroyed activity stops updating
 * progress. Progress is read from tvProgress, and time advances only through idleFor on the main
 * looper, so a value unchanged across several simulated seconds shows that updates have stopped.
 * tap sends a down/up pair to the round remote at the given coordinates, and tearDown calls
 * Jzvd.releaseAllVideos after the test.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.R;
import com.dlong.rep.dlroundmenuview.DLRoundMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jzvd.Jzvd;

/**
 * 投屏: 搜索设备, 投屏到替身电视, 暂停/播放, 快进, 音量, 退出投屏
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionScreenHelperActivityTest {

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
    }

    private static String text(ProjectionScreenHelperActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Coordinates are in the view's own pixels. As the test uses them, the centre hits the middle
     * button, x at 90% of the width hits the right button, and y at 10% hits the top button.
     */
    private static void tap(DLRoundMenuView menu, float x, float y) {
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, forming a short tap.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Advances the main looper's clock and runs every delayed task that falls due in that span.
     */
    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void castsToTheRendererAndControlsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectionScreenHelperActivity.class);
        intent.putExtra("url", "http://127.0.0.1:9/storage/Film/film.mp4");
        intent.putExtra("title", "film.mp4");
        intent.putExtra("taskId", 1001L);
        ActivityController<ProjectionScreenHelperActivity> controller = Robolectric.buildActivity(ProjectionScreenHelperActivity.class, intent).setup();
        ProjectionScreenHelperActivity activity = controller.get();
        assertEquals("film.mp4", text(activity, R.id.tvVideoTitle));

        // 搜索设备, 在列表中选择替身电视
        activity.findViewById(R.id.tvExDevice).performClick();
        // Idling lets the search result fill the popup before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The device list lives in the newest PopupWindow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView devices = window.getContentView().findViewById(R.id.recyclerView);
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 800);
        // Exactly one renderer is found.
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Three simulated seconds cover the connection and the first progress queries.
        waitSeconds(3);
        assertEquals("客厅的电视(替身)", text(activity, R.id.tvDeviceName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivQuit).getVisibility());
        // The duration reported by the device is ten minutes, formatted as hh:mm:ss.
        assertEquals("00:10:00", text(activity, R.id.tvDuration));
        String playing = text(activity, R.id.tvProgress);
        // Progress other than zero shows that playback has started.
        assertNotEquals("00:00:00", playing);

        // 中间按钮暂停: 进度不再走
        DLRoundMenuView remote = activity.findViewById(R.id.roundMenuView);
        // The remote's width; the taps use the same size for both axes, so the view is treated as
        // square.
        float size = remote.getWidth();
        assertTrue(size > 0);
        tap(remote, size / 2, size / 2);
        // Waiting two seconds lets the pause take effect before sampling; three more seconds then
        // pass, and equal readings mean progress has stopped.
        waitSeconds(2);
        String paused = text(activity, R.id.tvProgress);
        waitSeconds(3);
        assertEquals(paused, text(activity, R.id.tvProgress));

        // 右边快进5秒, 拖音量条后上边加音量: 两者同一刻度
        tap(remote, size * 0.9f, size / 2);
        // The seek toast is shown as part of handling the tap.
        assertEquals("前进5秒", ShadowToast.getTextOfLatestToast());
        waitSeconds(2);
        // After the seek, progress has moved away from the paused value.
        assertNotEquals(paused, text(activity, R.id.tvProgress));
        SeekBar vol = activity.findViewById(R.id.volSeekbar);
        // A third of the bar's range; for example, a max of 100 gives 33, and the up button then
        // makes it 34.
        int dragged = vol.getMax() / 3;
        vol.setProgress(dragged);
        // setProgress does not call onStopTrackingTouch, so the listener's stop callback is
        // invoked directly to send the dragged volume.
        shadowOf(vol).getOnSeekBarChangeListener().onStopTrackingTouch(vol);
        tap(remote, size / 2, size * 0.1f);
        // The up button adds one step to the dragged value, so the toast shows dragged + 1.
        assertEquals("音量：" + (dragged + 1), ShadowToast.getTextOfLatestToast());
        waitSeconds(3);
        // After the next updates, the seekbar must show the same raised volume.
        assertEquals(dragged + 1, vol.getProgress());

        // 退出投屏
        activity.findViewById(R.id.ivQuit).performClick();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = text(activity, R.id.tvProgress);
        waitSeconds(3);
        // Equal readings three seconds apart show that progress updates stopped after quitting.
        assertEquals(stopped, text(activity, R.id.tvProgress));

        // 再投屏, 返回选"回到首页": 页面销毁后不再查询电视
        activity.findViewById(R.id.tvExDevice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitSeconds(3);
        // Back while casting opens a dialog, and its negative button is the one that leaves the
        // screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Drives the lifecycle through destroy, since a finishing activity is not destroyed here
        // until the controller does it.
        controller.pause().stop().destroy();
        String left = text(activity, R.id.tvProgress);
        waitSeconds(3);
        // An unchanged reading after three seconds shows the destroyed page no longer updates
        // progress.
        assertEquals(left, text(activity, R.id.tvProgress));
    }
}
