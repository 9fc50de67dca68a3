/*
 * Drives a screen that casts a video, audio or image to a DLNA renderer and acts as its remote
 * control. Setup runs once in initData: a local preview player, the cast manager's device and
 * action listeners, a local media server that exposes device files over HTTP, and the volume
 * state. Picking a renderer from the drop window or a file from the system picker leads to
 * doProjection, which sends the URL, records mDevice and requests playback. When the cast
 * succeeds, two main-looper handlers start polling the renderer for position and volume. Stopping
 * the cast, or destroying the screen, halts both polls.
 */
package com.alveria.downloader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.android.cast.dlna.core.Utils;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.android.cast.dlna.dms.MediaServer;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityProjectionScreenBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.CastObject;
import com.alveria.downloader.util.CommonUtil;
import com.alveria.downloader.util.DurationUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.ScreenUtils;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.MyVideoPlayer;
import com.alveria.downloader.widgets.dialog.ProjectionScreenDevicesDropWindow;
import com.brariro.admanager.ADManager;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;
import org.jetbrains.annotations.NotNull;

public class ProjectionScreenHelperActivity extends BaseActivity<ActivityProjectionScreenBinding> {

    private static final String TAG = "投屏";
    /**
     * Request code for the system content picker; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_SELECT = 0x00DE;

    private boolean isShowDeviceRv;//是否显示设备列表
    private String videoTitle;
    private ProjectionScreenDevicesDropWindow devicesDropWindow;
    private List<Device<?, ?, ?>> deviceList = new ArrayList<>();

    private Device<?, ?, ?> mDevice;
    private MediaServer mMediaServer;
    private OrientationUtils orientationUtils;
    /**
     * The task id and the preview flag come from the launching intent and are used only by
     * releaseTp, to stop that download when the user leaves.
     */
    private long taskId;
    private boolean isPreview;
    private boolean isMute;
    private boolean isPause;
    private String url;
    private int curVol;
    /**
     * The volume, curVol, is in stream units (0 to the music stream maximum), the same scale as
     * volSeekbar. curProgress is a seek target in milliseconds.
     */
    private int curProgress;
    private AudioManager audioManager;

    /**
     * Both values are overwritten by every position poll, and the round menu's skip buttons add to
     * or subtract from the playing time between polls.
     */
    private long mDurationMillSeconds = 0;
    //正在播放时间
    private long mPlayingMillSeconds = 0;

    @Override
    public int getContentLayoutId(int titleResId) {
        return R.layout.activity_projection_screen;
    }

    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    @Override
    public ActivityProjectionScreenBinding createBinding() {
        return ActivityProjectionScreenBinding.inflate(inflater);
    }

    /**
     * Order matters here. The media server must exist before getIntentData builds a local-file
     * URL, and the player callbacks must be set before getIntentData calls setUp.
     */
    @Override
    public void initData() {
        setStatusBarDarkMode(false);
        CommonUtil.keepScreenLongLight(this, true);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.signView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight + 20, 0, 0);
        binding.signView.setLayoutParams(layoutParams);

        initPlayer();
        initDLNA();
        initLocalCling();
        initAudioManager();
        getIntentData();
        initDropDeviceWindow();
        initRoundMenuView();
        initView();
        if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
            getAD();
        }
    }

    /**
     * With known devices, the drop window gets the current list. With none, a new search starts
     * and results arrive through the registry listener. The window opens in both cases.
     */
    private void onDeviceButtonClick(View view) {
        if (ListUtils.isNotEmpty(deviceList)) {
            devicesDropWindow.setDeviceList(deviceList);
            binding.tvExDevice.setText("切换设备");
        } else {
            DLNACastManager.getInstance().search(null,60);
        }
        devicesDropWindow.show(binding.getRoot());
    }

    /**
     * Does nothing until a device has been cast to. On confirmation it stops playback and clears
     * mDevice, which makes the next scheduled polls return early. The stop callback also cancels
     * both poll handlers.
     */
    private void onQuitClick(View view) {
        if (mDevice != null) {
            showDialog("确定退出投屏?", (dialog, which) -> {
                DLNACastManager.getInstance().stop();
                mDevice = null;
                devicesDropWindow.dismiss();
            });
        }
    }

    private void onBackClick(View view) {
        showConfirmDialog();
    }

    /**
     * Offers video, audio and image content. The chosen item comes back in onActivityResult under
     * REQUEST_CODE_SELECT.
     */
    private void onLocalFileClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*", "image/*"});
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 设置或取消静音
     */
    private void onMuteClick(View view) {
        // Sends the new mute state to the renderer, then flips the flag. The local preview player
        // is silenced too, or restored to curVol, when its media interface exists.
        DLNACastManager.getInstance().setMute(!isMute);
        isMute = !isMute;
        binding.ivVol.setImageResource(isMute ? R.drawable.ic_volume_mute_white : R.drawable.ic_volume_white_30);
        if (binding.videoPlayer.mediaInterface != null) {
            binding.videoPlayer.mediaInterface.setVolume(isMute ? 0 : curVol, isMute ? 0 : curVol);
        }
    }

    /**
     * Method-reference runnables: position is polled every 1000 ms and volume every 3000 ms, once
     * started.
     */
    private final Runnable mPositionRunnable = this::updatePosition;

    private final Runnable mVolumeRunnable = this::updateVolume;

    private final CircleMessageHandler mPositionMsgHandler = new CircleMessageHandler(1000, mPositionRunnable);
    private final CircleMessageHandler mVolumeMsgHandler = new CircleMessageHandler(3000, mVolumeRunnable);

    //repeats the runnable every duration ms
    public static class CircleMessageHandler extends Handler {

        /**
         * Runs its runnable on the main looper and reschedules itself after each run, so one start
         * produces an endless loop until stop removes the pending message.
         */
        private final long duration;

        private final Runnable runnable;

        private static final int MSG = 0x65;

        public CircleMessageHandler(long duration, @NonNull Runnable runnable) {
            super(Looper.getMainLooper());
            this.duration = duration;
            this.runnable = runnable;
        }

        /**
         * The runnable runs before the next message is queued. The loop's period is therefore
         * duration plus however long the runnable takes.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            runnable.run();
            sendEmptyMessageDelayed(MSG, duration);
        }

        /**
         * Clears any pending message first, so a second start call never creates two parallel
         * loops. A start(0) runs the first tick on the next looper pass.
         */
        public void start(long delay) {
            stop();
            sendEmptyMessageDelayed(MSG, delay);
        }

        public void stop() {
            removeMessages(MSG);
        }
    }

    /**
     * Kept as a field so onDestroy can unregister the same instance that initDLNA registered.
     */
    private OnDeviceRegistryListener onDeviceRegistryListener;

    public boolean positionUpdating = false;
    public int zeroProgressCount = 0;

    /**
     * Called by the position handler each second. With no device it skips the request, but the
     * handler keeps rescheduling.
     */
    private void updatePosition() {
        if (mDevice == null) {
            return;
        }
        positionUpdating = false;
        DLNACastManager.getInstance().getPositionInfo(mDevice, (info, msg) -> onPositionInfo(info, msg));
    }

    private void updateVolume() {
        if (mDevice == null) {
            return;
        }
        DLNACastManager.getInstance().getVolumeInfo(mDevice, (volume, msg) -> onVolumeInfo(volume, msg));
    }

    /**
     * Ignores null info. A zero track duration only resets the bar, which also keeps the division
     * below from ever dividing by zero.
     */
    private void onPositionInfo(PositionInfo info, String msg) {
        if (info != null) {
            if (info.getTrackDurationSeconds() != 0) {
                mDurationMillSeconds = info.getTrackDurationSeconds() * 1000;
                mPlayingMillSeconds = info.getTrackElapsedSeconds() * 1000;
                if (binding != null) {
                    binding.tvDuration.setText(info.getTrackDuration());
                    binding.tvProgress.setText(info.getRelTime());
                    // Percent of the track played, on the bar's 0–100 scale. For example, 30 s
                    // elapsed of 120 s gives 30000 * 100 / 120000 = 25.
                    int progress = (int) (mPlayingMillSeconds * 100 / mDurationMillSeconds);
                    binding.progressSeekbar.setProgress(progress);
                    // The end of the track is detected either by equal elapsed and duration
                    // strings or by the computed percent reaching 100. Then the play icon is shown
                    // and polling stops.
                    if (info.getRelTime().equals(info.getTrackDuration()) || progress == 100) {
                        binding.roundMenuView.setCoreMenuDrawable(getResources().getDrawable(R.drawable.ic_play_white_24));
                        mPositionMsgHandler.stop();
                    }
                    // Counts consecutive polls that report zero elapsed time. After the 21st such
                    // poll, about 21 s at one poll per second, the play icon is shown, polling
                    // stops and the count resets. Any nonzero reading resets the count.
                    if (mPlayingMillSeconds == 0) {
                        zeroProgressCount++;
                        if (zeroProgressCount > 20) {
                            binding.roundMenuView.setCoreMenuDrawable(getResources().getDrawable(R.drawable.ic_play_white_24));
                            mPositionMsgHandler.stop();
                            zeroProgressCount = 0;
                        }
                    } else {
                        zeroProgressCount = 0;
                    }
                }
            } else {
                if (binding != null) {
                    binding.progressSeekbar.setProgress(0);
                }
            }
        }
    }

    /**
     * Converts the renderer's volume, treated as a percent, back to stream units for the seek bar.
     * For example, 40 with a stream maximum of 15 gives round(40 * 15 / 100f) = 6.
     */
    private void onVolumeInfo(Integer volume, String msg) {
        if (volume != null) {
            int currentVolume = volume;
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (binding != null) {
                binding.volSeekbar.setProgress(Math.round(currentVolume * maxVolume / 100f));
            }
        }
    }

    private void doProjection(Device<?, ?, ?> device, String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("请选择投屏视频");
            return;
        }
        url = url.replace("127.0.0.1", CastObject.getIpAddressString());
        Log.e(TAG, "onClick: " + url);
        CastObject castObject = CastObject.newInstance(url, "10001", videoTitle);
        DLNACastManager.getInstance().cast(device, castObject);
        mDevice = device;
        isPause = false;
        binding.ivQuit.setVisibility(View.VISIBLE);
        binding.tvDuration.setText("00:00");
        binding.tvProgress.setText("00:00");
        binding.tvDeviceName.setText(device.getDetails().getFriendlyName());
        // Play is requested 200 ms after cast, on a handler bound to the calling thread's looper.
        // Polling does not start here; it starts in the cast success callback.
        new Handler().postDelayed(() -> DLNACastManager.getInstance().play(), 200);

        // Every running download is stopped whenever a cast begins.
        DownloadUtil.stopAllDownload();
    }

    private void getAD() {
        ADManager.getInstance().getInsetscreenAd(this);
    }

    /**
     * Draws the resource rotated about its own center onto a same-sized ARGB canvas, then scales
     * the result to 48×44 dp. It is used to turn the volume icons 90 and 270 degrees for the side
     * menu slots.
     */
    @NotNull
    private BitmapDrawable getBitmapDrawable(int resource, int rotate) {
        int width = ScreenUtils.dip2px(ProjectionScreenHelperActivity.this, 48);
        int height = ScreenUtils.dip2px(ProjectionScreenHelperActivity.this, 44);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        //加载源Bitmap
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);//建立画板
        Canvas canvas = new Canvas(rotateBitmap);//创建新的画图界面
        canvas.rotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);//围绕原地进行旋转
        canvas.drawBitmap(bitmap, 0, 0, null);//重新绘制Bitmap
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(rotateBitmap, width, height, true);
        return new BitmapDrawable(scaleBitmap);
    }

    /**
     * Without extras, or with an empty url, a tip dialog points the user to the local-file button.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            videoTitle = bundle.getString("title");
            taskId = bundle.getLong("taskId");
            isPreview = bundle.getBoolean("isPreview");
            boolean isLocalFile = bundle.getBoolean("isLocalFile");
            // The preview player receives the url as given, before any local-file rewrite, so it
            // plays the path directly while the renderer gets the HTTP URL.
            if (!TextUtils.isEmpty(url)) {
                binding.videoPlayer.setUp(url, videoTitle);
                binding.videoPlayer.startVideo();
            }
            // Local files are exposed through the media server by prefixing its base URL to the
            // path, and the path's "/data/user/0/" prefix is rewritten to "/data/data/".
            if (isLocalFile) {
                String localUrl = mMediaServer.getBaseUrl() + url;
                url = localUrl.replace("/data/user/0/", "/data/data/");
            }
            if (!TextUtils.isEmpty(videoTitle)) {
                binding.tvVideoTitle.setText(videoTitle);
            }
        }
        if (TextUtils.isEmpty(url)) {
            showTipDialog("可以试试点击'本地视频'投屏");
        }
    }

    /**
     * The seek bar's range is set to the music stream's own maximum, so curVol, the seek bar and
     * setSysVol all share stream units.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量的绝对值
        binding.volSeekbar.setMax(max);
        binding.volSeekbar.setProgress(curVol);
    }

    private void initDLNA() {
        DLNACastManager.getInstance().bindCastService(this);
        DLNACastManager.getInstance().enableLog();
        // Keeps deviceList in step with discovery and pushes every change to the drop window. An
        // update only adds a device that is not already listed.
        onDeviceRegistryListener = new OnDeviceRegistryListener() {
            @Override
            public void onDeviceAdded(Device<?, ?, ?> device) {
                Log.e(TAG, "onDeviceAdded: " + device.toString());
                deviceList.add(device);
                devicesDropWindow.setDeviceList(deviceList);

            }

            @Override
            public void onDeviceRemoved(Device<?, ?, ?> device) {
                Log.e(TAG, "onDeviceRemoved: " + device.toString());
                deviceList.remove(device);
                devicesDropWindow.setDeviceList(deviceList);

            }

            @Override
            public void onDeviceUpdated(Device<?, ?, ?> device) {
                Log.e(TAG, "onDeviceUpdated: " + device.toString());
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                }
                devicesDropWindow.setDeviceList(deviceList);

            }
        };
        DLNACastManager.getInstance().registerDeviceListener(onDeviceRegistryListener);

        // The five listeners cover cast, play, pause, stop and seek. Only cast success, play
        // success and stop success change state; the rest only log.
        DLNACastManager.getInstance().registerActionCallbacks(
                new ICastInterface.CastEventListener() {
                    @Override
                    public void onFailed(String failedMsg) {
                        Log.e(TAG, "CastOnFailed: " + failedMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "CastSuccess :" + result);

                        // Both polls start immediately after a successful cast, and stop again
                        // only on stop success or in onDestroy.
                        mPositionMsgHandler.start(0);
                        mVolumeMsgHandler.start(0);
                    }
                },
                new ICastInterface.PlayEventListener() {
                    @Override
                    public void onFailed(String failedMsg) {
                        Log.e(TAG, "PlayFailed: " + failedMsg);
                    }

                    @Override
                    public void onSuccess(Void v) {
                        Log.i(TAG, "PlaySuccess ");
                        // Keeps the local pause flag and the center icon in step with the renderer
                        // when playback actually begins.
                        isPause = false;
                        binding.roundMenuView.setCoreMenuDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24));
                    }
                },
                new ICastInterface.PauseEventListener() {
                    @Override
                    public void onFailed(String failedMsg) {
                        Log.e(TAG, "PauseFailed: " + failedMsg);
                    }

                    @Override
                    public void onSuccess(Void v) {
                        Log.i(TAG, "PauseSuccess ");
                    }
                },
                new ICastInterface.StopEventListener() {
                    @Override
                    public void onFailed(String failedMsg) {
                        Log.e(TAG, "StopFailed: " + failedMsg);
                    }

                    @Override
                    public void onSuccess(Void v) {
                        Log.i(TAG, "StopSuccess: ");

                        mPositionMsgHandler.stop();
                        mVolumeMsgHandler.stop();
                    }
                },
                new ICastInterface.SeekToEventListener() {
                    @Override
                    public void onFailed(String failedMsg) {
                        Log.e(TAG, "SeekFailed: " + failedMsg);
                    }

                    @Override
                    public void onSuccess(Long seekTime) {
                        Log.i(TAG, "SeekSuccessTo: " + Utils.getStringTime(seekTime));
                    }
                }
        );
    }

    /**
     * The refresh callback clears the list before searching again, so devices that have vanished
     * do not linger. Selecting a device releases the local preview players before casting to it.
     */
    private void initDropDeviceWindow() {
        binding.tvExDevice.setOnClickListener(this::onDeviceButtonClick);
        binding.ivQuit.setOnClickListener(this::onQuitClick);

        devicesDropWindow = new ProjectionScreenDevicesDropWindow(this);
        devicesDropWindow.setDeviceList(deviceList);
        devicesDropWindow.setRefreshCallback(new ClickCallback() {
            @Override
            public void click(int type) {
                deviceList.clear();
                DLNACastManager.getInstance().search(null,60);
            }
        });
        devicesDropWindow.setItemClickListener(new BaseRvAdapter.ItemClickListener<Device<?, ?, ?>>() {
            @Override
            public void clickItem(Device<?, ?, ?> item, int position) {
                if (item != null) {
                    Jzvd.releaseAllVideos();
                    isShowDeviceRv = false;
                    doProjection(item,url);
                }
            }
        });
    }

    /**
     * Starts the local HTTP media server and publishes its device to the cast manager.
     * getIntentData and onActivityResult both depend on its base URL.
     */
    private void initLocalCling() {
        mMediaServer = new MediaServer(this);
        mMediaServer.start();
        DLNACastManager.getInstance().addMediaServer(mMediaServer.getDevice());
    }

    /**
     * Only the prepared callback does anything: it shows the preview's duration until position
     * polls overwrite it.
     */
    private void initPlayer() {
        binding.videoPlayer.setPlayStatusCallback(new MyVideoPlayer.PlayStatusCallback() {
            @Override
            public void playing(int currentPlayerDuration, long duration) {

            }

            @Override
            public void prepared(long duration) {
                binding.tvDuration.setText(DurationUtil.format((int) duration));
            }
        });
        binding.videoPlayer.backButton.setVisibility(View.GONE);
        binding.videoPlayer.batteryLevel.setVisibility(View.GONE);
    }

    /**
     * 初始化遥控器页面
     */
    private void initRoundMenuView() {
        // Position -1 is the center button. Slots 0 and 2 change volume and slots 1 and 3 skip
        // forward and back; the drawables set below occupy the same indices.
        binding.roundMenuView.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                switch (position) {
                    case -1:
                        // The icon shows the action the next tap will perform: play while paused,
                        // pause while playing.
                        isPause = !isPause;
                        if (isPause) {
                            binding.roundMenuView.setCoreMenuDrawable(getResources().getDrawable(R.drawable.ic_play_white_24));
                            DLNACastManager.getInstance().pause();
                        } else {
                            binding.roundMenuView.setCoreMenuDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24));
                            DLNACastManager.getInstance().play();
                        }
                        break;
                    case 1:
                        // Seeking starts from the last polled time. Updating the field means
                        // repeated taps add up, for example 60000 → 65000 → 70000, until the next
                        // poll replaces it.
                        mPlayingMillSeconds += 5000;
                        showToast("前进5秒");
                        setPlayProgress(mPlayingMillSeconds);
                        break;
                    case 3:
                        mPlayingMillSeconds -= 5000;
                        showToast("后退5秒");
                        setPlayProgress(mPlayingMillSeconds);
                        break;
                    case 0:
                        // Steps one stream unit at a time; setMenuVol clamps the top and sends the
                        // result.
                        curVol++;
                        setMenuVol();
                        break;
                    case 2:
                        curVol--;
                        setMenuVol();
                        break;
                }

            }
        });
        BitmapDrawable volAdd = getBitmapDrawable(R.drawable.ic_controler_vol_add, 90);
        BitmapDrawable volSub = getBitmapDrawable(R.drawable.ic_controler_vol_sub, 270);
        binding.roundMenuView.setRoundMenuDrawable(0, volAdd);
        binding.roundMenuView.setRoundMenuDrawable(1, getResources().getDrawable(R.drawable.ic_menu_next_white));
        binding.roundMenuView.setRoundMenuDrawable(2, volSub);
        binding.roundMenuView.setRoundMenuDrawable(3, getResources().getDrawable(R.drawable.ic_menu_next_white));
    }

    /**
     * The volume and progress bars act only when the drag ends, so a drag sends one command, not
     * one per movement.
     */
    private void initView() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvLocal.setOnClickListener(this::onLocalFileClick);
        binding.ivVol.setOnClickListener(this::onMuteClick);
        binding.volSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                curVol = seekBar.getProgress();
                // Converts stream units to a percent for the renderer. For example, 6 of 15 gives
                // (int)(6 * 100.0f / 15) = 40.
                DLNACastManager.getInstance().setVolume((int) (curVol * 100.0f / seekBar.getMax()));
                if (binding.videoPlayer.mediaInterface != null) {
                    binding.videoPlayer.mediaInterface.setVolume(curVol, curVol);
                }

            }
        });

        binding.progressSeekbar.setMax(100);
        binding.progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mDurationMillSeconds > 0) {
                    // Maps the 0–100 bar to milliseconds. For example, 50 of 100 with a 200000 ms
                    // track seeks to 100000. Before any duration is known, a drag sends nothing.
                    curProgress = (int) ((seekBar.getProgress() * 1.0f / seekBar.getMax()) * mDurationMillSeconds);
                    DLNACastManager.getInstance().seekTo(curProgress);
                }
            }
        });
    }

    /**
     * Caps curVol at the seek bar's maximum. At zero or below, the renderer is muted instead of
     * being sent a volume. Any positive value unmutes it implicitly by sending a percent.
     */
    private void setMenuVol() {
        if (curVol > 0) {
            if (curVol > binding.volSeekbar.getMax())
                curVol = binding.volSeekbar.getMax();
            isMute = false;
            DLNACastManager.getInstance().setVolume((int) (curVol * 100.0f / binding.volSeekbar.getMax()));
        } else {
            DLNACastManager.getInstance().setMute(true);
            isMute = true;
        }

        binding.ivVol.setImageResource(isMute ? R.drawable.ic_volume_mute_white : R.drawable.ic_volume_white_30);
        if (binding.videoPlayer.mediaInterface != null) {
            binding.videoPlayer.mediaInterface.setVolume(curVol, curVol);
        }
        showToast("音量：" + curVol);
    }

    /**
     * The time is in milliseconds and is passed to the cast manager unchanged.
     */
    private void setPlayProgress(long millSeconds) {
        DLNACastManager.getInstance().seekTo(millSeconds);
    }

    /**
     * The picked content URI is resolved to a file path, served through the media server, and
     * remembered under "selectPath" in the default shared preferences. The title is the text after
     * the last slash.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();//注意！这里只是一个路径。
                String filePath = Utils.parseUri2Path(this, uri);
                url = mMediaServer.getBaseUrl() + filePath;
                if (!TextUtils.isEmpty(filePath)) {
                    videoTitle = filePath.substring(filePath.lastIndexOf("/") + 1);
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("selectPath", url).apply();
                binding.videoPlayer.setUp(url, videoTitle);
                binding.tvVideoTitle.setText(videoTitle);
                // Casts at once if a device was already chosen; otherwise the user is asked to
                // pick one, and selecting it later casts the stored url.
                if (mDevice == null) {
                    showToast("请选择投屏设备");
                } else {
                    doProjection(mDevice, url);
                }
                Log.e(TAG, "onActivityResult: " + url);
            }
        }
    }

    /**
     * Changes the phone's music stream with the system UI and a sound, then mirrors the new level
     * into the icon and seek bar. The renderer's volume is not changed here.
     */
    private void setSysVol(boolean isUp) {
        int direction = isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        //继续调用audioManager.adjustStreamVolume可一直增加或减少音量
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        binding.ivVol.setImageResource(streamVolume <= 0 ? R.drawable.ic_volume_mute_white : R.drawable.ic_volume_white_30);
        binding.volSeekbar.setProgress(streamVolume);
    }

    /**
     * Applies only to preview sessions: the download for taskId is stopped and its helper is
     * closed, keyed by the video title.
     */
    private void releaseTp() {
        if (isPreview) {
            DownloadUtil.stopDownload(taskId);
            DownloadHelperManager.getInstance().closeDownloadHelper(videoTitle);
        }

    }

    /**
     * Both buttons close the screen, but only the first releases the preview download through
     * releaseTp.
     */
    private void showConfirmDialog() {
        showDialog("是否退出投屏?", (dialog, which) -> {
            releaseTp();
            finish();
        }, "回到首页", (dialog, which) -> {
            finish();
        });
    }

    /**
     * Back routes through the same confirmation as the back icon instead of closing right away.
     */
    @Override
    public void onBackPressed() {
        showConfirmDialog();
    }

    /**
     * The poll handlers are stopped first so no queued tick runs against a torn-down cast manager.
     * Then the listener, service binding and media server are released in reverse order of setup.
     */
    @Override
    public void onDestroy() {
        mPositionMsgHandler.stop();
        mVolumeMsgHandler.stop();
        DLNACastManager.getInstance().unregisterListener(onDeviceRegistryListener);
        DLNACastManager.getInstance().unbindCastService(this);
        DLNACastManager.getInstance().removeMediaServer(mMediaServer.getDevice());
        mMediaServer.stop();
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Jzvd.backPress() is consulted for every key. When it returns true the event counts as
        // handled, and the volume keys below are not processed.
        if (Jzvd.backPress()) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                setSysVol(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                setSysVol(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
