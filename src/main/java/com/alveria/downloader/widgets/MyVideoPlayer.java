/*
 * Extends the JzvdStd video player with a settings panel for speed, display mode and rotation,
 * plus a cast button, a retry button and a small floating window mode. After each playback error
 * it waits one second and then restarts the video on another decoding kernel. The first, second
 * and third consecutive errors select IJK, Exo and the system player. A fourth error offers to
 * open the URL with TbsVideo instead. Reaching the playing state resets that error count. The
 * kernel switches rebuild playback from the `dataSource` and `videoScreen` stored by `setData`, so
 * `setData` must run before any error can occur. The panel is hidden by a UI toggle, by the cast
 * button, or by a one-shot 5-second timer that is restarted whenever the user lifts a finger from
 * the panel.
 */
package com.alveria.downloader.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tencent.smtt.sdk.TbsVideo;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.VideoPlayerSettingRvAdapter;
import com.alveria.downloader.bean.PlayerSettingBean;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.CustomMedia.JZMediaAliyun;
import com.alveria.downloader.util.CustomMedia.JZMediaExo;
import com.alveria.downloader.util.CustomMedia.JZMediaIjk;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyVideoPlayer extends JzvdStd {

    /**
     * Labels for the speed grid, in the same order as `getSpeedFromIndex`. Index 2 ("1.0") is
     * selected by default in `getSpeedList`.
     */
    private static final String[] speedArr = {"0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "3.0"};
    /**
     * Display-mode labels. Their order matches the `switch` in the size grid listener: adapter,
     * fill parent, fill crop, original.
     */
    private static final String[] sizeArr = {"默认", "拉伸", "裁剪", "原图"};
    /**
     * Each name is parsed with `Integer.parseInt` in the angle grid listener and passed on as a
     * rotation in degrees, so every entry must be a plain integer.
     */
    private static final String[] angleArr = {"0", "90", "180", "270"};
    private static final String[] menuTextArr = {"投屏", "反馈", "小窗模式", "切换内核"};
    private static final String[] kernelTextArr = {"ijk","exo","aliYun","system"};
    /**
     * Paired by index with `menuTextArr`. `getMenuList` builds entries only when the two arrays
     * have the same length.
     */
    private static final int[] menuIconArr = {R.drawable.ic_tv_tp_white, R.drawable.ic_feedback_white, R.drawable.ic_pip_white, R.drawable.ic_change_white};
    private String videoTitle;
    private String videoUrl;
    /**
     * Flipped on each settings-icon click and cleared when `onClickUiToggle` hides the panel.
     */
    private boolean showSettingView;
    private ImageView ivSetting;
    private ClickCallback tpBtnCallback;
    private NestedScrollView settingScrollview;
    private ClickCallback retryClickListener;

    private LinearLayout retryLayout;
    private TextView retryBtn;
    /**
     * The source and screen mode that every `changeTo*` method passes back into `setUp`. They are
     * set only by the `setData` overloads.
     */
    private JZDataSource dataSource;
    private int videoScreen;
    private AutoClickTimer autoClickTimer;
    /**
     * Drives `hideTimer`. It is replaced on every `startTimer` call and stopped by `cancelTimer`
     * and by `AutoHideTimer` itself.
     */
    private Timer timer;
    private AutoHideTimer hideTimer;

    private boolean isFullScreen;
    /**
     * Count of consecutive kernel switches since playback last reached the playing state. Values 1
     * to 3 select a kernel; above 3 shows the fallback dialog and resets the count to 0.
     */
    private int playErrorCount = 0;
    private int kernelIndex = 0;
    /**
     * Set by each `changeTo*` method to a short tag for the kernel now in use.
     */
    public String kernelName;
    private float progressDragRate;

    private PlayerClickListener playerClickListener;

    private PlayStatusCallback playStatusCallback;
    private Context context;
    private ClickCallback menuItemClickListener;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video_player;
    }

    /**
     * Always makes the panel visible, but only flips `showSettingView` instead of setting it.
     */
    private void showSettingPanel(View view) {

        settingScrollview.setVisibility(VISIBLE);

        showSettingView = !showSettingView;
    }

    /**
     * Leaves fullscreen before hiding the panel and calling the cast callback. The click does
     * nothing at all when no callback is set.
     */
    private void onTpButtonClick(View view) {
        if (tpBtnCallback != null) {
            if (screen == SCREEN_FULLSCREEN) {
                gotoNormalScreen();
            }
            settingScrollview.setVisibility(GONE);
            tpBtnCallback.click(0);
        }
    }

    private void onRetryButtonClick(View view) {
        if (retryClickListener != null) {
            retryClickListener.click(0);
        }
    }

    /**
     * Reached from `onError` after a one-second delay. It advances the kernel sequence rather than
     * retrying the same kernel.
     */
    private void onPlayErrorRetry() {
        changeKernel();
    }

    /**
     * Runs from the constructor after the superclass has inflated `getLayoutId`'s layout, which is
     * why `findViewById` works here. The static display type starts at adapter mode to match the
     * size grid's default selection at index 0.
     */
    private void init() {

        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        ivSetting = findViewById(R.id.ivSetting);

        ivSetting.setOnClickListener(this::showSettingPanel);

        TextView tvTp = findViewById(R.id.tvTp);
        tvTp.setOnClickListener(this::onTpButtonClick);

        retryLayout = findViewById(R.id.retry_layout);
        retryBtn = findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this::onRetryButtonClick);

        settingScrollview = findViewById(R.id.settingScrollview);

        // Keep the settings panel visible while the user is touching it
        settingScrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch-down and move stop the hide timer so the panel stays open while scrolling.
                // Returning false leaves the scroll view's own scrolling handling intact.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelTimer();
                    return false;
                }
                // On release a fresh 5-second hide countdown starts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startTimer();
                }
                return false;
            }
        });

        initSettingRvs();
    }

    /**
     * Builds three four-column grids. Each click applies its setting, marks only the clicked entry
     * as selected, and hands the same list back to the adapter to redraw.
     */
    private void initSettingRvs() {

        RecyclerView rvSpeed = findViewById(R.id.rvSpeed);
        rvSpeed.setLayoutManager(new GridLayoutManager(context, 4));
        VideoPlayerSettingRvAdapter speedAdapter = new VideoPlayerSettingRvAdapter();
        final List<PlayerSettingBean> speedList = getSpeedList();
        speedAdapter.setDataList(speedList);
        speedAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<PlayerSettingBean>() {
            @Override
            public void clickItem(PlayerSettingBean playerSettingBean, int position) {
                // Applied to the current kernel's `mediaInterface`; for example, position 4 gives
                // 1.5f.
                mediaInterface.setSpeed(getSpeedFromIndex(position));
                for (int i = 0; i < speedList.size(); i++) {
                    PlayerSettingBean bean = speedList.get(i);
                    bean.setSelected(i == position);
                }
                speedAdapter.setDataList(speedList);
            }
        });
        rvSpeed.setAdapter(speedAdapter);

        RecyclerView rvSize = findViewById(R.id.rvSize);
        rvSize.setLayoutManager(new GridLayoutManager(context, 4));
        VideoPlayerSettingRvAdapter sizeAdapter = new VideoPlayerSettingRvAdapter();
        final List<PlayerSettingBean> sizeList = getSizeList();
        sizeAdapter.setDataList(sizeList);
        sizeAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<PlayerSettingBean>() {
            @Override
            public void clickItem(PlayerSettingBean playerSettingBean, int position) {
                switch (position) {
                    case 0:
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                        break;
                    case 1:
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                        break;
                    case 2:
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
                        break;
                    case 3:
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL);
                        break;
                }
                for (int i = 0; i < sizeList.size(); i++) {
                    PlayerSettingBean bean = sizeList.get(i);
                    bean.setSelected(i == position);
                }
                sizeAdapter.setDataList(sizeList);
            }
        });
        rvSize.setAdapter(sizeAdapter);
        RecyclerView rvAngle = findViewById(R.id.rvAngle);
        rvAngle.setLayoutManager(new GridLayoutManager(context, 4));
        VideoPlayerSettingRvAdapter angleAdapter = new VideoPlayerSettingRvAdapter();
        final List<PlayerSettingBean> angleList = getAngleList();
        angleAdapter.setDataList(angleList);
        angleAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<PlayerSettingBean>() {
            @Override
            public void clickItem(PlayerSettingBean playerSettingBean, int position) {

                // For example, the "90" entry rotates the texture view by 90 degrees.
                Jzvd.setTextureViewRotation(Integer.parseInt(playerSettingBean.getName()));
                for (int i = 0; i < angleList.size(); i++) {
                    PlayerSettingBean bean = angleList.get(i);
                    bean.setSelected(i == position);
                }
                angleAdapter.setDataList(angleList);
            }
        });
        rvAngle.setAdapter(angleAdapter);
    }

    /**
     * Maps a speed grid index to a rate in the same order as `speedArr`. Any index outside 0..7
     * returns 0.0f.
     */
    private float getSpeedFromIndex(int position) {
        float speed = 0.0f;
        if (position == 0) {
            speed = 0.5f;
        } else if (position == 1) {
            speed = 0.75f;
        } else if (position == 2) {
            speed = 1.0f;
        } else if (position == 3) {
            speed = 1.25f;
        } else if (position == 4) {
            speed = 1.5f;
        } else if (position == 5) {
            speed = 1.75f;
        } else if (position == 6) {
            speed = 2.0f;
        } else if (position == 7) {
            speed = 3.0f;
        }
        return speed;
    }

    private List<PlayerSettingBean> getMenuList() {

        List<PlayerSettingBean> list = new ArrayList<>();
        if (menuIconArr.length == menuTextArr.length) {
            for (int i = 0; i < menuTextArr.length; i++) {
                PlayerSettingBean bean = new PlayerSettingBean();
                bean.setName(menuTextArr[i]);
                bean.setIcon(menuIconArr[i]);
                list.add(bean);
            }
        }
        return list;
    }

    private List<PlayerSettingBean> getSpeedList() {

        List<PlayerSettingBean> list = new ArrayList<>();
        for (int i = 0; i < speedArr.length; i++) {
            PlayerSettingBean bean = new PlayerSettingBean();
            bean.setName(speedArr[i]);
            bean.setSelected(i == 2);
            list.add(bean);
        }
        return list;
    }

    private List<PlayerSettingBean> getSizeList() {
        List<PlayerSettingBean> list = new ArrayList<>();
        for (int i = 0; i < sizeArr.length; i++) {
            PlayerSettingBean bean = new PlayerSettingBean();
            bean.setName(sizeArr[i]);
            bean.setSelected(i == 0);
            list.add(bean);
        }
        return list;
    }

    private List<PlayerSettingBean> getAngleList() {
        List<PlayerSettingBean> list = new ArrayList<>();
        for (int i = 0; i < angleArr.length; i++) {
            PlayerSettingBean bean = new PlayerSettingBean();
            bean.setName(angleArr[i]);
            bean.setSelected(i == 0);
            list.add(bean);
        }
        return list;
    }

    /**
     * Writes on a new background thread for every call. Zero and negative positions are skipped,
     * so a reset never overwrites a saved position. All videos share the single key, so the latest
     * write wins.
     */
    private void savePosition(long position) {

        new Thread(() -> {
            if (position > 0) {
                MMKVUtils.put("SP_PLAYING_POSITION", position + "");
            }
        }).start();

    }

    /**
     * Creates a new Timer on every call. The 5000 ms period rarely matters, because
     * `AutoHideTimer` cancels its Timer on the first run, so the panel hides once, 5 seconds after
     * the call.
     */
    private void startTimer() {

        timer = new Timer();
        hideTimer = new AutoHideTimer();
        timer.schedule(hideTimer, 5000L, 5000L);
    }

    /**
     * Cancels without nulling the fields, so a later `startTimer` is needed to hide the panel
     * again.
     */
    private void cancelTimer() {

        if (timer != null) {
            timer.cancel();
        }
        if (autoClickTimer != null) {
            autoClickTimer.cancel();
        }

    }

    /**
     * All kernel switches follow this order: release every player, rebuild with the stored source,
     * set the media interface, then start. Setting the interface before `startVideo` is what makes
     * the new kernel take effect.
     */
    private void changeToIjkPlayer() {
        Jzvd.releaseAllVideos();
        setUp(dataSource, videoScreen);
        setMediaInterface(JZMediaIjk.class);
        startVideo();
        kernelName = "IJK";
        ToastUtil.showToast(context, "Change to Ijkplayer");
    }

    private void changeToSystem() {
        Jzvd.releaseAllVideos();
        setUp(dataSource, videoScreen);
        setMediaInterface(JZMediaSystem.class);
        startVideo();
        kernelName = "Sys";
        ToastUtil.showToast(context, "Change to MediaPlayer");
    }

    public void changeToAliYun() {
        Jzvd.releaseAllVideos();
        setUp(dataSource, videoScreen);
        setMediaInterface(JZMediaAliyun.class);
        startVideo();
        kernelName = "AliYun";
        ToastUtil.showToast(context, "Change to AliyunPlayer");
    }

    public void changeToExo() {
        Jzvd.releaseAllVideos();
        setUp(dataSource, videoScreen);
        setMediaInterface(JZMediaExo.class);
        startVideo();
        kernelName = "EXO";
        ToastUtil.showToast(context, "Change to ExoPlayer");
    }

    /**
     * Traced: the 1st error gives count 1 and IJK, the 2nd gives Exo, the 3rd gives the system
     * player. The 4th resets the count to 0 and shows the dialog, so a 5th error starts again at
     * IJK. Confirming the dialog opens `videoUrl` through `TbsVideo` with `screenMode` set in the
     * bundle.
     */
    public void changeKernel() {
        playErrorCount++;

        if (playErrorCount > 3) {
            playErrorCount = 0;

            new AlertDialog.Builder(context).setTitle("提示").setMessage("视频播放失败,是否尝试X5播放内核?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("screenMode", 102);
                    TbsVideo.openVideo(context, videoUrl, bundle);
                }
            }).create().show();
            return;
        }
        switch (playErrorCount) {
            case 1:
                changeToIjkPlayer();
                return;
            case 2:
                changeToExo();
                return;
            case 3:
                changeToSystem();
                return;

        }
    }


    public void hideRetryLayout() {
        if (this.retryLayout != null) {
            this.retryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A successful start ends the failure streak, so the next error begins again with the first
     * kernel.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        playErrorCount = 0;
    }


    /**
     * Picks the fullscreen orientation from the video's shape. For example, 720x1280 gives
     * portrait, while 1920x1080 or a square 1000x1000 gives landscape. A zero dimension leaves the
     * previous choice unchanged.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        if (width > 0 && height > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The retry is posted with a one-second delay on the thread that handles the error.
        new Handler().postDelayed(() -> onPlayErrorRetry(), 1000);


    }


    @Override
    public void onPrepared() {
        super.onPrepared();
        long duration = getDuration();
        if (playStatusCallback != null) {
            playStatusCallback.prepared(duration);
        }
    }

    /**
     * Restores the default orientations, undoing any choice made in `onVideoSizeChanged`, and
     * stops the panel's hide timer.
     */
    @Override
    public void reset() {
        super.reset();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        cancelTimer();
    }


    /**
     * The settings icon is shown only in fullscreen and is hidden again by `gotoNormalScreen`.
     */
    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        isFullScreen = true;
        ivSetting.setVisibility(VISIBLE);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        isFullScreen = false;
        ivSetting.setVisibility(GONE);
    }

    /**
     * Acts only while a video is loaded and not finished or failed. It saves the layout params,
     * child index and size into the inherited `block*` fields and pushes the old parent onto
     * `CONTAINER_LIST`. It then moves this view into the activity's decor view as a 200x150 dp
     * window in the bottom-right corner.
     */
    public void gotoTinyScreen() {
        Log.i("JZVD", "startWindowTiny  [" + this.hashCode() + "] ");
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            ViewGroup vg = (ViewGroup) getParent();
            jzvdContext = vg.getContext();
            blockLayoutParams = this.getLayoutParams();
            blockIndex = vg.indexOfChild(this);
            blockWidth = this.getWidth();
            blockHeight = this.getHeight();
            vg.removeView(this);
            cloneAJzvd(vg);
            CONTAINER_LIST.add(vg);
            final ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();

            final FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(JZUtils.dip2px(context, 200), JZUtils.dip2px(context, 150));
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            vp.addView(this, lp);
            setScreenTiny();
        }
    }

    public void setPlayStatusCallback(PlayStatusCallback playStatusCallback) {
        this.playStatusCallback = playStatusCallback;
    }

    /**
     * Reports progress to the callback before the superclass updates its UI, and saves the
     * position on every tick.
     */
    @Override
    public void onProgress(int progress, final long position, long duration) {
        if (playStatusCallback != null) {
            playStatusCallback.playing(progress, position);
        }
        savePosition(position);
        super.onProgress(progress, position, duration);
    }

    /**
     * Also closes an open settings panel and clears its flag, so tapping the video dismisses the
     * panel.
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (playerClickListener != null) {
            playerClickListener.click();
        }
        if (settingScrollview.getVisibility() == VISIBLE) {
            settingScrollview.setVisibility(GONE);
            showSettingView = false;
        }
    }

    public void setRetryClickListener(ClickCallback retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void setPlayerClickListener(PlayerClickListener playerClickListener) {
        this.playerClickListener = playerClickListener;
    }

    /**
     * Returns 0 when nothing has been saved. Otherwise it parses the string written by
     * `savePosition`.
     */
    public long getSaveProgress() {
        String progress = MMKVUtils.get("SP_PLAYING_POSITION");
        if (TextUtils.isEmpty(progress)) {
            return 0L;
        } else {
            return Long.parseLong(progress);
        }
    }

    public void setTpBtnCallback(ClickCallback tpBtnCallback) {
        this.tpBtnCallback = tpBtnCallback;
    }

    /**
     * Stores the URL and title for the kernel switches and the X5 fallback. This overload leaves
     * `videoScreen` at its previous value.
     */
    public void setData(String videoUrl, String videoTitle) {
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
        dataSource = new JZDataSource(videoUrl, videoTitle);
        setUp(videoUrl, videoTitle);
    }

    public void setData(String videoUrl, String videoTitle, int screen) {
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
        dataSource = new JZDataSource(videoUrl, videoTitle);
        this.videoScreen = screen;
        setUp(videoUrl, videoTitle, screen);
    }

    /**
     * The URL is taken from `getCurrentUrl().toString()`, so the source needs a current URL.
     */
    public void setData(JZDataSource dataSource, int screen) {
        this.dataSource = dataSource;
        this.videoScreen = screen;
        this.videoTitle = dataSource.title;
        this.videoUrl = dataSource.getCurrentUrl().toString();
        setUp(dataSource, screen);
    }

    public void setData(JZDataSource dataSource, int screen, Class mediaInterfaceClass) {
        this.dataSource = dataSource;
        this.videoScreen = screen;
        this.videoTitle = dataSource.title;
        this.videoUrl = dataSource.getCurrentUrl().toString();
        setUp(dataSource, screen, mediaInterfaceClass);
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Static accessor exposing the private index-to-speed mapping of the given player.
     */
    public static float getSpeedOf(MyVideoPlayer player, int position) {
        return player.getSpeedFromIndex(position);
    }

    public static NestedScrollView getSettingScrollviewOf(MyVideoPlayer player) {
        return player.settingScrollview;
    }

    public void setMenuItemClickListener(ClickCallback menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public interface PlayStatusCallback {
        void playing(int progress, long cur);

        void prepared(long maxLength);
    }

    public static interface PlayerClickListener {
        public void click();
    }

    /**
     * Writes the static `Jzvd.PROGRESS_DRAG_RATE`, which is shared by every player instance, not
     * just this one.
     */
    public void setProgressDragRate(float progressDragRate) {
        this.progressDragRate = progressDragRate;
        Jzvd.PROGRESS_DRAG_RATE = progressDragRate;
    }

    /**
     * When run, it clicks this view on the UI thread if `context` is an Activity, and does nothing
     * otherwise.
     */
    public class AutoClickTimer extends TimerTask {

        private AutoClickTimer() {
        }

        @Override
        public void run() {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> performClick());
            }
        }
    }

    /**
     * One-shot hider. Scheduled periodically by `startTimer`, it stops both its Timer and itself
     * after the first hide.
     */
    public class AutoHideTimer extends TimerTask {

        private AutoHideTimer() {
        }

        @Override
        public void run() {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(this::hideSettingPanel);
            }
        }

        private void hideSettingPanel() {
            settingScrollview.setVisibility(GONE);
            if (timer != null) {
                timer.cancel();
            }
            cancel();
        }
    }
}
