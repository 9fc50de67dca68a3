/*
 * Shows and manages a list of "cache" downloads, which are video files fetched for preview rather
 * than saved as normal downloads. Entries arrive as EventBus messages and are persisted as a JSON
 * list under the MMKV key SP_CACHING_LIST. Each entry is mirrored three ways: a TorrentFileInfo in
 * downloadingDataList, a DownloadItemView in the container at the same position, and a file-name
 * or URL key in one of two dedup lists. Each onResume reloads the stored list, rebuilds every row
 * as paused and closes any preview download helpers. Static bridge methods give the item click and
 * dialog listener classes access to private members.
 */
package com.alveria.downloader.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.TbsVideo;
import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.databinding.FgDownloadingBinding;
import com.alveria.downloader.ui.activity.CreateDownloadActivity;
import com.alveria.downloader.ui.activity.VideoPlayActivity;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.DownloadItemView;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存数据查看
 */
public class DownloadCacheFragment extends BaseFragment<FgDownloadingBinding> {

    private static final String TAG = "DownloadCacheFragment";
    /**
     * Menu titles for an item's action menu; each index pairs with the icon at the same index in
     * videoMenuIcons, and getMenuDataList relies on the two arrays having equal length (nine
     * each).
     */
    private String[] menuTitles = {"播放视频", "X5内核播放视频", "投屏播放", "直接下载", "打开文件",
            "文件位置", "重命名文件", "复制下载链接", "删除任务/文件"};
    private int[] videoMenuIcons = {R.drawable.ic_play_circle_666, R.drawable.ic_play_circle_666,
            R.drawable.ic_tv_tp_666, R.drawable.ic_download_666,
            R.drawable.ic_file_666, R.drawable.ic_location_666,
            R.drawable.ic_edit_666, R.drawable.ic_content_copy_666, R.drawable.ic_delete_forever_666};
    /**
     * In-memory cache entries; index i here must match child i of binding.downloadContainer,
     * because removeView deletes both at the same index.
     */
    public List<TorrentFileInfo> downloadingDataList = new ArrayList<>();
    /**
     * Dedup keys for entries identified by file name (BT items); setDownloadList rejects a new
     * entry whose name is already here unless it is rebuilding the list.
     */
    public List<String> saveTorrentFileNames = new ArrayList<>();
    /**
     * Dedup keys for entries identified by download URL; checked the same way as
     * saveTorrentFileNames.
     */
    public List<String> saveDownloadUrls = new ArrayList<>();
    private int threadLimit = 1;
    /**
     * File names of entries opened for preview, set through the static setters and cleared by
     * stopX5Preview; setListStatus marks matching entries as paused.
     */
    private String previewVideoName = "";
    private String previewX5VideoName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fg_downloading;
    }

    @Override
    public FgDownloadingBinding createBinding(View rootView) {
        return FgDownloadingBinding.bind(rootView);
    }

    @Override
    public void init() {
        // Registration here is undone in onDestroyView, so the fragment only receives cache events
        // while its view exists.
        EventBus.getDefault().register(this);
        binding.tvCreate.setOnClickListener(this::openCreateDownload);
        binding.tvTip.setText(getResources().getString(R.string.cache_tip));
    }

    /**
     * Runs on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDownloadCacheEvent(EventMessage eventMessage) {
        // Both BT and link sources are handled the same way; the sender's DownloadParamsBean is
        // forced to cache mode so that saveCacheDownloadList, which ignores non-cache params,
        // persists it.
        if ("EVENT_KEY_START_CACHE_BT".equals(eventMessage.getKey())
                || "EVENT_KEY_START_CACHE_THUNDER".equals(eventMessage.getKey())) {
            DownloadParamsBean paramsBean = (DownloadParamsBean) eventMessage.getObject();
            paramsBean.setCache(true);
            // clear is false, so an entry whose file name or URL is already known is ignored.
            setDownloadList(paramsBean, false);
        } else if ("EVENT_KEY_CLEAR_CACHE".equals(eventMessage.getKey())) {
            TorrentFileInfo fileInfo = (TorrentFileInfo) eventMessage.getObject();
            // A clear event removes the row, the in-memory entry, its dedup keys and rewrites the
            // stored list.
            removeView(fileInfo);
        }
    }

    /**
     * 打开创建下载页面
     */
    private void openCreateDownload(View view) {
        startActivity(CreateDownloadActivity.class);
    }

    /**
     * 添加缓存条目
     */
    private void setDownloadList(DownloadParamsBean paramsBean, boolean clear) {
        // With clear false, a duplicate name or URL ends the call before anything is stored or
        // drawn; setListStatus passes true so known entries can be redrawn after the container is
        // emptied.
        if (saveTorrentFileNames.contains(paramsBean.getFileName()) && !clear) {
            //已经存在的数据不处理
            return;
        }
        if (saveDownloadUrls.contains(paramsBean.getDownloadUrl()) && !clear) {
            return;
        }
        // Persisting comes first; it may also copy keys of already stored cache entries into the
        // dedup lists, which then stops the block below from appending an already stored entry
        // again.
        saveCacheDownloadList(paramsBean);

        // Only an entry with neither key known is appended, so redraws from setListStatus reuse
        // the existing list items and add views only.
        if (!saveDownloadUrls.contains(paramsBean.getDownloadUrl())
                && !saveTorrentFileNames.contains(paramsBean.getFileName())) {
            TorrentFileInfo fileInfo = new TorrentFileInfo();
            fileInfo.setTorrentPath(paramsBean.getTorrentPath());
            fileInfo.setSavePath(paramsBean.getSavePath());
            fileInfo.setDownloadUrl(paramsBean.getDownloadUrl());
            fileInfo.setmFileName(paramsBean.getFileName());
            fileInfo.setTorrentPosition(paramsBean.getPosition());
            fileInfo.setTorrentPositions(paramsBean.getPositions());
            fileInfo.setTorrentUrl(paramsBean.getTorrentUrl());
            fileInfo.setDownloadStatus(paramsBean.getDownloadStatus());
            fileInfo.setBT(paramsBean.isBt());
            fileInfo.setmSubPath(paramsBean.getSubPath());
            fileInfo.setCache(true);
            downloadingDataList.add(fileInfo);
            // The tip is shown only once there are at least two entries.
            binding.tvTip.setVisibility(downloadingDataList.size() > 1 ? View.VISIBLE : View.GONE);
        }
        // A view is created on every call that passes the guard, including redraws, which keeps
        // one view per list entry because setListStatus empties the container first.
        DownloadItemView itemView = new DownloadItemView(getActivity());
        itemView.setCache(true);
        // Only one key is recorded: the file name when present, otherwise the URL; e.g. a link
        // item with name "a.mp4" is tracked only by name.
        if (!TextUtils.isEmpty(paramsBean.getFileName()) && !saveTorrentFileNames.contains(paramsBean.getFileName())) {
            saveTorrentFileNames.add(paramsBean.getFileName());
        } else if (!TextUtils.isEmpty(paramsBean.getDownloadUrl())
                && !saveDownloadUrls.contains(paramsBean.getDownloadUrl())) {
            saveDownloadUrls.add(paramsBean.getDownloadUrl());
        }
        itemView.setInfo(paramsBean, new DownloadItemView.DownloadCompleteCallback() {
            @Override
            public void downloadComplete() {
                // When the item reports completion it only switches its own display to the
                // cache-complete state; the entry stays in the list.
                itemView.setCacheComplete();
            }
        });
        binding.downloadContainer.addView(itemView);
        itemView.setLongClickListener(new DownloadItemView.ViewOnLongClickListener() {
            @Override
            public void click(TorrentFileInfo info) {
                // A short vibration acknowledges the long press before the delete confirmation
                // opens.
                vibrator.vibrate(100);
                showDelDialog(info);
            }
        });
        itemView.setViewOnClickListener(new CacheItemClickListener(this, itemView));
        // Hides the empty-state placeholder since at least one row now exists.
        binding.holderGroup.setVisibility(View.GONE);
    }

    /**
     * 设置预览中的列表状态  暂停
     */
    private void setListStatus() {
        // Rebuilds every row from downloadingDataList: the container is cleared first, then each
        // entry is redrawn in list order, keeping view and list indices aligned.
        if (ListUtils.isNotEmpty(downloadingDataList)) {
            binding.downloadContainer.removeAllViews();
            for (int i = 0; i < downloadingDataList.size(); i++) {
                TorrentFileInfo fileInfo = downloadingDataList.get(i);
                // Entries currently being previewed, by either player, get the paused status
                // string and downloading flag off before redrawing.
                if (fileInfo.getmFileName().equals(previewVideoName)
                        || fileInfo.getmFileName().equals(previewX5VideoName)) {
                    fileInfo.setDownloading(false);
                    fileInfo.setDownloadStatus("下载暂停");
                }
                DownloadParamsBean paramsBean = new DownloadParamsBean();
                paramsBean.setDownloadStatus(fileInfo.getDownloadStatus());
                paramsBean.setDownloadSize(fileInfo.getDownloadSize());
                paramsBean.setSavePath(fileInfo.getSavePath());
                paramsBean.setSubPath(fileInfo.getmSubPath());
                paramsBean.setCache(true);
                // A non-empty URL marks a link item and only the URL is copied; otherwise the
                // entry is treated as BT and the torrent source, file name and selected positions
                // are copied so the row can resume that torrent.
                if (!TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                    paramsBean.setDownloadUrl(fileInfo.getDownloadUrl());
                } else {
                    paramsBean.setBt(true);
                    paramsBean.setTorrentUrl(fileInfo.getTorrentUrl());
                    paramsBean.setTorrentPath(fileInfo.getTorrentPath());
                    paramsBean.setFileName(fileInfo.getmFileName());
                    paramsBean.setPosition(fileInfo.getTorrentPosition());
                    paramsBean.setPositions(fileInfo.getTorrentPositions());
                }
                // clear is true so the dedup check does not skip entries whose keys were already
                // loaded by getDownloadList.
                setDownloadList(paramsBean, true);
            }
        }
    }

    /**
     * 获取缓存List
     */
    private List<TorrentFileInfo> getDownloadList() {
        // Reads the stored JSON and resets every entry to a paused state with zero speed, since no
        // transfer is running after a reload.
        String json = MMKVUtils.get("SP_CACHING_LIST");
        List<TorrentFileInfo> cacheDatas = new ArrayList<>();
        List<TorrentFileInfo> fileInfos = GsonUtil.jsonToList(json, TorrentFileInfo.class);
        if (ListUtils.isNotEmpty(fileInfos)) {
            for (TorrentFileInfo fileInfo : fileInfos) {
                fileInfo.setDownloading(false);
                fileInfo.setDownloadSpeed(0);
                fileInfo.setDownloadStatus("下载暂停");
                // Completed entries and entries not flagged as cache stay in storage but are not
                // shown.
                if (!fileInfo.isDownloadComplete() && fileInfo.isCache()) {
                    cacheDatas.add(fileInfo);
                }
                // Keys are collected for every stored cache entry, including completed ones, so a
                // finished file is still rejected as a duplicate by setDownloadList.
                if (!TextUtils.isEmpty(fileInfo.getmFileName())
                        && !saveTorrentFileNames.contains(fileInfo.getmFileName()) && fileInfo.isCache()) {
                    saveTorrentFileNames.add(fileInfo.getmFileName());
                }
                if (!TextUtils.isEmpty(fileInfo.getDownloadUrl())
                        && !saveDownloadUrls.contains(fileInfo.getDownloadUrl()) && fileInfo.isCache()) {
                    saveDownloadUrls.add(fileInfo.getDownloadUrl());
                }
            }
        }
        // The shown list is replaced, not merged, so each onResume starts from the stored state.
        downloadingDataList.clear();
        downloadingDataList.addAll(cacheDatas);
        // Placeholder is shown only when the list is empty; the tip only when it has two or more
        // entries.
        binding.holderGroup.setVisibility(downloadingDataList.size() > 0 ? View.GONE : View.VISIBLE);
        binding.tvTip.setVisibility(downloadingDataList.size() > 1 ? View.VISIBLE : View.GONE);
        return cacheDatas;
    }

    /**
     * 菜单数据，标题与图标一一对应
     */
    private List<FileDetailMenuBean> getMenuDataList() {
        List<FileDetailMenuBean> menuList = new ArrayList<>();
        // If the arrays ever differ in length the menu comes back empty instead of pairing titles
        // with the wrong icons.
        if (menuTitles.length == videoMenuIcons.length) {
            for (int i = 0; i < videoMenuIcons.length; i++) {
                FileDetailMenuBean menuBean = new FileDetailMenuBean();
                menuBean.setIcon(videoMenuIcons[i]);
                menuBean.setName(menuTitles[i]);
                menuList.add(menuBean);
            }
        }
        return menuList;
    }

    /**
     * 缓存列表，保存列表数据
     */
    private void saveCacheDownloadList(DownloadParamsBean paramsBean) {
        // Only cache-mode params for files that FileUtil recognises as video are stored; anything
        // else is drawn but not persisted.
        if (paramsBean != null && paramsBean.isCache()) {
            if (FileUtil.isVideoFile(paramsBean.getFileName())) {

                TorrentFileInfo fileInfo = new TorrentFileInfo();
                fileInfo.setCache(true);
                fileInfo.setDownloadStatus(paramsBean.getDownloadStatus());
                fileInfo.setBT(paramsBean.isBt());
                fileInfo.setmFileName(paramsBean.getFileName());
                fileInfo.setTorrentPath(paramsBean.getTorrentPath());
                fileInfo.setTorrentPosition(paramsBean.getPosition());
                fileInfo.setTorrentPositions(paramsBean.getPositions());
                fileInfo.setSavePath(paramsBean.getSavePath());
                fileInfo.setTorrentUrl(paramsBean.getTorrentUrl());
                fileInfo.setDownloadUrl(paramsBean.getDownloadUrl());
                fileInfo.setmSubPath(paramsBean.getSubPath());

                // Read-modify-write of the whole stored list; the key list built below holds one
                // key per stored entry, in the same order, so an index found in it is also an
                // index into cacheDatas.
                String json = MMKVUtils.get("SP_CACHING_LIST");
                List<TorrentFileInfo> cacheDatas = GsonUtil.jsonToList(json, TorrentFileInfo.class);
                if (ListUtils.isNotEmpty(cacheDatas)) {
                    List<String> keys = new ArrayList<>();
                    for (TorrentFileInfo data : cacheDatas) {
                        // The key type follows the new entry: file names for BT, URLs otherwise,
                        // so a BT item is matched only against stored names.
                        keys.add(fileInfo.isBT() ? data.getmFileName() : data.getDownloadUrl());
                        if (data.isCache()) {
                            if (fileInfo.isBT()) {
                                if (!TextUtils.isEmpty(data.getmFileName()) && !saveTorrentFileNames.contains(data.getmFileName())) {
                                    saveTorrentFileNames.add(data.getmFileName());
                                }
                            } else {
                                if (!TextUtils.isEmpty(data.getDownloadUrl()) && !saveDownloadUrls.contains(data.getDownloadUrl())) {
                                    saveDownloadUrls.add(data.getDownloadUrl());
                                }
                            }
                        }
                    }

                    // A key not yet known is inserted at the front; a known key replaces the
                    // stored entry at its index. Example: stored [x.mp4, y.mp4] and a new BT y.mp4
                    // gives keys [x.mp4, y.mp4], index 1 is overwritten; a new z.mp4 gives [z.mp4,
                    // x.mp4, y.mp4].
                    if (fileInfo.isBT()) {
                        if (!saveTorrentFileNames.contains(fileInfo.getmFileName())) {
                            cacheDatas.add(0, fileInfo);
                        } else {
                            int i = keys.indexOf(fileInfo.getmFileName());
                            // A key that is in the dedup list but not among the stored entries
                            // gives -1 and leaves the list unchanged.
                            if (i >= 0) {
                                cacheDatas.set(i, fileInfo);
                            }
                        }
                    } else {
                        if (!saveDownloadUrls.contains(fileInfo.getDownloadUrl())) {
                            cacheDatas.add(0, fileInfo);
                        } else {
                            int i = keys.indexOf(fileInfo.getDownloadUrl());
                            if (i >= 0) {
                                cacheDatas.set(i, fileInfo);
                            }
                        }
                    }
                } else {
                    // With nothing stored yet, the new entry becomes the only item.
                    cacheDatas = new ArrayList<>();
                    cacheDatas.add(fileInfo);
                }

                MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(cacheDatas));
            }
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频
     */
    public static void playVideo(DownloadCacheFragment fragment, String videoUrl, long taskId, String fileName) {
        // Static bridge so the click listener class can open the player through this fragment's
        // private method.
        fragment.openVideoPlayer(videoUrl, taskId, fileName);
    }

    /**
     * 显示广告
     */
    private void showAD(TorrentFileInfo info) {
        // Shows a tip dialog with the X5 description text; the dialog's button handling is done by
        // CacheAdDialogListener, which receives this fragment and the entry.
        showTipDialog(getResources().getString(R.string.ad_x5_des),
                new CacheAdDialogListener(this, info));
    }

    public static void showAdOf(DownloadCacheFragment fragment, TorrentFileInfo info) {
        fragment.showAD(info);
    }

    /**
     * 删除对话框
     */
    private void showDelDialog(TorrentFileInfo torrentInfo) {
        // The confirm handler deletes the task and file, then removes the row and rewrites storage
        // through removeView.
        showDialog("删除操作会清除任务及本地文件,是否确认?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (torrentInfo == null) {
                    return;
                }
                // The file path is the save directory plus sub path, with trailing slashes,
                // followed by the file name.
                DownloadUtil.deleteDownload(torrentInfo.getTaskId(), playFileSavePathOf(DownloadCacheFragment.this, torrentInfo) + torrentInfo.getmFileName());
                if (torrentInfo.isBT()) {
                    // For BT items the whole save-plus-sub-path directory is deleted as well, not
                    // just the single file.
                    FileUtil.delDir(playFileSavePathOf(DownloadCacheFragment.this, torrentInfo));
                }
                dropView(DownloadCacheFragment.this, torrentInfo);
            }
        });
    }

    public static void showDelDialogOf(DownloadCacheFragment fragment, TorrentFileInfo info) {
        fragment.showDelDialog(info);
    }

    /**
     * 播放文件的保存路径
     */
    private String getPlayFileSavePath(TorrentFileInfo torrentInfo) {
        // Joins save path and sub path so the result always ends in "/" when either part is
        // non-empty; e.g. "/sdcard/dl" and "movie" give "/sdcard/dl/movie/", and "/sdcard/dl/"
        // with "movie/" gives the same.
        String savePath = torrentInfo.getSavePath();
        if (!TextUtils.isEmpty(savePath)) {
            if (!savePath.endsWith("/")) {
                savePath += "/";
            }
        }
        String subPath = torrentInfo.getmSubPath();
        if (!TextUtils.isEmpty(subPath)) {
            if (subPath.endsWith("/")) {
                savePath += subPath;
            } else {
                savePath += subPath + "/";
            }
        }
        return savePath;
    }

    public static String playFileSavePathOf(DownloadCacheFragment fragment, TorrentFileInfo torrentInfo) {
        return fragment.getPlayFileSavePath(torrentInfo);
    }

    public static void dropView(DownloadCacheFragment fragment, TorrentFileInfo torrentInfo) {
        fragment.removeView(torrentInfo);
    }

    /**
     * 移除View
     */
    private void removeView(TorrentFileInfo torrentInfo) {
        // BT rows are located by file name and link rows by URL; if no index is found, no view or
        // list item is removed but the keys and the stored list are still updated.
        if (torrentInfo.isBT()) {
            int index = findIndexByPath(torrentInfo);
            if (index >= 0) {
                // Uses the same index for the view and the list, which depends on both being kept
                // in the same order.
                binding.downloadContainer.removeViewAt(index);
                downloadingDataList.remove(index);
            }
        } else {
            int index = findIndexByUrl(torrentInfo);
            if (index >= 0) {
                binding.downloadContainer.removeViewAt(index);
                downloadingDataList.remove(index);
            }
        }
        binding.holderGroup.setVisibility(downloadingDataList.size() > 0 ? View.GONE : View.VISIBLE);
        binding.tvTip.setVisibility(downloadingDataList.size() > 1 ? View.VISIBLE : View.GONE);
        // Both keys are dropped whatever the item type, so the same file name or URL can be added
        // again later.
        saveTorrentFileNames.remove(torrentInfo.getmFileName());
        saveDownloadUrls.remove(torrentInfo.getDownloadUrl());
        // The stored list is overwritten with the in-memory list, so stored entries not currently
        // shown, such as completed ones filtered out by getDownloadList, are dropped from storage
        // too.
        MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(downloadingDataList));
    }

    /**
     * X5内核播放
     */
    private void openX5Player(TorrentFileInfo torrentInfo) {
        String playFileSavePath = getPlaySaveFilePath(torrentInfo);
        // Asks the XL task helper for a locally served URL of the file; an empty result means no
        // playable source and ends with a failure toast.
        String localUrl = XLTaskHelper.instance().getLocalUrl(
                playFileSavePath + torrentInfo.getmFileName());
        if (TextUtils.isEmpty(localUrl)) {
            showToast("播放失败");
            return;
        }
        // The X5 engine's own video player is opened with that local URL.
        TbsVideo.openVideo(getActivity(), localUrl);
    }

    /**
     * X5内核播放
     */
    public static void playWithX5(DownloadCacheFragment fragment, TorrentFileInfo torrentInfo) {
        fragment.openX5Player(torrentInfo);
    }

    /**
     * 执行直接下载
     */
    public static void dispatchDownload(DownloadCacheFragment fragment, TorrentFileInfo torrentInfo) {
        fragment.postDownload(torrentInfo);
    }

    /**
     * 执行下载，通过eventBus通信
     */
    private void postDownload(TorrentFileInfo torrentInfo) {
        // Hands the entry to a regular download through EventBus, choosing the BT or link event
        // key from the entry type; the task id and status are not copied.
        EventMessage message = new EventMessage();
        if (torrentInfo.isBT()) {
            message.setKey("EVENT_KEY_START_DOWNLOAD_BT");
        } else {
            message.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
        }
        DownloadParamsBean bean = new DownloadParamsBean();
        bean.setBt(torrentInfo.isBT());
        bean.setFileName(torrentInfo.getmFileName());
        bean.setSavePath(torrentInfo.getSavePath());
        bean.setTorrentPath(torrentInfo.getTorrentPath());
        bean.setPosition(torrentInfo.getTorrentPosition());
        bean.setPositions(torrentInfo.getTorrentPositions());
        bean.setTorrentUrl(torrentInfo.getTorrentUrl());
        bean.setSubPath(torrentInfo.getmSubPath());
        bean.setDownloadUrl(torrentInfo.getDownloadUrl());
        message.setObject(bean);
        EventBus.getDefault().post(message);
        showToast("已添加到下载任务");
    }

    /**
     * 播放文件所在目录
     */
    private String getPlaySaveFilePath(TorrentFileInfo torrentInfo) {
        // Same joining rule as getPlayFileSavePath; used to build the X5 playback path.
        String savePath = torrentInfo.getSavePath();
        if (!TextUtils.isEmpty(savePath)) {
            if (!savePath.endsWith("/")) {
                savePath += "/";
            }
        }
        String subPath = torrentInfo.getmSubPath();
        if (!TextUtils.isEmpty(subPath)) {
            if (subPath.endsWith("/")) {
                savePath += subPath;
            } else {
                savePath += subPath + "/";
            }
        }
        return savePath;
    }

    public static String playSaveFilePathOf(DownloadCacheFragment fragment, TorrentFileInfo torrentInfo) {
        return fragment.getPlaySaveFilePath(torrentInfo);
    }

    /**
     * 播放视频
     */
    private void openVideoPlayer(String videoUrl, long taskId, String title) {
        // An empty URL shows a toast and opens nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("无法播放");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("taskId", taskId);
        bundle.putString("url", videoUrl);
        bundle.putString("title", title);
        // The player activity receives the task id, URL, title and a quitStop flag set to true.
        bundle.putBoolean("quitStop", true);
        startActivity(VideoPlayActivity.class, bundle);
    }

    /**
     * 打开文件
     */
    private void openFile(String path) {
        // Opens the file in an external app through a FileProvider content URI, with read
        // permission granted both on the intent and explicitly to the package name.
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = FileUtil.getMIMEType(path);
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Uri data = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.alveria.downloader.fileprovider", file);
        getActivity().grantUriPermission("com.alveria.downloader", data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, type);
        startActivity(intent);
    }

    public static void openFileOf(DownloadCacheFragment fragment, String path) {
        fragment.openFile(path);
    }

    /**
     * The static accessors below expose private state and methods to the listener classes, which
     * receive only this fragment.
     */
    public static List<FileDetailMenuBean> menuDataListOf(DownloadCacheFragment fragment) {
        return fragment.getMenuDataList();
    }

    public static FgDownloadingBinding bindingOf(DownloadCacheFragment fragment) {
        return fragment.binding;
    }

    public static String[] menuTitlesOf(DownloadCacheFragment fragment) {
        return fragment.menuTitles;
    }

    /**
     * Returns the name passed in so a caller can set it and use it in one expression.
     */
    public static String setPreviewVideoName(DownloadCacheFragment fragment, String previewVideoName) {
        fragment.previewVideoName = previewVideoName;
        return previewVideoName;
    }

    public static String setPreviewX5VideoName(DownloadCacheFragment fragment, String previewX5VideoName) {
        fragment.previewX5VideoName = previewX5VideoName;
        return previewX5VideoName;
    }

    /**
     * Closes the download helper for each preview name that is set and clears the name, so a later
     * onResume does not close it again.
     */
    private void stopX5Preview() {
        if (!TextUtils.isEmpty(previewX5VideoName)) {
            DownloadHelperManager.getInstance().closeDownloadHelper(previewX5VideoName);
            previewX5VideoName = "";
        }
        if (!TextUtils.isEmpty(previewVideoName)) {
            DownloadHelperManager.getInstance().closeDownloadHelper(previewVideoName);
            previewVideoName = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDownloadList();
        setListStatus();
        stopX5Preview();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops EventBus delivery first, then every transfer by task id, then every row view; the cast
     * assumes the container holds only DownloadItemView children.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (ListUtils.isNotEmpty(downloadingDataList)) {
            for (TorrentFileInfo torrentFileInfo : downloadingDataList) {
                DownloadUtil.stopDownload(torrentFileInfo.getTaskId());
            }
        }
        if (binding != null && binding.downloadContainer.getChildCount() > 0) {
            for (int i = 0; i < binding.downloadContainer.getChildCount(); i++) {
                DownloadItemView itemView = (DownloadItemView) binding.downloadContainer.getChildAt(i);
                if (itemView != null) {
                    itemView.stopDownload();
                }
            }
        }
    }


    /**
     * Builds a name list parallel to downloadingDataList so the returned index is valid for both
     * the list and the container; an empty or null name returns -1 instead of matching an entry
     * with an empty name.
     */
    private int findIndexByPath(TorrentFileInfo torrentInfo) {
        List<String> names = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            names.add(fileInfo.getmFileName());
        }
        return TextUtils.isEmpty(torrentInfo.getmFileName()) ? -1 : names.indexOf(torrentInfo.getmFileName());
    }

    /**
     * Same as findIndexByPath but matching by download URL; an empty or null URL returns -1.
     */
    private int findIndexByUrl(TorrentFileInfo torrentInfo) {
        List<String> urls = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            urls.add(fileInfo.getDownloadUrl());
        }
        return TextUtils.isEmpty(torrentInfo.getDownloadUrl()) ? -1 : urls.indexOf(torrentInfo.getDownloadUrl());
    }

    private int findIndexByPath(String fileName) {
        List<String> names = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            String name = fileInfo.getmFileName();
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        return names.indexOf(fileName);
    }

    private int findIndexByUrl(String url) {
        List<String> urls = new ArrayList<>();
        for (TorrentFileInfo fileInfo : downloadingDataList) {
            if (!TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                urls.add(fileInfo.getDownloadUrl());
            }
        }
        return urls.indexOf(url);
    }

    /**
     * 移除已完成的缓存条目
     */
    private void doDownloadComplete(DownloadParamsBean torrentInfo, DownloadItemView itemView) {
        if (binding == null) return;
        binding.downloadContainer.removeView(itemView);
        if (torrentInfo.isBt()) {
            int indexByPath = findIndexByPath(torrentInfo.getFileName());
            downloadingDataList.remove(indexByPath);
            saveTorrentFileNames.remove(torrentInfo.getFileName());
        } else {
            saveDownloadUrls.remove(torrentInfo.getDownloadUrl());
            int indexByUrl = findIndexByUrl(torrentInfo.getDownloadUrl());
            downloadingDataList.remove(indexByUrl);
        }

        binding.holderGroup.setVisibility(binding.downloadContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        binding.tvTip.setVisibility(downloadingDataList.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
