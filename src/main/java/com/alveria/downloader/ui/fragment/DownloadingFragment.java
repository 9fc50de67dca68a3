/*
 * Shows and manages the list of active download tasks, one DownloadItemView per task, inside a
 * container view. On start it rebuilds the list from JSON stored under the MMKV key
 * "SP_DOWNLOADING_LIST". It adds new tasks when an EventBus start event arrives. The static lists
 * share state across the class: downloadingDataList holds the task data, torrentFileNames and
 * thunderDownloadUrls are the duplicate keys for BT and non-BT tasks, and downloadViewTags mirrors
 * the order of the child views. Deletion through the per-item menu or the multi-select bar removes
 * the view, the data entry, the engine task and the local files, then persists the list again.
 */
package com.alveria.downloader.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.TbsVideo;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.databinding.FgDownloadingBinding;
import com.alveria.downloader.ui.activity.CreateDownloadActivity;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
import com.alveria.downloader.ui.activity.VideoPlayActivity;
import com.alveria.downloader.util.CommonUtil;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.NetSpeed;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.DownloadItemView;
import com.alveria.downloader.widgets.dialog.TaskInfoWindow;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.torrent.Torrent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends BaseFragment<FgDownloadingBinding> {
    private static final String TAG = "DownloadingFragment";
    /**
     * Static, so it outlives one fragment instance. Views are added in the same order as entries
     * here, so a child's index in downloadContainer is also used as its index into this list.
     */
    public static List<TorrentFileInfo> downloadingDataList = new ArrayList<>();
    /**
     * Duplicate keys for non-BT tasks, by download URL. setDownloadList consults this to tell a
     * new task from one it already shows.
     */
    public static List<String> thunderDownloadUrls = new ArrayList<>();
    /**
     * Duplicate keys for BT tasks, by file name. Keeping the key kind per task type matters
     * because removal paths drop the URL and the name separately.
     */
    public static List<String> torrentFileNames = new ArrayList<>();
    /**
     * File names used as view tags, appended in the same order as addView. The index of a name
     * here is taken as the child index in the container.
     */
    public static List<String> downloadViewTags = new ArrayList<>();
    /**
     * clickItem dispatches by comparing the tapped name with these entries by position: 0 play, 1
     * X5 play, 2 projection, 3 open, 4 location, 5 rename, 6 copy link, 7 delete. The order must
     * stay in step with videoMenuIcons.
     */
    private String[] menuTitles = new String[]{"播放视频", "X5内核播放视频", "投屏播放", "打开文件", "文件位置", "重命名文件", "复制下载链接", "删除任务/文件"};
    private int[] videoMenuIcons = new int[]{R.drawable.ic_play_circle_666, R.drawable.ic_play_circle_666, R.drawable.ic_tv_tp_666, R.drawable.ic_file_666, R.drawable.ic_location_666, R.drawable.ic_edit_666, R.drawable.ic_content_copy_666, R.drawable.ic_delete_forever_666};
    /**
     * For non-video files. Dispatch still matches against menuTitles, so each text here must equal
     * its counterpart there exactly, or the tap does nothing.
     */
    private String[] otherFileMenuTitles = new String[]{"打开文件", "文件位置", "重命名文件", "复制下载链接", "删除任务/文件"};
    private int[] otherFileMenuIcons = new int[]{R.drawable.ic_file_666, R.drawable.ic_location_666, R.drawable.ic_edit_666, R.drawable.ic_content_copy_666, R.drawable.ic_delete_forever_666};

    private int threadLimit = 1;


    /**
     * Names of files last opened for preview. setListStatus forces matching entries into the
     * paused state when the list is rebuilt.
     */
    private String previewX5VideoName = "";
    private String previewVideoName = "";

    @Override
    public FgDownloadingBinding createBinding(View inflate) {

        return FgDownloadingBinding.bind(inflate);
    }

    /**
     * Runs on the main thread because it creates and adds views. Both the BT and the thunder start
     * keys go through the same path with isDownload true, so the task starts right away instead of
     * only being shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDownloadingEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()) {
            case "EVENT_KEY_START_DOWNLOAD_BT":
            case "EVENT_KEY_START_DOWNLOAD_THUNDER":
                setDownloadList((DownloadParamsBean) eventMessage.getObject(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        // Registration here is paired with unregister in onDestroyView; without it, start events
        // posted while this view exists would never reach the list.
        EventBus.getDefault().register(this);
        binding.tvCreate.setOnClickListener(this::onCreateClick);
        binding.tvTip.setText(getResources().getString(R.string.download_tip));
        // Must run after binding is set, since it rebuilds the container children from stored
        // data.
        getDownloadList();
    }


    private void onCreateClick(View view) {
        startActivity(CreateDownloadActivity.class);
    }


    /**
     * Both completion callbacks share doDownloadComplete, so a finished task leaves the list the
     * same way whether it was restored or newly started.
     */
    private void onSetInfoComplete(DownloadParamsBean params, DownloadItemView itemView) {
        doDownloadComplete(params, itemView);
    }

    private void onStartDownloadComplete(DownloadParamsBean params, DownloadItemView itemView) {
        doDownloadComplete(params, itemView);
    }

    /**
     * Stops every engine task by its task id first, then each item view, so no download keeps
     * running once the view is gone. The static lists are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (ListUtils.isNotEmpty(downloadingDataList)) {
            for (TorrentFileInfo fileInfo : downloadingDataList) {
                DownloadUtil.stopDownload(fileInfo.getTaskId());
            }
        }
        // Each child is cast to DownloadItemView; setDownloadList is the only place that adds
        // children.
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                if (item != null)
                    item.stopDownload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes a finished task's view and bookkeeping. BT tasks are looked up by file name and
     * non-BT tasks by URL, matching how each kind is keyed when added. Runs only while binding is
     * set, except for the tag removal.
     */
    private void doDownloadComplete(DownloadParamsBean params, DownloadItemView itemView) {
        if (binding != null) {
            binding.downloadContainer.removeView(itemView);
            if (params.isBt()) {
                if (findIndexByFileName(params.getFileName()) >= 0) {
                    // The index is computed twice; the list does not change in between, so both
                    // calls give the same position.
                    downloadingDataList.remove(findIndexByFileName(params.getFileName()));
                }
                torrentFileNames.remove(params.getFileName());
            } else {
                thunderDownloadUrls.remove(params.getDownloadUrl());
                if (findIndexByUrl(params.getDownloadUrl()) >= 0) {
                    downloadingDataList.remove(findIndexByUrl(params.getDownloadUrl()));
                }
            }
            // The placeholder depends on the remaining child views, while the tip depends on the
            // data list, so the two can differ when they fall out of step.
            binding.holderGroup.setVisibility(binding.downloadContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
            binding.tvTip.setVisibility(downloadingDataList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        if (ListUtils.isNotEmpty(downloadViewTags)) {
            downloadViewTags.remove(params.getFileName());
        }
    }

    /**
     * Builds a list of names parallel to downloadingDataList, so indexOf gives the matching data
     * index. For example, names [a.mp4, b.mkv] and "b.mkv" give 1. An empty or null name gives -1
     * without searching.
     */
    private int findIndexByFileName(String fileName) {
        List<String> list = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            list.add(fileInfo.getmFileName());
        }
        return TextUtils.isEmpty(fileName) ? -1 : list.indexOf(fileName);
    }

    private int findIndexByFileName(TorrentFileInfo torrentFileInfo) {
        List<String> list = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            String fileName = fileInfo.getmFileName();
            if (!TextUtils.isEmpty(fileName)) {
                list.add(fileName);
            }
        }
        return list.indexOf(torrentFileInfo.getmFileName());
    }

    private int findIndexByName(TorrentFileInfo torrentFileInfo) {
        List<String> list = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            String fileName = fileInfo.getmFileName();
            if (!TextUtils.isEmpty(fileName)) {
                list.add(fileName);
            }
        }
        return list.indexOf(torrentFileInfo.getmFileName());
    }

    /**
     * Same approach keyed by URL. Entries without a URL still take a slot in the parallel list, so
     * indexes stay aligned with downloadingDataList; an empty argument gives -1.
     */
    private int findIndexByUrl(String downloadUrl) {
        List<String> list = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            list.add(fileInfo.getDownloadUrl());
        }
        return TextUtils.isEmpty(downloadUrl) ? -1 : list.indexOf(downloadUrl);
    }

    private int findIndexByUrl(TorrentFileInfo torrentFileInfo) {
        List<String> list = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            String url = fileInfo.getDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        return list.indexOf(torrentFileInfo.getDownloadUrl());
    }

    /**
     * Restores the task list from JSON in MMKV. Every stored entry is reset to not downloading,
     * zero speed and the paused status, because no engine task survives a restart. The static
     * lists are cleared only when stored data is non-empty; otherwise they keep what they already
     * held.
     */
    private void getDownloadList() {
        List<TorrentFileInfo> fileInfoVos = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADING_LIST"), TorrentFileInfo.class);
        if (ListUtils.isNotEmpty(fileInfoVos)) {
            downloadingDataList.clear();
            torrentFileNames.clear();
            thunderDownloadUrls.clear();
            for (TorrentFileInfo fileInfo : fileInfoVos) {
                fileInfo.setDownloading(false);
                fileInfo.setDownloadSpeed(0);
                fileInfo.setDownloadStatus("下载暂停");
                // Entries marked as cache are never added, and completed entries are skipped, so
                // only unfinished regular tasks come back.
                if (!fileInfo.isCache()) {
                    if (fileInfo.isDownloadComplete()) {
                        continue;
                    }
                    if (fileInfo.isBT()) {
                        // An entry is kept only if it has a non-empty key not seen yet. Two stored
                        // BT entries with the same file name yield one task.
                        if (!TextUtils.isEmpty(fileInfo.getmFileName()) && !torrentFileNames.contains(fileInfo.getmFileName())) {
                            torrentFileNames.add(fileInfo.getmFileName());
                            downloadingDataList.add(fileInfo);
                        }
                    } else {
                        if (!TextUtils.isEmpty(fileInfo.getDownloadUrl()) && !thunderDownloadUrls.contains(fileInfo.getDownloadUrl())) {
                            thunderDownloadUrls.add(fileInfo.getDownloadUrl());
                            downloadingDataList.add(fileInfo);
                        }
                    }

                }
            }
        }
        // By now the keys of all restored tasks are registered, so setListStatus's calls into
        // setDownloadList take the already-known branch and only build views.
        setListStatus();
        binding.holderGroup.setVisibility(downloadingDataList.size() > 0 ? View.GONE : View.VISIBLE);
        binding.tvTip.setVisibility(downloadingDataList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs titles with icons by position. If the two arrays ever differ in length, the menu is
     * empty instead of mismatched.
     */
    private List<FileDetailMenuBean> getMenuDataList(boolean isVideo) {
        List<FileDetailMenuBean> mMenuBeans = new ArrayList<>();
        if (isVideo) {
            if (menuTitles.length == videoMenuIcons.length) {
                for (int i = 0; i < videoMenuIcons.length; i++) {
                    FileDetailMenuBean menuBean = new FileDetailMenuBean();
                    menuBean.setIcon(videoMenuIcons[i]);
                    menuBean.setName(menuTitles[i]);
                    mMenuBeans.add(menuBean);
                }
            }

        } else {
            if (otherFileMenuIcons.length == otherFileMenuTitles.length) {
                for (int i = 0; i < otherFileMenuIcons.length; i++) {
                    FileDetailMenuBean menuBean = new FileDetailMenuBean();
                    menuBean.setIcon(otherFileMenuIcons[i]);
                    menuBean.setName(otherFileMenuTitles[i]);
                    mMenuBeans.add(menuBean);
                }
            }
        }
        return mMenuBeans;
    }

    /**
     * Serves two callers. With isDownload false (from setListStatus) it builds a view that only
     * shows a restored task. With isDownload true (from an event) it adds and starts a new task,
     * or restarts the existing one. A task counts as known if its URL or its file name is already
     * registered.
     */
    private void setDownloadList(DownloadParamsBean params, boolean isDownload) {
        if (!thunderDownloadUrls.contains(params.getDownloadUrl()) && !torrentFileNames.contains(params.getFileName())) {
            TorrentFileInfo fileInfo = new TorrentFileInfo();
            fileInfo.setTorrentPath(params.getTorrentPath());
            fileInfo.setDownloadUrl(params.getDownloadUrl());
            fileInfo.setTorrentUrl(params.getTorrentUrl());
            fileInfo.setmFileName(params.getFileName());
            fileInfo.setSavePath(params.getSavePath());
            fileInfo.setTorrentPosition(params.getPosition());
            fileInfo.setTorrentPositions(params.getPositions());
            fileInfo.setmSubPath(params.getSubPath());
            fileInfo.setBT(params.isBt());
            // The new entry is appended, which keeps data order equal to the order in which views
            // are added below.
            downloadingDataList.add(fileInfo);
            binding.tvTip.setVisibility(downloadingDataList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // A known task coming from an event gets no second view; its existing one is found
            // instead. A known task coming from restore falls through and gets its view built.
            if (isDownload) {
                // The tag index is used as the child index, which holds because tags and views are
                // both appended in the same order.
                int index = downloadViewTags.indexOf(params.getFileName());
                if (binding != null && binding.downloadContainer.getChildCount() > 0 && index >= 0) {
                    DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(index);
                    // Only a view that is not currently downloading is restarted. A running task
                    // is left alone, so repeating the start event has no effect on it.
                    if (item != null && item.getCurDownloadFileInfo() != null && !item.getCurDownloadFileInfo().isDownloading()) {
                        item.stopDownload();
                        item.restartDownload();
                    }
                }
                return;
            }
        }

        // Registers the key after the data entry exists, so a second event for the same task takes
        // the duplicate branch.
        if (params.isBt()) {
            if (!TextUtils.isEmpty(params.getFileName()) && !torrentFileNames.contains(params.getFileName())) {
                torrentFileNames.add(params.getFileName());
            }
        } else {
            if (!TextUtils.isEmpty(params.getDownloadUrl()) && !thunderDownloadUrls.contains(params.getDownloadUrl())) {
                thunderDownloadUrls.add(params.getDownloadUrl());
            }
        }

        DownloadItemView itemView = new DownloadItemView(getActivity());
        // Restored tasks only get their info shown. New tasks start right away on Wi-Fi, or after
        // the user confirms in a dialog otherwise. Either way, completion goes through
        // doDownloadComplete.
        if (!isDownload) {
            itemView.setInfo(params, () -> onSetInfoComplete(params, itemView));
        } else {
            if (NetSpeed.isWifi(getActivity())) {
                itemView.startDownload(params, () -> onStartDownloadComplete(params, itemView));
            } else {
                //非wifi后台下载需要弹窗提示
                showDialog("非WiFi网络,是否继续下载?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemView.startDownload(params, () -> completeDownload(params, itemView));
                    }

                    private void completeDownload(DownloadParamsBean params, DownloadItemView itemView) {
                        doDownloadComplete(params, itemView);
                    }
                });
            }
        }

        itemView.setViewOnClickListener(new DownloadViewItemClickListener(itemView));
        // A long press enters multi-select mode for the whole list, not just this item.
        itemView.setLongClickListener(new DownloadItemView.ViewOnLongClickListener() {
            @Override
            public void click(TorrentFileInfo fileInfo) {
                vibrator.vibrate(100);
                openMode();
            }

        });
        // The tag is the file name, the same key doDownloadComplete and the deletion paths use to
        // drop it from downloadViewTags.
        itemView.setTag(params.getFileName());
        if (!downloadViewTags.contains(itemView.getTag())) {
            downloadViewTags.add((String) itemView.getTag());
        }
        binding.downloadContainer.addView(itemView);
        binding.holderGroup.setVisibility(View.GONE);
        // These bottom-bar listeners are set again for each item added, and each time the previous
        // listener is replaced. They act on all children, so the last one set behaves the same as
        // the first.
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMode();
            }
        });
        binding.tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断当前文字
                if (binding.tvAllSelect.getText().toString().equals("全选")) {
                    binding.tvAllSelect.setText("取消全选");
                    allSelect();
                } else {
                    binding.tvAllSelect.setText("全选");
                    allNoSelect();
                }

            }
        });
        binding.tvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMode();
                // closeMode runs first and only hides the selector icons, so their images still
                // carry the selection for deleteSelectedItems to read.
                deleteSelectedItems();
                ToastUtils.showLong("删除完成");
            }
        });

    }

    /**
     * Selection lives only in the image resource of each item's selector icon; no separate
     * selected set is kept.
     */
    private void allNoSelect() {
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                item.getBinding().ivselect.setImageResource(R.drawable.ic_n_select);
            }
        }

    }

    private void allSelect() {
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                item.getBinding().ivselect.setImageResource(R.drawable.ic_y_select);
            }
        }
    }

    /**
     * Leaves selection mode by hiding each selector and showing each play icon again, then hides
     * the bottom bar.
     */
    private void closeMode() {
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                item.getBinding().ivselect.setVisibility(View.GONE);
                item.getBinding().ivPlay.setVisibility(View.VISIBLE);
            }
        }
        binding.llBottom.setVisibility(View.GONE);
    }

    /**
     * Each pass deletes the first selected child it finds and recurses, so the call depth equals
     * the number of selected items. With nothing selected, it returns after one scan.
     */
    private void deleteSelectedItems() {
        // Deletes one selected item, then rescans because the container has changed
        for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
            DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
            // A child counts as selected when its selector drawable shares constant state with the
            // selected drawable, which is the image allSelect and the item views set.
            if (item.getBinding().ivselect.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_y_select).getConstantState())) {
                deleteItemView(item);
                deleteSelectedItems();
                return;
            }
        }
    }

    /**
     * Removes a task without confirmation. It drops the child view, and the data entry at the same
     * index, which relies on views and data being in the same order. It then closes the download
     * helper for the file name, deletes the engine task and file, and persists the list.
     */
    private void deleteItemView(DownloadItemView item) {
        item.setVisibility(View.GONE);
        int index = binding != null ? binding.downloadContainer.indexOfChild(item) : -1;
        if (binding != null && binding.downloadContainer.getChildCount() > 0 && index >= 0) {
            binding.downloadContainer.removeViewAt(index);
            downloadingDataList.remove(index);
            downloadViewTags.remove(item.getTag());
        }
        if (item.getCurDownloadFileInfo() != null) {
            DownloadHelperManager.getInstance().closeDownloadHelper(item.getCurDownloadFileInfo().getmFileName());
            if (!TextUtils.isEmpty(item.getCurDownloadFileInfo().getSavePath())) {
                // With save path "/dl" and sub path "tv", getPlayFileSavePath gives "/dl/tv/", so
                // a file "a.mp4" becomes "/dl/tv/a.mp4".
                String path = getPlayFileSavePath(item.getCurDownloadFileInfo()) + item.getCurDownloadFileInfo().getmFileName();
                if (!getPlayFileSavePath(item.getCurDownloadFileInfo()).endsWith("/")) {
                    path = getPlayFileSavePath(item.getCurDownloadFileInfo()) + "/" + item.getCurDownloadFileInfo().getmFileName();
                }
                DownloadUtil.deleteDownload(item.getCurDownloadFileInfo().getTaskId(), path);
                if (item.getCurDownloadFileInfo().isBT()) {
                    // For BT tasks the whole directory from getPlayFileSavePath is removed as
                    // well, including any sub path folder.
                    FileUtil.delDir(getPlayFileSavePath(item.getCurDownloadFileInfo()));
                }
            }
            // Both keys are dropped without checking the type; removing a value that is not in a
            // list leaves it unchanged.
            thunderDownloadUrls.remove(item.getCurDownloadFileInfo().getDownloadUrl());
            torrentFileNames.remove(item.getCurDownloadFileInfo().getmFileName());
        }
        binding.holderGroup.setVisibility(downloadingDataList.size() > 0 ? View.GONE : View.VISIBLE);
        binding.tvTip.setVisibility(downloadingDataList.size() > 0 ? View.VISIBLE : View.GONE);
        // The list is stored again right away, so the next getDownloadList no longer restores the
        // deleted task.
        MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(downloadingDataList));
    }

    /**
     * Rebuilds every child view from downloadingDataList in order, after clearing the container.
     * An entry with a non-empty URL becomes a non-BT param; any other entry becomes a BT param
     * carrying its torrent path, URL and file positions.
     */
    private void setListStatus() {
        if (ListUtils.isNotEmpty(downloadingDataList)) {
            binding.downloadContainer.removeAllViews();
            for (int i = 0; i < downloadingDataList.size(); i++) {
                TorrentFileInfo fileInfo = downloadingDataList.get(i);
                // A file opened for preview is shown as paused even if its stored state says
                // otherwise.
                if (!TextUtils.isEmpty(fileInfo.getmFileName()) && (fileInfo.getmFileName().equals(previewVideoName) || fileInfo.getmFileName().equals(previewX5VideoName))) {
                    fileInfo.setDownloading(false);
                    fileInfo.setDownloadStatus("下载暂停");
                }
                DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
                downloadParamsBean.setDownloadStatus(fileInfo.getDownloadStatus());
                downloadParamsBean.setDownloadSize(fileInfo.getDownloadSize());
                downloadParamsBean.setSavePath(fileInfo.getSavePath());
                downloadParamsBean.setFileName(fileInfo.getmFileName());
                downloadParamsBean.setSubPath(fileInfo.getmSubPath());
                if (!TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                    downloadParamsBean.setDownloadUrl(fileInfo.getDownloadUrl());
                } else {
                    downloadParamsBean.setBt(true);
                    downloadParamsBean.setTorrentPath(fileInfo.getTorrentPath());
                    downloadParamsBean.setTorrentUrl(fileInfo.getTorrentUrl());
                    downloadParamsBean.setPosition(fileInfo.getTorrentPosition());
                    downloadParamsBean.setPositions(fileInfo.getTorrentPositions());
                }
                setDownloadList(downloadParamsBean, false);
            }
        }
    }

    /**
     * Shows a tip dialog before X5 playback; the listener gets this fragment and the file info.
     */
    private void showAD(TorrentFileInfo info) {
        showTipDialog(getResources().getString(R.string.ad_x5_des), new DownloadingAdDialogListener(this, info));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_downloading;
    }

    /**
     * One instance per item view, each with its own TaskInfoWindow. The menu list is built on the
     * first click and then cached, so whether the item gets the video menu is fixed by the file
     * name seen at that first click.
     */
    public class DownloadViewItemClickListener implements DownloadItemView.ViewOnClickListener {

        public DownloadItemView itemView;
        public TaskInfoWindow taskInfoWindow;
        public List<FileDetailMenuBean> menuDataList = null;

        public DownloadViewItemClickListener(DownloadItemView itemView) {
            this.itemView = itemView;
            taskInfoWindow = new TaskInfoWindow(getActivity());
            taskInfoWindow.setCancelable(true);

        }

        @Override
        public void click(TorrentFileInfo fileInfo) {
            // A null file info skips the menu and goes straight to the delete dialog.
            // showDelDialog then only removes the view and data entry.
            if (fileInfo == null) {
                showDelDialog(fileInfo, itemView);
                return;
            }
            // The menu listener is replaced on every click so it captures the current fileInfo.
            taskInfoWindow.setItemClickListener(new BaseRvAdapter.ItemClickListener<FileDetailMenuBean>() {
                @Override
                public void clickItem(FileDetailMenuBean menuBean, int position) {
                    String menuItemName = menuBean.getName();
                    // A paused task is restarted before playback. The player gets a local URL from
                    // XLTaskHelper for the full file path, and the name is remembered so
                    // setListStatus shows it as paused later.
                    if (menuItemName.equals(menuTitles[0])) {
                        if (!fileInfo.isDownloading()) {
                            itemView.restartDownload();
                        }
                        previewVideoName = fileInfo.getmFileName();
                        String localPath = XLTaskHelper.instance().getLocalUrl(getPlayFileSavePath(fileInfo) + fileInfo.getmFileName());
                        openVideoPlayer(localPath, fileInfo.getmFileName(), fileInfo.getTaskId(), fileInfo);
                        taskInfoWindow.dismiss();
                    } else if (menuItemName.equals(menuTitles[1])) {
                        if (!fileInfo.isDownloading()) {
                            itemView.restartDownload();
                        }
                        previewX5VideoName = fileInfo.getmFileName();
                        // The ad dialog shows only when the stored switch is exactly the string
                        // "true"; any other value, including absent, opens the X5 player directly.
                        if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
                            showAD(fileInfo);
                        } else {
                            openX5Player(fileInfo);
                        }

                        taskInfoWindow.dismiss();
                    } else if (menuItemName.equals(menuTitles[3])) {
                        String filePath = getPlayFileSavePath(fileInfo) + fileInfo.getmFileName();
                        // getPathInDir falls back to a folder named after the file when the plain
                        // path does not exist.
                        String mFilePath = getPathInDir(filePath, fileInfo.getmFileName());
                        openFile(mFilePath);
                        taskInfoWindow.dismiss();
                    } else if (menuItemName.equals(menuTitles[2])) {
                        if (!fileInfo.isDownloading()) {
                            itemView.restartDownload();
                        }
                        // Bundle keys "url", "title" and "taskId" are what the projection activity
                        // receives. The task is restarted first if it was paused.
                        Bundle bundle = new Bundle();
                        String filePath = getPlayFileSavePath(fileInfo);
                        String localPath = XLTaskHelper.instance().getLocalUrl(filePath + fileInfo.getmFileName());
                        bundle.putString("url", localPath);
                        bundle.putString("title", fileInfo.getmFileName());
                        bundle.putLong("taskId", fileInfo.getTaskId());
                        startActivity(ProjectionScreenHelperActivity.class, bundle);
                        taskInfoWindow.dismiss();
                    } else if (menuItemName.equals(menuTitles[4])) {
                        // Only shows the path in a dialog; the menu window stays open.
                        showDialog(getPlayFileSavePath(fileInfo) + fileInfo.getmFileName(), null);
                    } else if (menuItemName.equals(menuTitles[5])) {
                        ToastUtils.showLong("正在下载中不支持重命名！");
                    } else if (menuItemName.equals(menuTitles[6])) {
                        if (!TextUtils.isEmpty(fileInfo.getTorrentUrl()) || !TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                            // BT tasks copy the torrent URL and others copy the download URL.
                            // Nothing is copied when both are empty.
                            CommonUtil.clipData2Board(getActivity(), fileInfo.isBT() ? fileInfo.getTorrentUrl() : fileInfo.getDownloadUrl());
                            showToast("复制成功");
                        }

                    } else if (menuItemName.equals(menuTitles[7])) {
                        showDelDialog(fileInfo, itemView);
                        taskInfoWindow.dismiss();
                    }
                }
            });
            if (ListUtils.isEmpty(menuDataList)) {
                if (FileUtil.isVideoFile(fileInfo.getmFileName())) {
                    menuDataList = getMenuDataList(true);
                } else {
                    menuDataList = getMenuDataList(false);
                }
            }
            taskInfoWindow.setData(fileInfo, menuDataList);
            taskInfoWindow.show(binding.getRoot());
        }
    }

    /**
     * Joins the save path and the optional sub path, each ending in "/". Example: "/sdcard/dl" and
     * "Show" give "/sdcard/dl/Show/". A save path already ending in "/" is not doubled, and an
     * empty sub path leaves the save path alone.
     */
    static String getPlayFileSavePath(TorrentFileInfo fileInfo) {
        String playFileSavePath = fileInfo.getSavePath();
        if (!TextUtils.isEmpty(playFileSavePath) && !playFileSavePath.endsWith("/")) {
            playFileSavePath = playFileSavePath + "/";
        }
        String subPathDir = fileInfo.getmSubPath();
        if (!TextUtils.isEmpty(subPathDir)) {
            if (!subPathDir.endsWith("/")) {
                subPathDir = subPathDir + "/";
            }
            playFileSavePath = playFileSavePath + subPathDir;
        }
        return playFileSavePath;
    }

    /**
     * Same removal steps as deleteItemView, but only after the user confirms. The view index again
     * serves as the data index, and the list is persisted when done.
     */
    private void showDelDialog(TorrentFileInfo fileInfo, DownloadItemView itemView) {
        showDialog("删除操作会清除任务及本地文件,是否确认?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemView.setVisibility(View.GONE);
                int index = binding != null ? binding.downloadContainer.indexOfChild(itemView) : -1;
                if (binding != null && binding.downloadContainer.getChildCount() > 0 && index >= 0) {
                    binding.downloadContainer.removeViewAt(index);
                    downloadingDataList.remove(index);
                    downloadViewTags.remove(itemView.getTag());
                }
                if (fileInfo != null) {
                    DownloadHelperManager.getInstance().closeDownloadHelper(fileInfo.getmFileName());
                    if (!TextUtils.isEmpty(fileInfo.getSavePath())) {
                        String path = getPlayFileSavePath(fileInfo) + fileInfo.getmFileName();
                        if (!getPlayFileSavePath(fileInfo).endsWith("/")) {
                            path = getPlayFileSavePath(fileInfo) + "/" + fileInfo.getmFileName();
                        }
                        DownloadUtil.deleteDownload(fileInfo.getTaskId(), path);
                        if (fileInfo.isBT()) {
                            FileUtil.delDir(getPlayFileSavePath(fileInfo));
                        }
                    }
                    thunderDownloadUrls.remove(fileInfo.getDownloadUrl());
                    torrentFileNames.remove(fileInfo.getmFileName());
                }
                binding.holderGroup.setVisibility(downloadingDataList.size() > 0 ? View.GONE : View.VISIBLE);
                binding.tvTip.setVisibility(downloadingDataList.size() > 0 ? View.VISIBLE : View.GONE);
                MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(downloadingDataList));
            }
        });
    }

    /**
     * Returns oldPath unchanged when the file exists or the path has no dot.
     */
    private String getPathInDir(String oldPath, String name) {
        String mFilePath = oldPath;
        File file = new File(mFilePath);
        if (!file.exists()) {
            // A missing file may have been downloaded into a folder named after it without extension
            int index = mFilePath.lastIndexOf(".");
            if (index >= 0) {
                String dirPath = mFilePath.substring(0, index);
                File mFile = new File(dirPath);
                // Example: when "/dl/movie.mkv" is missing but directory "/dl/movie" exists, the
                // result is "/dl/movie/movie.mkv".
                if (mFile.exists() && mFile.isDirectory()) {
                    mFilePath = mFile.getAbsolutePath() + "/" + name;
                }
            }
        }
        return mFilePath;
    }

    /**
     * Package-private so code outside this class in the same package can start X5 playback. An
     * empty local URL from XLTaskHelper shows a failure toast instead of opening the player.
     */
    void openX5Player(TorrentFileInfo fileInfo) {
        String playFileSavePath = getPlayFileSavePath(fileInfo);
        String localUrl = XLTaskHelper.instance().getLocalUrl(playFileSavePath + fileInfo.getmFileName());
        if (!TextUtils.isEmpty(localUrl)) {
            Bundle bundle = new Bundle();
            bundle.putInt("screenMode", 102);
            TbsVideo.openVideo(getActivity(), localUrl, bundle);
        } else {
            showToast("播放失败");
        }
    }

    /**
     * A .torrent file is parsed after confirmation and its file list is handed to
     * CreateDownloadActivity. Any other file goes to an external viewer through a content URI.
     */
    private void openFile(String mFilePath) {
        if (mFilePath.endsWith(".torrent")) {
            showDialog("是否解析下载文件?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(mFilePath);
                    try {
                        Torrent torrent = Torrent.load(file);
                        // A null result from Torrent.load does nothing.
                        if (torrent != null) {
                            LinkedList<Torrent.TorrentFile> list = torrent.getFiles();
                            ArrayList<TorrentFileInfo> fileInfos = new ArrayList<>();
                            if (ListUtils.isNotEmpty(list)) {
                                for (Torrent.TorrentFile torrentFile : list) {
                                    TorrentFileInfo fileInfo = new TorrentFileInfo();
                                    // Each torrent file becomes one entry whose save path is read
                                    // from the MMKV key "DOWNLOAD_SAVE_PATH"; the torrent path is
                                    // kept so the next screen can load it again.
                                    fileInfo.setmFileName(torrentFile.file.getName());
                                    fileInfo.setmFileSize(torrentFile.size);
                                    fileInfo.setTorrentPath(mFilePath);
                                    fileInfo.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
                                    fileInfos.add(fileInfo);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", fileInfos);
                            bundle.putString("path", mFilePath);
                            startActivity(CreateDownloadActivity.class, bundle);

                        }
                    } catch (IOException e) {
                        // Only IOException is caught; parse failures of that kind end with a
                        // toast.
                        e.printStackTrace();
                        showToast("解析失败");
                    }
                }
            });
        } else {
            try {
                File file = new File(mFilePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = FileUtil.getMIMEType(mFilePath);
                // FileProvider hands out a content URI instead of a file path; the authority must
                // match a provider declared in the app manifest. The read grant lets the receiving
                // app open it.
                Uri uriForFile = FileProvider.getUriForFile(getActivity(), "com.alveria.downloader.fileprovider", file);
                getActivity().grantUriPermission("com.alveria.downloader", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, type);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "openFile: No Activity found to handle Intent");
                showToast("无法预览此文件");
            }
        }
    }

    /**
     * Passes the URL, title, task id and the whole file info to VideoPlayActivity. An empty URL
     * stops with a toast.
     */
    private void openVideoPlayer(String playUrl, String title, long taskId, TorrentFileInfo fileInfo) {
        if (TextUtils.isEmpty(playUrl)) {
            showToast("无法播放");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", playUrl);
        bundle.putString("title", title);
        bundle.putLong("taskId", taskId);
        bundle.putSerializable("fileInfo", fileInfo);
        startActivity(VideoPlayActivity.class, bundle);

    }

    /**
     * Enters multi-select mode: each item shows its selector and hides its play icon. The
     * select-all label is reset so the toggle starts from "select all".
     */
    private void openMode() {
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView item = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                item.getBinding().ivselect.setVisibility(View.VISIBLE);
                item.getBinding().ivPlay.setVisibility(View.GONE);
            }
        }
        binding.llBottom.setVisibility(View.VISIBLE);
        binding.tvAllSelect.setText("全选");
    }
}
