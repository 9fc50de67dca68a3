/*
 * Opens a TaskInfoWindow for a tapped download item, filled with the fragment's menu entries and
 * that item's torrent info, and routes menu clicks to a MenuItemClickListener that reaches the
 * fragment and item view through this listener.
 */
package com.alveria.downloader.ui.fragment;

import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.widgets.DownloadItemView;
import com.alveria.downloader.widgets.dialog.TaskInfoWindow;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.util.List;

public class CacheItemClickListener implements DownloadItemView.ViewOnClickListener {
    public final DownloadItemView itemView;
    public final DownloadCacheFragment fragment;

    public CacheItemClickListener(DownloadCacheFragment fragment, DownloadItemView itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void click(TorrentFileInfo info) {
        List<FileDetailMenuBean> menuBeans = DownloadCacheFragment.menuDataListOf(fragment);
        TaskInfoWindow window = new TaskInfoWindow(fragment.getActivity());
        window.setData(info, menuBeans);
        window.setCancelable(true);
        window.show(DownloadCacheFragment.bindingOf(fragment).getRoot());
        // The click listener is attached after show() and holds the window, so menu actions can
        // dismiss it.
        window.setItemClickListener(new MenuItemClickListener(this, info, window));
    }
}
