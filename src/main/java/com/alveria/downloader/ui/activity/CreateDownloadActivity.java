/*
 * Lets the user enter or receive a download address and turns it into download tasks announced
 * over the default EventBus. Plain addresses are posted at once as a thunder download event.
 * Magnet links, including thunder links that decode to one, are resolved through DownloadUtil into
 * a torrent file list shown in a ListDialog. From that list the user either queues chosen files or
 * previews one. A preview starts a cache download through DownloadHelper, whose progress callback
 * opens VideoPlayActivity once enough bytes arrive and then posts a cache event; isStartDownload,
 * isBtUrl, torrentPath and torrentFileInfos are shared by these flows.
 */
package com.alveria.downloader.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.databinding.ActivityCreateDownloadBinding;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.NetSpeed;
import com.alveria.downloader.util.download.DownloadHelper;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.widgets.dialog.ListDialog;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;
import com.yanzhenjie.permission.AndPermission;
import com.brariro.admanager.ADManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateDownloadActivity extends BaseActivity<ActivityCreateDownloadBinding> {

    private static final String TAG = "CreateDownloadActivity";
    /**
     * Starts as the "url" extra, is replaced by the trimmed input text in startDownload, and is
     * replaced again by the decoded magnet link when a thunder link decodes to one.
     */
    public String downloadUrl = "";
    private DownloadHelper downloadHelper;
    /**
     * True only while a torrent resolve is in flight, so repeated clicks are refused; cleared on
     * resolve success, on resolve failure and on any edit of the input.
     */
    private boolean isStartDownload;
    /**
     * Lets a preview open only once per preview request: reset to false on each preview click, set
     * true by the first progress report past the size threshold.
     */
    private boolean canStartPlay;
    private ListDialog listDialog;
    private long taskId;
    /**
     * Local path of the resolved torrent file, taken from the "path" extra or from a successful
     * resolve, and copied into every BT event built here.
     */
    private String torrentPath;
    private List<TorrentFileInfo> torrentFileInfos;
    /**
     * Whether the last address that passed the permission step was a magnet link; together with a
     * non-empty torrentFileInfos it makes the create button reopen the list instead of resolving
     * again.
     */
    private boolean isBtUrl;

    @Override
    public void initData() {
        listDialog = new ListDialog(this);
        actionBar.setTitle("新建下载任务");
        setStatusBarDarkMode(false);
        if (getIntent().getExtras() != null) {
            downloadUrl = getIntent().getExtras().getString("url");
            if (!TextUtils.isEmpty(downloadUrl)) {
                binding.etInput.setText(downloadUrl);//设置下载地址
            }
        }
        binding.tvCreate.setOnClickListener(this::onCreateClick);
        // For each chosen file, posts a BT start event unless its torrent path is already in
        // DownloadingFragment.torrentFileNames, in which case a toast shows instead; the closing
        // tip dialog appears even if every entry was skipped.
        listDialog.setBtnClickListener(new ListDialog.BtnClickListener() {
            @Override
            public void click(List<TorrentFileInfo> dataList) {
                listDialog.dismiss();
                for (int i = 0; i < dataList.size(); i++) {
                    if (DownloadingFragment.torrentFileNames.contains(dataList.get(i).getTorrentPath())) {
                        showToast("已存在下载任务");
                    } else {
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setKey("EVENT_KEY_START_DOWNLOAD_BT");
                        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
                        downloadParamsBean.setBt(true);
                        downloadParamsBean.setFileName(dataList.get(i).getmFileName());
                        downloadParamsBean.setSavePath(dataList.get(i).getSavePath());
                        // Uses the activity's torrent path when one is known, otherwise the path
                        // stored on the entry itself.
                        String path = TextUtils.isEmpty(torrentPath) ? dataList.get(i).getTorrentPath() : torrentPath;
                        downloadParamsBean.setTorrentPath(path);
                        downloadParamsBean.setPosition(dataList.get(i).getTorrentPosition());
                        downloadParamsBean.setPositions(dataList.get(i).getTorrentPositions());
                        downloadParamsBean.setTorrentUrl(dataList.get(i).getTorrentUrl());
                        downloadParamsBean.setSubPath(dataList.get(i).getmSubPath());
                        eventMessage.setObject(downloadParamsBean);
                        EventBus.getDefault().post(eventMessage);
                    }
                }
                showTipDialog("已添加到下载任务");
            }
        });

        // The positions sent are every index except the previewed one. A file already known to the
        // downloading list by name or URL gets its BT start event re-posted, the player opened at
        // once and a cache-clear request; any other file starts a cache download whose progress
        // arrives in onDownloadInfo.
        listDialog.setPreviewBtnClickListener(new ListDialog.PreviewBtnClickListener<TorrentFileInfo>() {
            @Override
            public void click(int position, TorrentFileInfo data) {
                showLoading();
                // Cleared so that onDownloadInfo can open the player for this new request.
                canStartPlay = false;
                int[] positions = getPositions(data.getTorrentPosition(), listDialog.getDataList());
                //开始下载
                DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
                downloadParamsBean.setBt(true);
                downloadParamsBean.setCache(true);
                downloadParamsBean.setPosition(data.getTorrentPosition());
                downloadParamsBean.setPositions(positions);
                downloadParamsBean.setTorrentPath(torrentPath);
                downloadParamsBean.setTorrentUrl(data.getTorrentUrl());
                downloadParamsBean.setFileName(data.getmFileName());
                downloadParamsBean.setSavePath(data.getSavePath());
                downloadParamsBean.setSubPath(data.getmSubPath());
                if (DownloadingFragment.torrentFileNames.contains(data.getmFileName())
                        || DownloadingFragment.thunderDownloadUrls.contains(data.getDownloadUrl())) {//已存在下载任务
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setKey("EVENT_KEY_START_DOWNLOAD_BT");
                    eventMessage.setObject(downloadParamsBean);
                    EventBus.getDefault().post(eventMessage);
                    dismissLoading();
                    openPreview(data);
                    checkCacheList(data);
                } else {
                    downloadHelper.startDownload(downloadParamsBean);
                }
            }
        });

        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit means the earlier resolve result no longer matches the address, so the
                // next create click resolves again instead of reusing the old list.
                isStartDownload = false;
                if (torrentFileInfos != null) {
                    torrentFileInfos.clear();
                }
            }
        });
        // Must run before any preview click, because the preview listener calls downloadHelper.
        initDownloadHelper();
        // The interstitial ad is requested only when the stored flag equals the string "true"; a
        // missing or different value skips it.
        if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
            getAd();
        }
    }

    @Override
    public ActivityCreateDownloadBinding createBinding() {
        return ActivityCreateDownloadBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public int getContentLayoutId(int layoutResID) {
        return R.layout.activity_create_download;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        // Reads the extras again on each resume, so a non-empty "data" list is shown again every
        // time the activity returns to the front.
        getIntentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the file list when the activity leaves the foreground, unless it is finishing.
        if (listDialog != null && !isFinishing()) {
            listDialog.dismiss();
        }
    }

    private void showListDialog() {
        dismissLoading();
        listDialog.show(binding.getRoot());
    }

    private void getIntentData() {
        // When the "data" list is non-empty, the loader shows and the list opens one second later
        // through showListDialog, which also hides the loader.
        if (extras != null) {
            torrentFileInfos = (List<TorrentFileInfo>) extras.getSerializable("data");
            torrentPath = extras.getString("path");
            if (ListUtils.isNotEmpty(torrentFileInfos)) {
                showLoading();
                listDialog.setData(torrentFileInfos);
                new Handler().postDelayed(this::showListDialog, 1000);
            }
        }
    }

    /**
     * A click is refused with a toast while a resolve runs. A resolved magnet list is reopened
     * directly. Otherwise the download starts at once on Wi-Fi, or after the user confirms on any
     * other network.
     */
    private void onCreateClick(View v) {

        if (isStartDownload) {
            showToast("下载任务进行中,不要重复点击");
            return;
        }
        if (ListUtils.isNotEmpty(torrentFileInfos) && isBtUrl) {
            listDialog.setData(torrentFileInfos);
            listDialog.show(binding.getRoot());
        } else {
            //检测网络
            if (NetSpeed.isWifi(this)) {
                startDownload();
            } else {
                showDialog("非WiFi网络,是否继续下载?", (dialog, which) -> startDownload());
            }
        }
    }

    private void initDownloadHelper() {
        downloadHelper = new DownloadHelper(this);
        downloadHelper.setDownloadResultCallback(taskInfo -> {
            onDownloadInfo(taskInfo);
        });
    }

    /**
     * Progress callback for preview downloads. A status of "下载错误" ends the preview with a toast.
     * Otherwise the first report with mDownloadSize above 20 while canStartPlay is false opens the
     * player; reports of 0, 16 and 48 bytes open it on the 48 report only, and later reports are
     * ignored until the next preview click.
     */
    private void onDownloadInfo(TorrentFileInfo taskInfo) {
        if ("下载错误".equals(taskInfo.getDownloadStatus())) {
            dismissLoading();
            showToast("预览失败,此资源可能已失效");
            return;
        }
        if (taskInfo.mDownloadSize > 20 && !canStartPlay) {
            // Appends a slash so openPreview can join save path and file name; "/sdcard/dl"
            // becomes "/sdcard/dl/".
            if (!taskInfo.getSavePath().endsWith("/")) {
                taskInfo.setSavePath(taskInfo.getSavePath() + "/");
            }
            taskId = taskInfo.getTaskId();
            dismissLoading();
            canStartPlay = true;
            openPreview(taskInfo);
            listDialog.dismiss();
            postCacheMessage(taskInfo);
        }
    }

    /**
     * Posts a BT cache event carrying the current download size. It returns early only when both
     * the file name and the download URL are already in DownloadingFragment; a match on just one
     * still posts.
     */
    private void postCacheMessage(TorrentFileInfo taskInfo) {
        if (DownloadingFragment.torrentFileNames.contains(taskInfo.getmFileName())
                && DownloadingFragment.thunderDownloadUrls.contains(taskInfo.getDownloadUrl())) {
            return;
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setKey("EVENT_KEY_START_CACHE_BT");
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setBt(true);
        downloadParamsBean.setCache(true);
        downloadParamsBean.setFileName(taskInfo.mFileName);
        downloadParamsBean.setTorrentPath(torrentPath);
        downloadParamsBean.setPosition(taskInfo.getTorrentPosition());
        downloadParamsBean.setPositions(taskInfo.getTorrentPositions());
        downloadParamsBean.setDownloadSize(taskInfo.getDownloadSize());
        downloadParamsBean.setTorrentUrl(taskInfo.getTorrentUrl());
        downloadParamsBean.setSavePath(taskInfo.getSavePath());
        downloadParamsBean.setSubPath(taskInfo.getmSubPath());
        eventMessage.setObject(downloadParamsBean);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Checks run in this order: repeated click, empty input, then an address type
     * DownloadUtil.isDownloadUrl rejects. Only then are storage permissions requested, with the
     * result routed to the two callbacks below. The trimmed text is stored first so those
     * callbacks use it.
     */
    private void startDownload() {
        downloadUrl = binding.etInput.getText().toString().trim();
        if (isStartDownload) {
            showToast("请不要重复点击");
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("请输入下载地址");
            return;
        }
        if (!DownloadUtil.isDownloadUrl(downloadUrl)) {
            showToast("抱歉,暂不支持此类型下载地址");
            return;
        }
        //检查权限
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onDenied(this::onStoragePermissionDenied)
                .onGranted(this::onStoragePermissionGranted)
                .start();
    }

    private void onStoragePermissionDenied(List<String> permissions) {
        showToast("请授予存储权限再试");
    }

    private void onStoragePermissionGranted(List<String> permissions) {
        // A thunder link is decoded first, and a decoded magnet link replaces downloadUrl and is
        // resolved as a torrent. If it does not decode to a magnet link, the thunder address falls
        // through and is queued as a plain download.
        if (downloadUrl.startsWith("thunder://")) {
            String url = XLDownloadManager.getInstance().parserThunderUrl(downloadUrl);
            if (!TextUtils.isEmpty(url) && url.startsWith("magnet:?")) {
                isBtUrl = true;
                downloadUrl = url;
                showLoading("解析中...");
                downloadTorrent();
                return;
            }
        }
        if (downloadUrl.startsWith("magnet:?")) {//种子地址下载
            isBtUrl = true;
            showLoading("解析中...");
            downloadTorrent();
            return;
        }
        // Non-magnet address: the file name comes from XLTaskHelper, the save path from the stored
        // setting, and the task is posted as a thunder event.
        isBtUrl = false;
        //非bt种子下载地址
        EventMessage eventMessage = new EventMessage();
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setDownloadUrl(downloadUrl);
        downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(downloadUrl));
        downloadParamsBean.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        eventMessage.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
        eventMessage.setObject(downloadParamsBean);
        EventBus.getDefault().post(eventMessage);
        showTipDialog("已添加到下载任务");
    }

    private void downloadTorrent() {
        // Set before the asynchronous resolve so repeated clicks are refused until downloadFail or
        // downloadSuccess clears it.
        isStartDownload = true;
        DownloadUtil.downloadTorrent(this, downloadUrl, new DownloadUtil.BtDownloadCallback() {
            @Override
            public void connecting() {
            }

            @Override
            public void downloadFail(XLTaskInfo xlTaskInfo, String msg) {
                dismissLoading();
                isStartDownload = false;
            }

            @Override
            public void downloadSuccess(List<TorrentFileInfo> mContent, String torrentSavePath, String savePath) {
                // Returns early when the binding root is null.
                if (binding.getRoot() == null) return;
                dismissLoading();
                torrentPath = torrentSavePath;
                isStartDownload = false;
                torrentFileInfos = mContent;
                // Tags each entry with the source link, its index, the torrent file path, the
                // other indices and the save path, so the dialog listeners can build a
                // DownloadParamsBean from the entry alone.
                for (int i = 0; i < mContent.size(); i++) {
                    mContent.get(i).setTorrentUrl(downloadUrl);
                    mContent.get(i).setTorrentPosition(i);
                    mContent.get(i).setTorrentPath(torrentSavePath);
                    mContent.get(i).setTorrentPosition(i);
                    mContent.get(i).setTorrentPositions(getPositions(i, mContent));
                    mContent.get(i).setSavePath(savePath);
                }
                listDialog.setData(mContent);
                listDialog.show(binding.getRoot());
            }

            @Override
            public void downloading(long totalSize) {
            }
        });
    }

    /**
     * Returns every index except curPosition; curPosition 1 in a list of 4 gives {0, 2, 3}. A
     * single-entry list returns {0} rather than an empty array, and an empty list gives an empty
     * array.
     */
    private int[] getPositions(int curPosition, List<TorrentFileInfo> mContent) {
        List<Integer> positions = new ArrayList<>();
        if (mContent.size() == 1) {
            return new int[]{0};
        }
        for (int i = 0; i < mContent.size(); i++) {
            if (curPosition != i) {
                positions.add(i);
            }
        }
        return positions.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Gives other code access to the given activity's list dialog.
     */
    public static ListDialog getListDialog(CreateDownloadActivity createDownloadActivity) {
        return createDownloadActivity.listDialog;
    }

    /**
     * Joins save path, the optional sub path (with a slash added if missing) and the file name;
     * "/dl/" + "Season1" + "ep1.mp4" gives "/dl/Season1/ep1.mp4". The result is passed through
     * XLTaskHelper.getLocalUrl, and VideoPlayActivity opens with url, title, task id and quitStop
     * set to true.
     */
    private String openPreview(TorrentFileInfo taskInfo) {
        String url = taskInfo.getSavePath() + taskInfo.getmFileName();
        String subPath = taskInfo.getmSubPath();
        if (!TextUtils.isEmpty(subPath)) {
            if (!subPath.endsWith("/")) {
                subPath = subPath + "/";
            }
            url = taskInfo.getSavePath() + subPath + taskInfo.getmFileName();
        }
        url = XLTaskHelper.instance().getLocalUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", taskInfo.getmFileName());
        bundle.putLong("taskId", taskInfo.getTaskId());
        bundle.putBoolean("quitStop", true);
        startActivity(VideoPlayActivity.class, bundle);
        return url;
    }

    /**
     * Posts a cache-clear event carrying the whole file entry; a null entry does nothing.
     */
    private void checkCacheList(TorrentFileInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        Log.i(TAG, "checkCacheList: " + taskInfo.getSavePath());
        EventMessage eventMessage = new EventMessage();
        eventMessage.setObject(taskInfo);
        eventMessage.setKey("EVENT_KEY_CLEAR_CACHE");
        EventBus.getDefault().post(eventMessage);
    }

    private void getAd() {
        ADManager.getInstance().getInsetscreenAd(this);
    }
}
