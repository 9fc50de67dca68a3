/*
 * Handles a dialog button press by storing "false" for two MMKV keys and then requesting a reward
 * video ad, whose callback starts X5 playback of the stored torrent file.
 */
package com.alveria.downloader.ui.fragment;

import android.content.DialogInterface;

import com.alveria.downloader.util.MMKVUtils;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.brariro.admanager.ADManager;

public class CacheAdDialogListener implements DialogInterface.OnClickListener {
    public final DownloadCacheFragment fragment;
    public final TorrentFileInfo info;

    public CacheAdDialogListener(DownloadCacheFragment fragment, TorrentFileInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MMKVUtils.put("SP_IS_FIRST_OPEN_APP", "false");
        // Because this stores "false", later X5 menu picks fail the "true" check and play directly
        // without the ad.
        MMKVUtils.put("SP_AD_SWITCH_SHOW", "false");

        ADManager.getInstance().getRewardVideonAd(fragment.getActivity(), new RewardAdPlayCallback(this));
    }
}
