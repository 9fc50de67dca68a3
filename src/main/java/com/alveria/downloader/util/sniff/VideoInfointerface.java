/*
 * Callback for each newly found video.
 */
package com.alveria.downloader.util.sniff;

/**
 * 嗅探到视频的回调
 */
public interface VideoInfointerface {
    /**
     * Invoked on a VideoSniffer worker thread, not on the main thread.
     */
    void Call(VideoInfo videoInfo);
}
