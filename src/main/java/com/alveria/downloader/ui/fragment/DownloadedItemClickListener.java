/*
 * Handles a tap on a downloaded item by showing a TaskInfoWindow with an action menu. The selected
 * menu entry is matched by its title against the fragment's menu titles. Each entry then calls a
 * DownloadedFragment helper, starts an activity or copies a link. Video files get a different menu
 * list from other files.
 */
package com.alveria.downloader.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
import com.alveria.downloader.util.CommonUtil;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.dialog.TaskInfoWindow;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

public class DownloadedItemClickListener implements com.alveria.downloader.adapter.BaseRvAdapter.ItemClickListener<TorrentFileInfo> {

   private final DownloadedFragment fragment;

   public DownloadedItemClickListener(DownloadedFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void clickItem(final TorrentFileInfo info, int position) {
      // Only logs whether the save path ends in a backslash followed by a slash; the result does
      // not change the flow.
      if (info.getSavePath().endsWith("\\/")) {
         Log.e("DownloadedFragment", "getLocalUrl: true");
      } else {
         Log.e("DownloadedFragment", "getLocalUrl: false");
      }
      TaskInfoWindow window = new TaskInfoWindow(fragment.getActivity());
      window.setCancelable(true);
      window.setItemClickListener(new com.alveria.downloader.adapter.BaseRvAdapter.ItemClickListener<FileDetailMenuBean>() {
         @Override
         public void clickItem(FileDetailMenuBean menuBean, int i) {
            // Built from getPlayFileSavePathFor before the next line adds a trailing slash to the
            // save path.
            String playFileSavePath = DownloadedFragment.getPlayFileSavePathFor(fragment, info) + info.getmFileName();
            // This changes the shared info object, so every later read of getSavePath sees the
            // added slash.
            if (!info.getSavePath().endsWith("/")) info.setSavePath(info.getSavePath() + "/");
            final String menuTitle = menuBean.getName();
            // Entries are chosen by comparing titles with indexes 0 to 7 of getMenuTitles, so
            // reordering that array changes which action each entry runs.
            if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[0])) {
               // 内部播放器播放
               String localUrl = XLTaskHelper.instance().getLocalUrl(playFileSavePath);
               DownloadedFragment.openVideoPlayerFor(fragment, playFileSavePath, localUrl, info.getmFileName());
               window.dismiss();
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[1])) {
               // x5内核播放
               // 是否开屏广告
               if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
                  // 看广告
                  DownloadedFragment.showAdFor(fragment, info);
               } else {
                  DownloadedFragment.openX5PlayerFor(fragment, info);
               }
               window.dismiss();
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[2])) {
               // The projection screen receives the local url, the file name as title and the task
               // id; the window stays open afterwards.
               Bundle bundle = new Bundle();
               bundle.putString("url", XLTaskHelper.instance().getLocalUrl(playFileSavePath));
               bundle.putString("title", info.getmFileName());
               bundle.putLong("taskId", info.getTaskId());
               fragment.startActivity(ProjectionScreenHelperActivity.class, bundle);
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[3])) {
               // 使用其它应用打开文件
               DownloadedFragment.openFileFor(fragment, playFileSavePath);
               window.dismiss();
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[4])) {
               // 文件夹
               fragment.showDialog(playFileSavePath, null);
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[5])) {
               // 文件重命名
               fragment.showInputDialog("文件重命名", "请输入新的文件名", new DownloadedRenameInputCallback(playFileSavePath));
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[6])) {
               // 复制链接
               CommonUtil.clipData2Board(fragment.getActivity(), info.isBT() ? info.getTorrentUrl() : info.getDownloadUrl());
               fragment.showToast("复制成功");
            } else if (menuTitle.equals(DownloadedFragment.getMenuTitles(fragment)[7])) {
               // 删除
               DownloadedFragment.showDelDialogFor(fragment, info);
               window.dismiss();
            }
         }
      });
      // The video menu list is chosen when FileUtil.isVideoFile accepts the file name; other files
      // get the non-video list.
      window.setData(info, FileUtil.isVideoFile(info.getmFileName()) ? DownloadedFragment.getMenuDataListFor(fragment, true) : DownloadedFragment.getMenuDataListFor(fragment, false));
      window.show(DownloadedFragment.getBinding(fragment).getRoot());
   }
}
