/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package com.android.cast.dlna.dmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.cast.dlna.core.ICast;
import com.android.cast.dlna.dmc.control.ICastInterface;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.ArrayList;
import java.util.List;

public class DLNACastManager {
    /**
     * 替身电视把每个视频都当作十分钟长
     */
    public static final long TRACK_SECONDS = 600;

    private static final DLNACastManager INSTANCE = new DLNACastManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Device<?, ?, ?> renderer = new Device<>(new DeviceDetails("客厅的电视(替身)"));
    private final List<OnDeviceRegistryListener> deviceListeners = new ArrayList<>();
    private ICastInterface.CastEventListener castListener;
    private ICastInterface.PlayEventListener playListener;
    private ICastInterface.PauseEventListener pauseListener;
    private ICastInterface.StopEventListener stopListener;
    private ICastInterface.SeekToEventListener seekToListener;

    private ICast castObject;
    private boolean playing;
    private long positionMillis;
    private long playStartedAt;
    private int volume = 50;
    private boolean mute;

    public static DLNACastManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, so no UPnP control point runs; the library starts its casting
     * service here.
     */
    public void bindCastService(Context context) {
    }

    public void unbindCastService(Context context) {
    }

    public void enableLog() {
    }

    public void addMediaServer(LocalDevice device) {
    }

    public void removeMediaServer(LocalDevice device) {
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        deviceListeners.add(listener);
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        deviceListeners.remove(listener);
    }

    public void registerActionCallbacks(ICastInterface.CastEventListener castListener,
                                        ICastInterface.PlayEventListener playListener,
                                        ICastInterface.PauseEventListener pauseListener,
                                        ICastInterface.StopEventListener stopListener,
                                        ICastInterface.SeekToEventListener seekToListener) {
        this.castListener = castListener;
        this.playListener = playListener;
        this.pauseListener = pauseListener;
        this.stopListener = stopListener;
        this.seekToListener = seekToListener;
    }

    /**
     * 搜索设备: 找到替身电视
     */
    public void search(DeviceType type, int maxSeconds) {
        handler.post(() -> {
            for (OnDeviceRegistryListener listener : new ArrayList<>(deviceListeners)) {
                listener.onDeviceAdded(renderer);
            }
        });
    }

    /**
     * The device argument is ignored and nothing is sent, where the library hands the item's URI
     * to that renderer; castListener still succeeds with the URI.
     */
    public void cast(Device<?, ?, ?> device, ICast castObject) {
        this.castObject = castObject;
        playing = false;
        positionMillis = 0;
        handler.post(() -> {
            if (castListener != null) {
                castListener.onSuccess(castObject.getUri());
            }
        });
    }

    public void play() {
        if (castObject == null) {
            fail(playListener);
            return;
        }
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
        }
        succeed(playListener, null);
    }

    public void pause() {
        if (castObject == null) {
            fail(pauseListener);
            return;
        }
        positionMillis = currentPosition();
        playing = false;
        succeed(pauseListener, null);
    }

    public void stop() {
        castObject = null;
        playing = false;
        positionMillis = 0;
        succeed(stopListener, null);
    }

    public void seekTo(long millis) {
        if (castObject == null) {
            fail(seekToListener);
            return;
        }
        positionMillis = Math.max(0, Math.min(millis, TRACK_SECONDS * 1000));
        playStartedAt = SystemClock.elapsedRealtime();
        succeed(seekToListener, positionMillis);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.mute = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * The position comes from the local clock, with every track TRACK_SECONDS long, where the
     * library asks the renderer.
     */
    public void getPositionInfo(Device<?, ?, ?> device, ICastInterface.GetInfoListener<PositionInfo> listener) {
        PositionInfo info = castObject == null ? null : new PositionInfo(TRACK_SECONDS, currentPosition() / 1000);
        handler.post(() -> listener.onGetInfo(info, info == null ? "没有在投屏" : null));
    }

    public void getVolumeInfo(Device<?, ?, ?> device, ICastInterface.GetInfoListener<Integer> listener) {
        int current = mute ? 0 : volume;
        handler.post(() -> listener.onGetInfo(current, null));
    }

    private long currentPosition() {
        long position = positionMillis + (playing ? SystemClock.elapsedRealtime() - playStartedAt : 0);
        return Math.min(position, TRACK_SECONDS * 1000);
    }

    private <T> void succeed(ICastInterface.EventListener<T> listener, T result) {
        handler.post(() -> {
            if (listener != null) {
                listener.onSuccess(result);
            }
        });
    }

    private void fail(ICastInterface.EventListener<?> listener) {
        handler.post(() -> {
            if (listener != null) {
                listener.onFailed("没有在投屏");
            }
        });
    }
}
