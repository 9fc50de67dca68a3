/*
 * Plays a video passed in the "videoPlayerUrl" extra in a GSY player and lets the user cast it to
 * DLNA renderers. onCreate starts local playback, builds the device list and starts a local media
 * server registered with DLNACastManager; onStart binds the cast service and wires the device
 * listener, action callbacks, buttons and seek bars, and onStop unbinds them. Tapping a listed
 * device casts videoUrl and stores that device in mDevice, which two repeating handlers use after
 * a successful cast to read the remote position every second and the volume every three seconds.
 * Picking a local file builds a URL on the media server and plays it here.
 */
package com.alveria.downloader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.core.Utils;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.android.cast.dlna.dms.MediaServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.alveria.downloader.R;
import com.alveria.downloader.util.CastObject;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;

public class MovieActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {
    /**
     * Request code for the file picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_SELECT = 222;
    public String logTag = "MovieActivity";
    public StandardGSYVideoPlayer player;
    private String url = "http://alvideo.ippzone.com/zyvd/98/90/b753-55fe-11e9-b0d8-00163e0c0248";
    /**
     * Address being played: set from the intent extra, replaced by a picked file, and rewritten to
     * a network address just before casting.
     */
    public String videoUrl;
    /**
     * Backing list of deviceAdapter, changed by the registry listener as renderers appear, change
     * or disappear.
     */
    public List<Device<?, ?, ?>> deviceList = new ArrayList<>();
    public OnDeviceRegistryListener deviceRegistryListener;
    public BaseQuickAdapter deviceAdapter;
    public RecyclerView deviceRecyclerView;

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // initVideoBuilderMode in onCreate applies this builder to the player returned by
        // getGSYVideoPlayer; the thumbnail is a bare ImageView.
        gsyVideoOptionBuilder.setThumbImageView(imageView)
                .setCacheWithPlay(true)
                .setVideoTitle("这里是一个竖直方向的视频")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
        return gsyVideoOptionBuilder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_SELECT) {
            if (resultCode == RESULT_OK && data != null) {
                // The content URI is turned into a file path and appended to the local media
                // server's base URL, so the file is served over HTTP by the server started in
                // initlocalCling.
                String filePath = Utils.parseUri2Path(this, data.getData());
                videoUrl = mMediaServer.getBaseUrl() + filePath;

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // The built URL is stored under "selectPath" in the default shared preferences.
                preferences.edit().putString("selectPath", videoUrl).apply();
                // Switches local playback to the picked file; casting afterwards will use this
                // URL.
                player.setUp(videoUrl, true, "测试视频");
                player.startPlayLogic();
                Log.e(logTag, "onActivityResult: " + videoUrl);
            }
            return;
        }
    }

    @Override
    public void clickForFullScreen() {

    }


    //是否启动旋转横屏，true表示启动
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and player must be assigned before
        // initVideoBuilderMode because getGSYVideoPlayer returns that field.
        setContentView(R.layout.activity_player);
        player = findViewById(R.id.detail_player);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        initVideoBuilderMode();
        videoUrl = getIntent().getStringExtra("videoPlayerUrl");
        player.setUp(videoUrl, true, "测试视频");
        player.startPlayLogic();
        // initRv creates deviceAdapter, which the registry listener added in onStart updates;
        // onCreate runs before onStart, so the adapter exists first.
        initRv();
        // Creates mMediaServer, which onActivityResult and onDestroy both use.
        initlocalCling();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return player;
    }

    // 本地cling服务
    private MediaServer mMediaServer;


    @Override
    public void onDestroy() {
        // Polling stops first, then the server's device is removed from the manager before the
        // server itself is stopped.
        mPositionMsgHandler.stop();
        mVolumeMsgHandler.stop();
        DLNACastManager.getInstance().removeMediaServer(mMediaServer.getDevice());
        mMediaServer.stop();
        super.onDestroy();
    }

    // 对应的设备实体类
    private Device<?, ?, ?> mDevice;

    // 进度条，音量
    private SeekBar mPositionSeekBar;
    private SeekBar mVolumeSeekBar;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the service is bound and all listeners and click handlers are
        // registered again each time the activity becomes visible; onStop undoes the binding and
        // the device listener.
        initDLNA();
    }

    @Override
    public void onStop() {
        super.onStop();
        DLNACastManager.getInstance().unbindCastService(this);
        DLNACastManager.getInstance().unregisterListener(deviceRegistryListener);
    }

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.ctrl_seek_position:
                    // No seek until a position poll has reported a non-zero duration.
                    if (mDurationMillSeconds > 0) {
                        // e.g. progress 25 of max 100 with a 200000 ms duration gives 0.25, so
                        // seekTo receives 50000 ms.
                        float progress = seekBar.getProgress() * 1.0f / seekBar.getMax();
                        int time = (int) (progress * mDurationMillSeconds);
                        DLNACastManager.getInstance().seekTo(time);
                    }
                    break;
                case R.id.ctrl_seek_volume:
                    // Scales to 0–100 whatever the bar's max, e.g. progress 30 of max 50 sends
                    // volume 60.
                    int volume = (int) (seekBar.getProgress() * 100f / seekBar.getMax());
                    DLNACastManager.getInstance().setVolume(volume);
                    break;
                default:
                    break;
            }
        }
    };
    private void initlocalCling() {
        mMediaServer = new MediaServer(this);
        mMediaServer.start();
        // The server's device is added to the cast manager so it is known alongside found
        // renderers.
        DLNACastManager.getInstance().addMediaServer(mMediaServer.getDevice());
    }

    /**
     * Repeats a task on the main looper: each handled message runs the runnable and then posts the
     * next message duration ms later, so the task repeats until stop removes the pending message.
     */
    public static class CircleMessageHandler extends Handler {
        private static final int MSG = 101;
        private final long duration;
        private final Runnable runnable;

        public CircleMessageHandler(final long duration, @NonNull final Runnable runnable) {
            super(Looper.getMainLooper());
            this.duration = duration;
            this.runnable = runnable;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            runnable.run();
            sendEmptyMessageDelayed(MSG, duration);
        }

        public void start(final long delay) {
            // Clearing first keeps a second start, such as after another successful cast, from
            // leaving two chains running.
            stop();
            sendEmptyMessageDelayed(MSG, delay);
        }

        public void stop() {
            removeMessages(MSG);
        }
    }

    // 播放长度
    private long mDurationMillSeconds = 0;
    // 进度
    private final Runnable mPositionRunnable = this::queryPosition;
    // 音量
    private final Runnable mVolumeRunnable = this::queryVolume;
    // 查询进度周期异步任务
    private final CircleMessageHandler mPositionMsgHandler = new CircleMessageHandler(1000, mPositionRunnable);
    // 查询音量周期异步任务
    private final CircleMessageHandler mVolumeMsgHandler = new CircleMessageHandler(3000, mVolumeRunnable);

    @SuppressWarnings("unchecked")
    private void queryPosition() {
        // With no device chosen yet, each poll tick does nothing but is still rescheduled.
        if (mDevice == null) {
            return;
        }
        DLNACastManager.getInstance().getPositionInfo(mDevice, this::updatePositionUi);
    }

    @SuppressWarnings("unchecked")
    private void queryVolume() {
        if (mDevice == null) {
            return;
        }
        DLNACastManager.getInstance().getVolumeInfo(mDevice, this::updateVolumeUi);
    }

    private void updatePositionUi(@Nullable PositionInfo data, String msg) {
        if (data != null) {
            // e.g. 30 s elapsed of 120 s sets the duration to 120000 ms and the progress to 100 *
            // 30 / 120 = 25, assuming a 0–100 bar.
            if (data.getTrackDurationSeconds() != 0) {
                mDurationMillSeconds = data.getTrackDurationSeconds() * 1000L;
                mPositionSeekBar.setProgress((int) (100 * data.getTrackElapsedSeconds() / data.getTrackDurationSeconds()));
            } else {
                // A zero duration sets progress to 0 and avoids dividing by zero;
                // mDurationMillSeconds keeps its last value.
                mPositionSeekBar.setProgress(0);
            }
        }
        // The message is logged whether or not data arrived.
        Log.e(logTag, ": " + msg);

    }

    private void updateVolumeUi(@Nullable Integer volume, String msg) {
        if (volume != null) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            @SuppressWarnings("unused")
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The reported volume is used as the progress value directly, so the bar's max sets
            // its scale.
            mVolumeSeekBar.setProgress(volume);
        }
    }

    private void initDLNA() {
        DLNACastManager.getInstance().bindCastService(this);
        deviceRegistryListener = new OnDeviceRegistryListener() {
            @Override
            public void onDeviceAdded(@NonNull Device<?, ?, ?> device) {
                Log.e(logTag, "onDeviceAdded: " + device.toString());
                // Each change to deviceList is followed by a full adapter refresh.
                deviceList.add(device);
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceRemoved(@NonNull Device<?, ?, ?> device) {
                Log.e(logTag, "onDeviceRemoved: " + device.toString());
                deviceList.remove(device);
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceUpdated(@NonNull Device<?, ?, ?> device) {
                Log.e(logTag, "onDeviceUpdated: " + device.toString());
                // an update for a listed device must not add it twice
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                }
                deviceAdapter.notifyDataSetChanged();
            }
        };
        DLNACastManager.getInstance().registerDeviceListener(deviceRegistryListener);
        // Registers cast, play, pause, stop and seek callbacks; each shows a toast, a successful
        // cast starts both polls at once and a successful stop halts them.
        DLNACastManager.getInstance().registerActionCallbacks(
                new ICastInterface.CastEventListener() {
                    @Override
                    public void onSuccess(String msg) {
                        Toast.makeText(MovieActivity.this, "Cast: " + msg, Toast.LENGTH_LONG).show();
                        // A delay of 0 makes the first position and volume queries run on the next
                        // main-loop pass.
                        mPositionMsgHandler.start(0);
                        mVolumeMsgHandler.start(0);
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(MovieActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                },
                new ICastInterface.PlayEventListener() {
                    @Override
                    public void onSuccess(Void res) {
                        Toast.makeText(MovieActivity.this, "Play", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(MovieActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                },
                new ICastInterface.PauseEventListener() {

                    @Override
                    public void onSuccess(Void res) {
                        Toast.makeText(MovieActivity.this, "Pause", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(MovieActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                },
                new ICastInterface.StopEventListener() {
                    @Override
                    public void onSuccess(Void res) {
                        Toast.makeText(MovieActivity.this, "Stop", Toast.LENGTH_LONG).show();
                        mPositionMsgHandler.stop();
                        mVolumeMsgHandler.stop();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(MovieActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                },
                new ICastInterface.SeekToEventListener() {
                    @Override
                    public void onSuccess(Long time) {
                        Toast.makeText(MovieActivity.this, "SeekTo: " + Utils.getStringTime(time), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(MovieActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });

        // These buttons send commands through the manager without naming a device.
        findViewById(R.id.btn_cast_pause).setOnClickListener(view -> DLNACastManager.getInstance().pause());
        findViewById(R.id.btn_cast_resume).setOnClickListener(view -> DLNACastManager.getInstance().play());
        findViewById(R.id.btn_cast_stop).setOnClickListener(view -> DLNACastManager.getInstance().stop());
        findViewById(R.id.btn_cast_mute).setOnClickListener(view -> DLNACastManager.getInstance().setMute(true));
        // Both bars share one listener, which picks the action by view id when a drag ends.
        mPositionSeekBar = findViewById(R.id.ctrl_seek_position);
        mPositionSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mVolumeSeekBar = findViewById(R.id.ctrl_seek_volume);
        mVolumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        findViewById(R.id.local_ctrl_pick_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker is limited to video, audio and image types; its result arrives in
                // onActivityResult under REQUEST_CODE_SELECT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*", "image/*"});
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
    }

    private void initRv() {
        findViewById(R.id.sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a device search; found renderers reach deviceList through the registry
                // listener set up in initDLNA.
                DLNACastManager.getInstance().search(null, 60);
            }
        });
        // Each row shows the renderer's friendly name with a cast label, and a tap casts the
        // current video to that renderer.
        deviceAdapter = new BaseQuickAdapter(R.layout.item_list_dlna_rv, deviceList) {
            @Override
            public void convert(BaseViewHolder helper, Object item) {
                final TextView view = helper.getView(R.id.tvPreview);
                Device device = (Device) item;
                view.setText(device.getDetails().getFriendlyName() + "  点击投屏");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ipAddress = CastObject.getIpAddressString();
                        videoUrl = videoUrl.replace("127.0.0.1", ipAddress);
                        Log.e(logTag, "onClick: " + videoUrl);
                        DLNACastManager.getInstance().cast(device, CastObject.newInstance(videoUrl, "10001", "冰冰下载"));
                        // Stored after the cast call; the polls read it but only start once the
                        // cast succeeds.
                        mDevice = device;
                    }
                });
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder helper, int position) {
                super.onBindViewHolder((BaseViewHolder) helper, position);
            }
        };
        deviceRecyclerView = findViewById(R.id.rv_dlna);
        // Devices are listed in a single vertical column.
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(deviceAdapter);
    }
}
