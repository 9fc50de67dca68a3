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
    public final DownloadCacheFragmentClosure3 outer;

    public MenuItemClickListener(DownloadCacheFragmentClosure3 outer, TorrentFileInfo info, TaskInfoWindow window) {
        this.outer = outer;
        this.info = info;
        this.window = window;

    }

    @Override
    public void clickItem(FileDetailMenuBean data, int position) {
        if (!TextUtils.isEmpty(info.getSavePath()) && !info.getSavePath().endsWith("/")) {
            info.setSavePath(info.getSavePath() + "/");
        }
        String name = data.getName();
        if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[0])) {//本地播放
            outer.itemView.restartDownload();
            DownloadCacheFragment.setPreviewVideoName(outer.fragment, info.getmFileName());
            String localPlayPath = DownloadCacheFragment.playSaveFilePathOf(outer.fragment, info);

            String playUrl = XLTaskHelper.instance().getLocalUrl(localPlayPath + info.getmFileName());
            DownloadCacheFragment.playVideo(outer.fragment, playUrl, info.getTaskId(), info.getmFileName());
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[1])) {//x5内核播放
            outer.itemView.restartDownload();
            DownloadCacheFragment.setPreviewX5VideoName(outer.fragment, info.getmFileName());
            if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
                DownloadCacheFragment.showAdOf(outer.fragment, info);
            } else {
                DownloadCacheFragment.playWithX5(outer.fragment, info);
            }
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[2])) {//查看投屏
            Bundle bundle = new Bundle();
            String localPlayPath = DownloadCacheFragment.playSaveFilePathOf(outer.fragment, info);
            bundle.putString("url", XLTaskHelper.instance().getLocalUrl(localPlayPath + info.getmFileName()));
            bundle.putString("title", info.getmFileName());
            bundle.putLong("taskId", info.getTaskId());
            outer.fragment.startActivity(ProjectionScreenHelperActivity.class, bundle);
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[3])) {//继续下载
            DownloadCacheFragment.dispatchDownload(outer.fragment, info);
            DownloadCacheFragment.dropView(outer.fragment, info);
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[4])) {//查看文件
            String savePath = DownloadCacheFragment.playFileSavePathOf(outer.fragment, info) + info.getmFileName();
            DownloadCacheFragment.openFileOf(outer.fragment, savePath);
            window.dismiss();
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[5])) {//文件详情
            String savePath = DownloadCacheFragment.playFileSavePathOf(outer.fragment, info) + info.getmFileName();
            outer.fragment.showDialog(savePath, null);
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[6])) {//重命名
            outer.fragment.showInputDialog("文件重命名", "请输入新的文件名", new DownloadCacheFragmentClosure3x1x1(this));
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[7])) {//复制链接
            CommonUtil.clipData2Board(outer.fragment.getActivity(), info.isBT() ? info.getTorrentUrl() : info.getDownloadUrl());
            outer.fragment.showToast("复制成功");
        } else if (name.equals(DownloadCacheFragment.menuTitlesOf(outer.fragment)[8])) {//删除
            DownloadCacheFragment.showDelDialogOf(outer.fragment, info);
            window.dismiss();
        }
    }
}
