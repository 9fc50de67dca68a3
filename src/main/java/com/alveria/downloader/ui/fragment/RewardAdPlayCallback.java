/*
 * Turns reward ad events into playback: a completed load and a load error both start X5 playback
 * of the file held by the dialog listener, so the file plays even if the ad fails, while the
 * loaded and closed events do nothing.
 */
package com.alveria.downloader.ui.fragment;

import com.brariro.admanager.listener.RewardADCallback;

public class RewardAdPlayCallback implements RewardADCallback {
    public final CacheAdDialogListener dialogListener;

    public RewardAdPlayCallback(CacheAdDialogListener dialogListener) {
        this.dialogListener = dialogListener;

    }

    @Override
    public void loadCompete() {
        DownloadCacheFragment.playWithX5(dialogListener.fragment, dialogListener.info);
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClosed() {

    }

    @Override
    public void loadError(String errorMsg) {
        DownloadCacheFragment.playWithX5(dialogListener.fragment, dialogListener.info);
    }
}
