/*
 * Stand-in for the player kernels behind MyVideoPlayer's kernel switch (ijkplayer, ExoPlayer, the
 * Aliyun player), whose libraries are not served: a Jzvd media interface that reports at once that it
 * cannot play here, so MyVideoPlayer's own error handling and kernel switching run.
 */
package com.alveria.downloader.util.CustomMedia;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

public abstract class UnavailableMedia extends JZMediaInterface {
    /**
     * 播放器内核不可用
     */
    public static final int MEDIA_ERROR_UNAVAILABLE = -1010;

    protected UnavailableMedia(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        new Handler(Looper.getMainLooper()).post(() -> jzvd.onError(MEDIA_ERROR_UNAVAILABLE, 0));
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(long time) {
    }

    @Override
    public void release() {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
