/*
 * Handles the confirm button of the ad prompt for a downloaded item. It clears two stored flags so
 * neither the splash ad nor this prompt shows again, then requests one reward video ad. The X5
 * player opens for the item whether the ad finishes or fails to load.
 */
package com.alveria.downloader.ui.fragment;

import android.content.DialogInterface;

import com.alveria.downloader.util.MMKVUtils;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.brariro.admanager.ADManager;
import com.brariro.admanager.listener.RewardADCallback;

public class DownloadedAdDialogListener implements DialogInterface.OnClickListener {

   private final DownloadedFragment fragment;
   private final TorrentFileInfo info;

   public DownloadedAdDialogListener(DownloadedFragment fragment, TorrentFileInfo info) {
      this.fragment = fragment;
      this.info = info;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // 不再显示开屏广告
      MMKVUtils.put("SP_IS_FIRST_OPEN_APP", "false");
      // With this flag no longer "true", the X5 menu entry in DownloadedItemClickListener opens
      // the player directly instead of calling showAdFor.
      MMKVUtils.put("SP_AD_SWITCH_SHOW", "false");

      // 拉取一次激励视频广告
      ADManager.getInstance().getRewardVideonAd(fragment.getActivity(), new RewardADCallback() {
         @Override
         public void adLoaded() { }

         @Override
         public void adClosed() { }

         // Completion and load error both lead to playback, so a failed ad never blocks the video.
         @Override
         public void loadCompete() {
            // 看完广告，去播放视频
            DownloadedFragment.openX5PlayerFor(fragment, info);
         }

         @Override
         public void loadError(String msg) {
            // 广告出错，直接去播放
            DownloadedFragment.openX5PlayerFor(fragment, info);
         }
      });
   }
}
