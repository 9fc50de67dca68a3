/*
 * Runs the action for an entry picked in a task's info window by comparing the entry name with the
 * fragment's menu titles at indexes zero through eight. The actions are local or X5 playback, the
 * projection screen, resuming the download, opening or describing the file, renaming, copying the
 * link and asking to delete, all done through static accessors on DownloadCacheFragment. The
 * projection, details, rename and copy branches leave the window open, and the rest dismiss it.
 */
package com.alveria.downloader.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
import com.alveria.downloader.util.CommonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.dialog.TaskInfoWindow;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

public class MenuItemClickListener implements BaseRvAdapter.ItemClickListener<FileDetailMenuBean> {
    public final TorrentFileInfo info;
    public final TaskInfoWindow window;
    public final CacheItemClickListener itemListener;

    public MenuItemClickListener(CacheItemClickListener itemListener, TorrentFileInfo info, TaskInfoWindow window) {
        this.itemListener = itemListener;
        this.info = info;
        this.window = window;

    }

    @Override
    public void clickItem(FileDetailMenuBean data, int position) {
        // Appends a trailing slash to a non-empty save path, e.g. "/sdcard/dl" becomes
        // "/sdcard/dl/"; this changes the TorrentFileInfo object itself, and a null or empty path
        // is left as it is.
        if (!TextUtils.isEmpty(info.getSavePath()) && !info.getSavePath().endsWith("/")) {
            info.setSavePath(info.getSavePath() + "/");
        }
        String name = data.getName();
        // A name matching no title does nothing, and if two titles were equal only the first
        // matching branch would run.
        if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[0])) {//本地播放
            itemListener.itemView.restartDownload();
            DownloadCacheFragment.setPreviewVideoName(itemListener.fragment, info.getmFileName());
            String localPlayPath = DownloadCacheFragment.playSaveFilePathOf(itemListener.fragment, info);

            // The file name is joined to the directory by plain concatenation, so the directory
            // string must already end in a separator.
            String playUrl = XLTaskHelper.instance().getLocalUrl(localPlayPath + info.getmFileName());
            DownloadCacheFragment.playVideo(itemListener.fragment, playUrl, info.getTaskId(), info.getmFileName());
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[1])) {//x5内核播放
            itemListener.itemView.restartDownload();
            DownloadCacheFragment.setPreviewX5VideoName(itemListener.fragment, info.getmFileName());
            // Only the exact string "true" goes through the ad; a missing or different value plays
            // at once.
            if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
                DownloadCacheFragment.showAdOf(itemListener.fragment, info);
            } else {
                DownloadCacheFragment.playWithX5(itemListener.fragment, info);
            }
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[2])) {//查看投屏
            Bundle bundle = new Bundle();
            String localPlayPath = DownloadCacheFragment.playSaveFilePathOf(itemListener.fragment, info);
            bundle.putString("url", XLTaskHelper.instance().getLocalUrl(localPlayPath + info.getmFileName()));
            bundle.putString("title", info.getmFileName());
            bundle.putLong("taskId", info.getTaskId());
            itemListener.fragment.startActivity(ProjectionScreenHelperActivity.class, bundle);
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[3])) {//继续下载
            DownloadCacheFragment.dispatchDownload(itemListener.fragment, info);
            DownloadCacheFragment.dropView(itemListener.fragment, info);
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[4])) {//查看文件
            // Viewing and details build the path with playFileSavePathOf, while the play and
            // projection branches use playSaveFilePathOf.
            String savePath = DownloadCacheFragment.playFileSavePathOf(itemListener.fragment, info) + info.getmFileName();
            DownloadCacheFragment.openFileOf(itemListener.fragment, savePath);
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[5])) {//文件详情
            String savePath = DownloadCacheFragment.playFileSavePathOf(itemListener.fragment, info) + info.getmFileName();
            itemListener.fragment.showDialog(savePath, null);
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[6])) {//重命名
            // The rename callback gets this listener, through which it can reach the info, the
            // window and the fragment.
            itemListener.fragment.showInputDialog("文件重命名", "请输入新的文件名", new CacheRenameInputCallback(this));
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[7])) {//复制链接
            // BT tasks copy their torrent URL, and all others copy their download URL.
            CommonUtil.clipData2Board(itemListener.fragment.getActivity(), info.isBT() ? info.getTorrentUrl() : info.getDownloadUrl());
            itemListener.fragment.showToast("复制成功");
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(itemListener.fragment)[8])) {//删除
            DownloadCacheFragment.showDelDialogOf(itemListener.fragment, info);
            window.dismiss();
        }
    }
}
