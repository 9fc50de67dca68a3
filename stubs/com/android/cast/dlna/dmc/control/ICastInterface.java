/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package com.android.cast.dlna.dmc.control;

public interface ICastInterface {

    interface EventListener<T> {
        void onSuccess(T result);

        void onFailed(String errMsg);
    }

    interface CastEventListener extends EventListener<String> {
    }

    interface PlayEventListener extends EventListener<Void> {
    }

    interface PauseEventListener extends EventListener<Void> {
    }

    interface StopEventListener extends EventListener<Void> {
    }

    interface SeekToEventListener extends EventListener<Long> {
    }

    interface GetInfoListener<T> {
        void onGetInfo(T t, String errMsg);
    }
}
