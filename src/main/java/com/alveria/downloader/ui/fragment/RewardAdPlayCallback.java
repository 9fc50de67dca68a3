package com.alveria.downloader.ui.fragment;

import com.brariro.admanager.listener.RewardADCallback;

public class RewardAdPlayCallback implements RewardADCallback {
    public final DownloadCacheFragmentClosure4 outer;

    public RewardAdPlayCallback(DownloadCacheFragmentClosure4 outer) {
        this.outer = outer;

    }

    @Override
    public void loadCompete() {
        DownloadCacheFragment.playWithX5(outer.fragment, outer.info);
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClick() {

    }

    @Override
    public void loadError(String s) {
        DownloadCacheFragment.playWithX5(outer.fragment, outer.info);
    }
}
