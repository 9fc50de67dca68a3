/*
 * Runs a single download through the engine behind XLTaskHelper, either as a torrent (BT) task or
 * as a plain URL task, and reports its progress to a DownloadResultCallback. startDownload or
 * restartDownload stores the DownloadParamsBean and asks for storage permission. Once permission
 * is granted, doDownload registers this helper with DownloadHelperManager under the file name and
 * starts a worker thread running BtDownloadRunnable or ThunderDownloadRunnable. Each runnable
 * polls the engine's task info about once a second and turns status codes 0 to 3 into listener
 * callbacks. Those callbacks update the shared status fields, save the task into JSON lists kept
 * in MMKV, post results to the UI thread, and restart the task after the first failures.
 */
package com.alveria.downloader.util.download;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alveria.downloader.MyApplication;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.ToastUtil;
import com.alveria.downloader.widgets.DownloadItemView;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One instance drives one download task. The Activity passed in is used for permission requests
 * and for posting callback results to the UI thread, and entry points such as startDownload and
 * restartDownload return early when it is null or finishing.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * Limit for downloadFailCount. With a value of 1, the first time a per-type fail counter
     * passes FAIL_RETRY_TIMES, downloadFailCount becomes 1 and the failure is reported at once.
     */
    private static final int FAIL_DOWNLOAD_TIMES = 1;
    /**
     * A per-type fail counter must exceed this value before a failure is final. Failures one and
     * two give counts 1 and 2, which are not greater than 2, so the task is restarted; the third
     * failure gives 3 and is reported.
     */
    private static final int FAIL_RETRY_TIMES = 2;
    /**
     * Poll limit shared by the connecting counter and the zero-speed counter in both runnables.
     * With one-second polls, fifteen status-0 polls in a row raise the counter to 15 and the
     * sixteenth fails the task, so connecting gives up after about fifteen seconds.
     */
    private static final int DOWNLOAD_RETRY_TIMES = 15;
    /**
     * Engine task id from addTorrentTask or addThunderTask. A value of -1 means the engine did not
     * create the task; both start methods then report an error and start no thread.
     */
    public long taskId;

    /**
     * 下载任务详情
     */
    private TorrentFileInfo curDownloadFileInfo;

    /**
     * 当前下载任务状态
     */
    private String curDownloadStatus;

    /**
     * 上次下载任务状态
     */
    private String lastDownloadStatus;
    /**
     * Replaced by startDownload and restartDownload. ThunderDownloadRunnable reads this field on
     * every poll instead of keeping its own copy.
     */
    private DownloadParamsBean downloadParamsBean;

    /**
     * 下载回调监听
     */
    private DownloadResultCallback downloadResultCallback;

    /**
     * 迅雷下载任务工作线程
     */
    private ThunderDownloadRunnable thunderDownloadRunnable;

    /**
     * BT任务下载工作线程
     */
    private BtDownloadRunnable btDownloadRunnable;
    /**
     * 下载任务线程
     */
    private Thread downloadThread;
    /**
     * Consecutive BT failures. It is reset only by a downloading callback with positive speed or
     * by the final failure, so restarts in between do not clear it.
     */
    private int btDownloadFailCount;
    /**
     * Same role as btDownloadFailCount, for URL tasks.
     */
    private int thunderDownloadFailCount;
    private boolean isPause;
    /**
     * Counts how often a per-type fail counter went past FAIL_RETRY_TIMES. It is reset together
     * with that counter on the final failure.
     */
    private int downloadFailCount;
    /**
     * Filled only while empty, so the first save path stays in use across restarts. URL tasks are
     * added to the engine with this directory.
     */
    private String saveDir;
    /**
     * Scratch key lists that saveDownloadList clears and refills on every call. It then searches
     * them to find the stored entry to replace.
     */
    private List<String> saveTorrentFileNames = new ArrayList<>();
    private List<String> saveDownloadUrls = new ArrayList<>();
    private Activity activity;
    /**
     * While this is true, saveDownloadList writes nothing, so repeated connecting polls leave the
     * stored lists alone. The complete, downloading and URL fail callbacks clear it first.
     */
    private boolean isConnecting;

    /**
     * Only stores the Activity; nothing starts until startDownload or restartDownload is called.
     */
    public DownloadHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reached when storage permission is refused from startDownload. Only a toast is shown and no
     * download starts.
     */
    private void onStartDownloadPermissionDenied(List<String> permissions) {
        ToastUtil.showToast(activity,"请授权相关权限再试");

    }

    /**
     * Permission was granted from startDownload, so the task starts straight away.
     */
    private void onStartDownloadPermissionGranted(List<String> permissions) {
        doDownload();
    }

    /**
     * Posted to the UI thread when addTorrentTask returns -1. The caller checks that
     * downloadResultCallback is set before posting.
     */
    private void dispatchBtDownloadError(TorrentFileInfo info){
        downloadResultCallback.downloadResult(info);
    }

    /**
     * URL-task counterpart, posted when addThunderTask returns -1.
     */
    private void dispatchThunderDownloadError(TorrentFileInfo info){
        downloadResultCallback.downloadResult(info);
    }

    /**
     * 刷新下载列表中对应任务的状态
     *
     * @param info 状态
     */
    private void changeDownloadStatus(TorrentFileInfo info) {
        //如果现在状态和上一次状态相同则直接返回,不用操作
        if (curDownloadStatus.equals(lastDownloadStatus)) {
            return;
        }
        // Stored before the list update so each status is applied once per change.
        // curDownloadStatus must already be set; every listener callback sets it before calling
        // this method.
        lastDownloadStatus = curDownloadStatus;
        // Works on the static list shown by DownloadingFragment. When that list is empty, nothing
        // is updated.
        if (ListUtils.isNotEmpty(DownloadingFragment.downloadingDataList)) {
            // Builds a key for each listed row: the torrent path for BT rows and the download URL
            // for the others. Rows with an empty key get no key.
            List<String> torrentPathList = new ArrayList<>();
            for (TorrentFileInfo listedInfo : DownloadingFragment.downloadingDataList) {
                if (listedInfo.isBT()) {
                    if (!TextUtils.isEmpty(listedInfo.getTorrentPath())) {
                        torrentPathList.add(listedInfo.getTorrentPath());
                    }
                } else {
                    if (!TextUtils.isEmpty(listedInfo.getDownloadUrl())) {
                        torrentPathList.add(listedInfo.getDownloadUrl());
                    }
                }
            }
            // The incoming info replaces the row whose key matches, so the fragment's list holds
            // the newest progress. For example, keys [p1, p2] and a BT info with torrent path p2
            // give index 1, and row 1 is overwritten. If nothing matches, the list stays as it
            // was.
            if (info.isBT()) {
                int index = torrentPathList.indexOf(info.getTorrentPath());
                if (index >= 0) {
                    DownloadingFragment.downloadingDataList.set(index, info);
                }
            } else {
                int index = torrentPathList.indexOf(info.getDownloadUrl());
                if (index >= 0) {
                    DownloadingFragment.downloadingDataList.set(index, info);
                }
            }
            for (TorrentFileInfo torrentFileInfo : DownloadingFragment.downloadingDataList) {
                if (!TextUtils.isEmpty(torrentFileInfo.getDownloadStatus()) && torrentFileInfo.getDownloadStatus().equals("下载中...")) {
                    break;
                }
            }
        }
    }

    private void clearCacheList(DownloadParamsBean downloadParamsBean) {
        String cachingListStr = MMKVUtils.get("SP_CACHING_LIST");
        List<TorrentFileInfo> torrentFileInfoList = GsonUtil.jsonToList(cachingListStr, TorrentFileInfo.class);
        if (ListUtils.isNotEmpty(torrentFileInfoList)) {
            for (int i = 0; i < torrentFileInfoList.size(); i++) {
                if (torrentFileInfoList.get(i).getmFileName().equals(downloadParamsBean.getFileName())) {
                    torrentFileInfoList.remove(i);
                }
            }
        }
        MMKVUtils.put("SP_CACHING_LIST", GsonUtil.GsonString(torrentFileInfoList));
    }

    /**
     * Drops any earlier worker thread first. The start methods only create a Thread when this
     * field is null, so they build a fresh one.
     */
    private void doDownload() {
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        // Registering under the file name lets startDownload find this helper later. It also lets
        // pauseDownload and failed starts close the helper by the same name.
        DownloadHelperManager.getInstance().addDownloadHelper(downloadParamsBean.getFileName(), this);
        if (downloadParamsBean != null) {
            if (downloadParamsBean.isBt()) {
                startDownloadBt();
            } else {
                if (!TextUtils.isEmpty(downloadParamsBean.getDownloadUrl()) && downloadParamsBean.getDownloadUrl().startsWith("thunder://")) {
                    String parserThunderUrl = XLDownloadManager.getInstance().parserThunderUrl(downloadParamsBean.getDownloadUrl());
                    if (parserThunderUrl.startsWith("magnet:?")) {
                        downloadParamsBean.setTorrentUrl(parserThunderUrl);
                        startDownloadBt();
                        return;
                    }
                }
                startDownloadThunder();
            }
        }
    }

    /**
     * 对下载任务信息进行赋值
     */
    private TorrentFileInfo getFileInfo(XLTaskInfo info, String savePath, int torrentPosition, int[] torrentPositions) {
        // Builds a new TorrentFileInfo from the engine snapshot on each poll. The torrent position
        // is written twice, and the parameter wins because it is set last; ThunderDownloadRunnable
        // passes -100, so URL entries carry -100.
        TorrentFileInfo fileInfo = new TorrentFileInfo();
        fileInfo.setmFileName(info.mFileName);
        fileInfo.setmFileSize(info.mFileSize);
        fileInfo.setmDownloadSize(info.mDownloadSize);
        fileInfo.setDownloadSpeed(info.mDownloadSpeed);
        fileInfo.setTaskId(info.mTaskId);
        // An empty save path falls back to the directory stored under DOWNLOAD_SAVE_PATH.
        fileInfo.setSavePath(TextUtils.isEmpty(savePath) ? MMKVUtils.get("DOWNLOAD_SAVE_PATH") : savePath);
        fileInfo.setPlayUrl(info.getLocalUrl());
        fileInfo.setTorrentPosition(info.getTorrentPosition());
        fileInfo.setDownloadUrl(info.getDownloadUrl());
        fileInfo.setDownloadStatus(info.getDownloadStatus());
        fileInfo.setBT(info.isBT());
        fileInfo.setCache(info.isCache());
        fileInfo.setTorrentPath(info.getTorrentPath());
        fileInfo.setTorrentPosition(torrentPosition);
        fileInfo.setTorrentPositions(torrentPositions);
        // Torrent URL and sub path are copied only when present; otherwise the new object keeps
        // its defaults.
        if (!TextUtils.isEmpty(info.getTorrentUrl())) {
            fileInfo.setTorrentUrl(info.getTorrentUrl());
        }
        if (!TextUtils.isEmpty(info.getSubPath())) {
            fileInfo.setmSubPath(info.getSubPath());
        }
        return fileInfo;
    }

    /**
     * Resets the engine with unInit followed by init, then stops every running download. Last, it
     * restarts this task with the current parameters through the permission flow.
     */
    private void initDownloadTask() {
        XLTaskHelper.unInit();
        XLTaskHelper.init(MyApplication.getContext());
        Log.i(TAG, "initDownloadTask: 重置下载器");
        DownloadUtil.stopAllDownload();
        restartDownload(downloadParamsBean);
    }

    /**
     * Picks the task directory: the bean's save path or the stored default, plus a folder named
     * after the file without its extension. For example, /sdcard/Download and BT file movie.mkv
     * give /sdcard/Download/movie. A BT task with a sub path is left unchanged, as is any path
     * that already contains the name. An empty name is contained in every string, so nothing is
     * appended; the name must not be null.
     */
    @NotNull
    private String initSavePath(DownloadParamsBean downloadParamsBean) {
        String savePath = downloadParamsBean.getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            savePath = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
        }
        if (downloadParamsBean.isBt()) {
            String fileName = downloadParamsBean.getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                int dotPos = fileName.lastIndexOf(".");
                if (dotPos >= 0) {
                    fileName = fileName.substring(0, dotPos);
                }
            }
            if (!savePath.contains(fileName) && TextUtils.isEmpty(downloadParamsBean.getSubPath())) {
                // Adds a separator only when it is missing, so /a/ and /a both become /a/movie.
                if (!savePath.endsWith("/")) {
                    savePath = savePath + "/";
                }
                savePath = savePath + fileName;
            }
        } else {
            // URL tasks use the name the engine derives from the download URL, not the bean's file
            // name.
            String fileName = XLTaskHelper.instance().getFileName(downloadParamsBean.getDownloadUrl());
            if (!TextUtils.isEmpty(fileName)) {
                int dotPos = fileName.lastIndexOf(".");
                if (dotPos >= 0) {
                    fileName = fileName.substring(0, dotPos);
                }
            }
            if (!savePath.contains(fileName) && !savePath.endsWith(fileName)) {
                if (!savePath.endsWith("/")) {
                    savePath = savePath + "/";
                }
                savePath = savePath + fileName;
            }
        }
        return savePath;
    }

    /**
     * Requests storage read and write access at runtime. A grant leads to doDownload; a refusal
     * only shows a toast. restartDownload posts this call to the UI thread.
     */
    private void requestStoragePermission() {
        AndPermission.with(activity).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onDenied(permissions -> {
            // 权限被拒绝
            onPermissionDenied(permissions);
        }).onGranted(permissions -> {
            // 权限通过
            onPermissionGranted(permissions);
        }).start();
    }

    private void onPermissionDenied(List<String> permissions) {
        ToastUtil.showToast(activity,"请授权相关权限再试");
    }

    private void onPermissionGranted(List<String> permissions) {
        doDownload();
    }

    /**
     * Starts a torrent task from the stored bean. curDownloadFileInfo is set before the engine
     * call, so pauseDownload and getCurDownloadFileInfo have an object even before the first poll.
     */
    private void startDownloadBt() {
        if (activity == null) {
            return;
        }
        int position = downloadParamsBean.getPosition();
        String fileName = downloadParamsBean.getFileName();
        String torrentPath = downloadParamsBean.getTorrentPath();
        int[] positions = downloadParamsBean.getPositions();
        boolean isCache = downloadParamsBean.isCache();
        String torrentUrl = downloadParamsBean.getTorrentUrl();
        String savePath = downloadParamsBean.getSavePath();
        String subPath = downloadParamsBean.getSubPath();
        curDownloadFileInfo = new TorrentFileInfo();
        curDownloadFileInfo.setmFileName(fileName);
        curDownloadFileInfo.setTorrentPath(torrentPath);
        curDownloadFileInfo.setTorrentPositions(positions);
        curDownloadFileInfo.setTorrentPosition(position);
        curDownloadFileInfo.setCache(isCache);
        curDownloadFileInfo.setSavePath(savePath);
        if (!TextUtils.isEmpty(subPath)) {
            curDownloadFileInfo.setmSubPath(subPath);
        }
        if (!TextUtils.isEmpty(torrentUrl)) {
            curDownloadFileInfo.setTorrentUrl(torrentUrl);
        }
        try {
            // Adds the torrent with the selected file indexes, then calls startDcdn for the single
            // chosen position.
            taskId = XLTaskHelper.instance().addTorrentTask(torrentPath, savePath, positions);
            XLTaskHelper.instance().startDcdn(taskId, position);
            Log.i(TAG, "startDownloadBt:开始BT下载 " + taskId);
            // The engine refused the torrent. The helper is removed from the manager, and an error
            // entry built from the bean is posted instead of starting a worker.
            if (taskId == -1) {
                DownloadHelperManager.getInstance().closeDownloadHelper(fileName);
                TorrentFileInfo torrentFileInfo = new TorrentFileInfo();
                torrentFileInfo.setmFileName(fileName);
                torrentFileInfo.setTorrentPath(torrentPath);
                torrentFileInfo.setTorrentPositions(positions);
                torrentFileInfo.setTorrentPosition(position);
                torrentFileInfo.setCache(isCache);
                torrentFileInfo.setSavePath(savePath);
                torrentFileInfo.setDownloading(false);
                torrentFileInfo.setBT(downloadParamsBean.isBt());
                if (!TextUtils.isEmpty(subPath)) {
                    torrentFileInfo.setmSubPath(subPath);
                }
                if (!TextUtils.isEmpty(torrentUrl)) {
                    torrentFileInfo.setTorrentUrl(torrentUrl);
                }
                torrentFileInfo.setDownloadStatus("下载错误");
                if (downloadResultCallback != null) {
                    activity.runOnUiThread(() -> dispatchBtDownloadError(torrentFileInfo));
                }
                return;
            }
            // The listener is called from inside run() on the worker thread. Each report helper is
            // therefore posted through runOnUiThread, and every other step here runs off the UI
            // thread.
            btDownloadRunnable = new BtDownloadRunnable(taskId, downloadParamsBean, new DownloadItemView.DownloadResultListener() {
                private void reportComplete(TorrentFileInfo torrentFileInfo) {
                    downloadResultCallback.downloadResult(torrentFileInfo);
                }

                private void reportConnecting(TorrentFileInfo torrentFileInfo) {
                    downloadResultCallback.downloadResult(torrentFileInfo);
                }

                private void reportFail(TorrentFileInfo torrentFileInfo) {
                    downloadResultCallback.downloadResult(torrentFileInfo);
                }

                private void reportDownloading(TorrentFileInfo torrentFileInfo) {
                    downloadResultCallback.downloadResult(torrentFileInfo);
                }

                // isConnecting is cleared before saving so that saveDownloadList does not skip the
                // write. Because the status is complete, the entry moves into the downloaded list.
                @Override
                public void downloadComplete(TorrentFileInfo torrentFileInfo) {
                    Log.i(TAG, "BtDownloadComplete: ");
                    isConnecting = false;
                    curDownloadStatus = "下载完成";
                    if (downloadResultCallback != null) {
                        activity.runOnUiThread(() -> reportComplete(torrentFileInfo));
                    }
                    saveDownloadList(torrentFileInfo);
                    changeDownloadStatus(torrentFileInfo);
                }

                // Saves before isConnecting is set, so the first connecting poll is written and
                // later ones are skipped until a downloading or complete callback clears the flag.
                // A null info keeps the previous curDownloadFileInfo.
                @Override
                public void downloadConnecting(TorrentFileInfo torrentFileInfo) {
                    curDownloadStatus = "连接中...";
                    isPause = false;
                    changeDownloadStatus(torrentFileInfo);
                    saveDownloadList(torrentFileInfo);
                    if (torrentFileInfo != null) {
                        curDownloadFileInfo = torrentFileInfo;
                    }
                    if (downloadResultCallback != null) {
                        activity.runOnUiThread(() -> reportConnecting(torrentFileInfo));
                    }
                    isConnecting = true;
                }

                // With FAIL_RETRY_TIMES at 2, the first two failures restart the task through
                // restartDownload. The third resets both counters, sets the failed status and
                // reports it. curDownloadFileInfo is non-null here because startDownloadBt set it.
                @Override
                public void downloadFail(TorrentFileInfo torrentFileInfo) {
                    Log.i(TAG, "BtDownloadFail: " + torrentFileInfo.getTaskId());
                    curDownloadFileInfo.setDownloading(false);
                    btDownloadFailCount++;
                    Log.i(TAG, "迅雷下载失败次数: " + btDownloadFailCount);
                    if (btDownloadFailCount > FAIL_RETRY_TIMES) {
                        downloadFailCount++;
                        Log.i(TAG, "迅雷下载失败重试次数: " + downloadFailCount);
                        if (downloadFailCount >= FAIL_DOWNLOAD_TIMES) {
                            btDownloadFailCount = 0;
                            downloadFailCount = 0;
                            curDownloadStatus = "下载失败";
                            isPause = true;
                            changeDownloadStatus(torrentFileInfo);
                            if (downloadResultCallback != null) {
                                activity.runOnUiThread(() -> reportFail(torrentFileInfo));
                            }
                        } else {
                            initDownloadTask();
                        }
                    } else {
                        isPause = true;
                        // restartDownload stops the current runnable and goes through the
                        // permission request again. After that, doDownload adds a new engine task.
                        restartDownload(downloadParamsBean);
                    }
                }

                // BtDownloadRunnable calls this only at positive speed, so each call also clears
                // the BT fail counter. The snapshot is kept for pauseDownload and the getters.
                @Override
                public void downloading(TorrentFileInfo torrentFileInfo) {
                    Log.i(TAG, "btDownloading: " + torrentFileInfo.getTaskId() + "  : " + torrentFileInfo.downloadSpeed);
                    curDownloadStatus = "下载中...";
                    isPause = false;
                    isConnecting = false;
                    curDownloadFileInfo = torrentFileInfo;
                    curDownloadFileInfo.setDownloading(true);
                    if (torrentFileInfo.downloadSpeed > 0) {
                        btDownloadFailCount = 0;
                    }
                    if (downloadResultCallback != null) {
                        activity.runOnUiThread(() -> reportDownloading(torrentFileInfo));
                    }
                    saveDownloadList(torrentFileInfo);
                    changeDownloadStatus(torrentFileInfo);
                }
            });
            // doDownload and restartDownload null this field first, so a new Thread wraps the new
            // runnable.
            if (downloadThread == null) {
                downloadThread = new Thread(btDownloadRunnable);
            }
            downloadThread.start();
            Log.i(TAG, "开始BT下载ThreadId: " + downloadThread.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a URL task. The engine derives the file name from the URL and it overwrites the
     * bean's name, so stored entries and the error entry use that name.
     */
    private void startDownloadThunder() {
        if (activity == null) {
            return;
        }
        String downloadUrl = downloadParamsBean.getDownloadUrl();
        String fileName = XLTaskHelper.instance().getFileName(downloadUrl);
        downloadParamsBean.setFileName(fileName);
        curDownloadFileInfo = new TorrentFileInfo();
        curDownloadFileInfo.setmFileName(fileName);
        curDownloadFileInfo.setDownloadUrl(downloadUrl);
        curDownloadFileInfo.setCache(downloadParamsBean.isCache());
        // The task is saved under saveDir, which startDownload or restartDownload fills, not under
        // the bean's save path.
        taskId = XLTaskHelper.instance().addThunderTask(downloadUrl, saveDir, fileName);
        // Same refusal handling as the BT path: close the helper, post an error entry and start no
        // thread.
        if (taskId == -1) {
            DownloadHelperManager.getInstance().closeDownloadHelper(fileName);
            TorrentFileInfo torrentFileInfo = new TorrentFileInfo();
            torrentFileInfo.setmFileName(fileName);
            torrentFileInfo.setDownloadUrl(downloadUrl);
            torrentFileInfo.setCache(downloadParamsBean.isCache());
            torrentFileInfo.setDownloading(false);
            torrentFileInfo.setBT(downloadParamsBean.isBt());
            torrentFileInfo.setDownloadStatus("下载错误");
            if (downloadResultCallback != null) {
                activity.runOnUiThread(() -> dispatchThunderDownloadError(torrentFileInfo));
            }
            return;
        }
        Log.i(TAG, "startDownloadThunder:开始迅雷下载 " + taskId);
        // Unlike the BT listener, connecting, completion and downloading here do not call
        // changeDownloadStatus. The fragment list is touched only on the final failure.
        thunderDownloadRunnable = new ThunderDownloadRunnable(taskId, saveDir, new DownloadItemView.DownloadResultListener() {
            private void reportComplete(TorrentFileInfo info) {
                downloadResultCallback.downloadResult(info);
            }

            private void reportConnecting(TorrentFileInfo info) {
                downloadResultCallback.downloadResult(info);
            }

            private void reportFail(TorrentFileInfo info) {
                downloadResultCallback.downloadResult(info);
            }

            private void reportDownloading(TorrentFileInfo info) {
                downloadResultCallback.downloadResult(info);
            }


            // isConnecting is cleared before saving so the completed entry is moved to the
            // downloaded list.
            @Override
            public void downloadComplete(TorrentFileInfo torrentFileInfo) {
                Log.i(TAG, "thunderDownloadComplete: ");
                isConnecting = false;
                curDownloadStatus = "下载完成";
                if (downloadResultCallback != null) {
                    activity.runOnUiThread(() -> reportComplete(torrentFileInfo));
                }
                saveDownloadList(torrentFileInfo);
            }

            // Saves before isConnecting becomes true, so only the first of a run of connecting
            // polls is written.
            @Override
            public void downloadConnecting(TorrentFileInfo torrentFileInfo) {
                isPause = false;
                if (torrentFileInfo != null) {
                    curDownloadFileInfo = torrentFileInfo;
                }
                curDownloadStatus = "连接中...";
                saveDownloadList(torrentFileInfo);
                isConnecting = true;
                if (downloadResultCallback != null) {
                    activity.runOnUiThread(() -> reportConnecting(torrentFileInfo));
                }
            }

            // Same rule as the BT listener: failures one and two restart the task, and the third
            // resets the counters and reports the failure.
            @Override
            public void downloadFail(TorrentFileInfo torrentFileInfo) {
                Log.i(TAG, "thunderDownloadFail: " + torrentFileInfo.getTaskId());
                thunderDownloadFailCount++;
                isConnecting = false;
                if (curDownloadFileInfo != null){
                    curDownloadFileInfo.setDownloading(false);
                }
                Log.i(TAG, "迅雷下载失败次数: " + thunderDownloadFailCount);
                if (thunderDownloadFailCount > FAIL_RETRY_TIMES) {
                    downloadFailCount++;
                    if (downloadFailCount >= FAIL_DOWNLOAD_TIMES) {
                        Log.i(TAG, "迅雷下载失败重试次数: " + downloadFailCount);
                        thunderDownloadFailCount = 0;
                        downloadFailCount = 0;
                        curDownloadStatus = "下载失败";
                        if (downloadResultCallback != null) {
                            activity.runOnUiThread(() -> reportFail(torrentFileInfo));
                        }
                        isPause = true;
                        changeDownloadStatus(torrentFileInfo);
                    } else {
                        initDownloadTask();
                    }
                } else {
                    isPause = true;
                    restartDownload(downloadParamsBean);
                }
            }

            // Called on every status-1 poll, including zero-speed ones, so the fail counter is
            // cleared only when the speed is positive.
            @Override
            public void downloading(TorrentFileInfo torrentFileInfo) {
                Log.i(TAG, "thunderDownloading: " + torrentFileInfo.getTaskId() + "  : " + torrentFileInfo.downloadSpeed);
                curDownloadStatus = "下载中...";
                isPause = false;
                isConnecting = false;
                curDownloadFileInfo = torrentFileInfo;
                curDownloadFileInfo.setDownloading(true);
                if (downloadResultCallback != null) {
                    activity.runOnUiThread(() -> reportDownloading(torrentFileInfo));
                }
                if (torrentFileInfo.downloadSpeed > 0) {
                    thunderDownloadFailCount = 0;
                }
                saveDownloadList(torrentFileInfo);
            }
        });
        // As in the BT path, a fresh Thread is created because the field was nulled before this
        // start.
        if (downloadThread == null) {
            downloadThread = new Thread(thunderDownloadRunnable);
        }
        Log.i(TAG, "开始Thunder下载ThreadId: " + downloadThread.getId());
        downloadThread.start();
    }

    /**
     * Holds the object built at start, then the one from each connecting or downloading callback.
     * It is null before any start.
     */
    public TorrentFileInfo getCurDownloadFileInfo() {
        return curDownloadFileInfo;
    }

    public DownloadParamsBean getDownloadParamsBean() {
        return downloadParamsBean;
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * Removes the engine task with its file, then deletes the directory at path as well.
     */
    public void deleteDownload(long taskId, String path) {
        XLTaskHelper.instance().deleteTaskAndFile(taskId, path);
        FileUtil.delDir(path);
    }

    /**
     * Does nothing before a start method has run. Otherwise it removes this helper from the
     * manager, interrupts the worker and stops the runnable matching the task type. setStop also
     * calls run, which returns at once because the loop sees the flag.
     */
    public void pauseDownload() {
        if (curDownloadFileInfo == null) {
            return;
        }
        Log.i(TAG, "pauseDownload: " + curDownloadFileInfo.getTaskId());
        DownloadHelperManager.getInstance().closeDownloadHelper(curDownloadFileInfo.getmFileName());
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        curDownloadFileInfo.setDownloading(false);
        curDownloadFileInfo.setDownloadStatus("下载暂停");
        // Either flag selects the BT runnable, checking both the stored info and the bean.
        if (curDownloadFileInfo.isBT() || downloadParamsBean.isBt()) {
            if (btDownloadRunnable != null) {
                btDownloadRunnable.setStop(true);
            }
        } else {
            if (thunderDownloadRunnable != null) {
                thunderDownloadRunnable.setStop(true);
            }
        }
        isPause = true;
    }

    /**
     * Restart path used by the failure callbacks, initDownloadTask, and startDownload for an
     * already registered task. It can run on the worker thread, so the permission request, and
     * doDownload after it, is posted to the UI thread.
     */
    public void restartDownload(DownloadParamsBean downloadParamsBean) {
        if (downloadParamsBean == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both runnables are stopped whatever the task type, so their poll loops exit on their
        // next check.
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (btDownloadRunnable != null) {
            btDownloadRunnable.setStop(true);
        }
        if (thunderDownloadRunnable != null) {
            thunderDownloadRunnable.setStop(true);
        }
        // A saveDir that is already set is kept, so a restart keeps the first directory.
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = downloadParamsBean.getSavePath();
        }
        // URL tasks get their file name re-derived from the URL before this bean replaces the
        // stored one.
        if (!downloadParamsBean.isBt()) {
            downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(downloadParamsBean.getDownloadUrl()));
        }
        this.downloadParamsBean = downloadParamsBean;
        downloadParamsBean.setDownloadStatus("连接中...");
        Log.i(TAG, "restartDownload: " + downloadParamsBean.getFileName());
        activity.runOnUiThread(this::requestStoragePermission);
    }

    /**
     * Saves one task snapshot. Nothing is written while isConnecting is set, or when the info is
     * marked as cache. A completed info goes into the downloaded list unless an entry with the
     * same file name is already there, and is then removed by name from the downloading list.
     */
    public void saveDownloadList(TorrentFileInfo torrentFileInfo) {
        if (!isConnecting && !torrentFileInfo.isCache()) {
            String downloadingList = MMKVUtils.get("SP_DOWNLOADING_LIST");
            List<TorrentFileInfo> torrentFileInfoList = GsonUtil.jsonToList(downloadingList, TorrentFileInfo.class);
            if (!TextUtils.isEmpty(torrentFileInfo.getDownloadStatus()) && torrentFileInfo.getDownloadStatus().equals("下载完成")) {
                // 存入完成列表
                String spFinishList = MMKVUtils.get("SP_DOWNLOADED_LIST");
                List<TorrentFileInfo> finishedTorrentFileInfoList = GsonUtil.jsonToList(spFinishList, TorrentFileInfo.class);
                List<String> fileNameList = new ArrayList<>();
                if (ListUtils.isNotEmpty(finishedTorrentFileInfoList)) {
                    for (TorrentFileInfo info : finishedTorrentFileInfoList) {
                        fileNameList.add(info.getmFileName());
                    }
                }
                if (!fileNameList.contains(torrentFileInfo.getmFileName())) {
                    finishedTorrentFileInfoList.add(torrentFileInfo);
                }
                MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(finishedTorrentFileInfoList));
                if (ListUtils.isNotEmpty(torrentFileInfoList)) {
                    for (int i = 0; i < torrentFileInfoList.size(); i++) {
                        if (!TextUtils.isEmpty(torrentFileInfoList.get(i).getmFileName()) &&
                                torrentFileInfoList.get(i).getmFileName().equals(torrentFileInfo.getmFileName())) {
                            torrentFileInfoList.remove(i);
                        }
                    }
                    MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(torrentFileInfoList));
                }
            } else {
                // Otherwise the entry is inserted or replaced in the downloading list. An empty or
                // missing list starts over with just this entry.
                if (!ListUtils.isNotEmpty(torrentFileInfoList)) {
                    torrentFileInfoList = new ArrayList<>();
                    torrentFileInfoList.add(torrentFileInfo);
                } else {
                    // Keys are file names when the incoming info is BT and URLs otherwise,
                    // collected from every stored entry. For example, stored URLs [u1, u2] and
                    // incoming u2 give index 1, so entry 1 is replaced; incoming u3 is appended.
                    saveTorrentFileNames.clear();
                    saveDownloadUrls.clear();
                    for (TorrentFileInfo info : torrentFileInfoList) {
                        if (torrentFileInfo.isBT()) {
                            if (!saveTorrentFileNames.contains(info.getmFileName())) {
                                saveTorrentFileNames.add(info.getmFileName());
                            }
                        } else {
                            if (!saveDownloadUrls.contains(info.getDownloadUrl())) {
                                saveDownloadUrls.add(info.getDownloadUrl());
                            }
                        }
                    }
                    if (torrentFileInfo.isBT()) {
                        if (!saveTorrentFileNames.contains(torrentFileInfo.getmFileName())) {
                            torrentFileInfoList.add(torrentFileInfo);
                        } else {
                            int index = saveTorrentFileNames.indexOf(torrentFileInfo.getmFileName());
                            if (index < saveTorrentFileNames.size() && torrentFileInfoList.size() > index) {
                                torrentFileInfoList.set(index, torrentFileInfo);
                            }
                        }
                    } else {
                        if (!saveDownloadUrls.contains(torrentFileInfo.getDownloadUrl())) {
                            torrentFileInfoList.add(torrentFileInfo);
                        } else {
                            int index = saveDownloadUrls.indexOf(torrentFileInfo.getDownloadUrl());
                            if (index < saveDownloadUrls.size() && torrentFileInfoList.size() > index) {
                                torrentFileInfoList.set(index, torrentFileInfo);
                            }
                        }
                    }
                }
                // Written back on every non-complete call, even when only a replacement took
                // place.
                MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(torrentFileInfoList));
            }
        }
    }

    public void setDownloadResultCallback(DownloadResultCallback downloadResultCallback) {
        this.downloadResultCallback = downloadResultCallback;
    }

    /**
     * Entry point for a new download. The computed save path is stored in the bean, while saveDir
     * keeps its first value.
     */
    public void startDownload(DownloadParamsBean downloadParamsBean) {
        if (downloadParamsBean == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.downloadParamsBean = downloadParamsBean;
        String savePath = initSavePath(downloadParamsBean);
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = savePath;
        }
        downloadParamsBean.setSavePath(savePath);
        Log.i(TAG, "startDownload: " + saveDir);
        // If a helper is already registered under this file name, it is closed and this helper
        // restarts the task with the cache flag cleared. Otherwise storage permission is
        // requested, and a grant runs doDownload.
        DownloadHelper downloadHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(downloadParamsBean.getFileName());
        if (downloadHelper != null) {
            DownloadHelperManager.getInstance().closeDownloadHelper(downloadParamsBean.getFileName());
            downloadParamsBean.setCache(false);
            restartDownload(downloadParamsBean);
        } else {
            AndPermission.with(activity).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onDenied(permissions -> {
                // 权限被拒绝
                onStartDownloadPermissionDenied(permissions);
            }).onGranted(permissions -> {
                // 权限通过
                onStartDownloadPermissionGranted(permissions);
            }).start();
        }
    }

    /**
     * Stops every engine task, not only this one, and interrupts this helper's worker.
     */
    public void stopAllDownload() {
        XLTaskHelper.instance().stopAllTask();
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
    }

    public void stopDcdn(long id, int position) {
        XLTaskHelper.instance().stopDcdn(id, position);
    }

    /**
     * Stops only the local work: it interrupts a live worker and flags both runnables. No engine
     * call is made here.
     */
    public void stopDownload() {
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
            Log.i(TAG, "stopDownloadThread: " + downloadThread.getId());
        }
        if (btDownloadRunnable != null) {
            btDownloadRunnable.setStop(true);
        }
        if (thunderDownloadRunnable != null) {
            thunderDownloadRunnable.setStop(true);
        }
    }

    /**
     * 停止传入id的下载
     */
    public void stopDownload(long id) {
        // Stops the local worker, then calls the engine stop and stopDcdn for the bean's position,
        // or position 0 when no bean is set. The runnables call this from their own thread when
        // giving up and, for BT, on completion.
        stopDownload();
        DownloadUtil.stopDownload(id);
        int position = 0;
        if (downloadParamsBean != null) {
            position = downloadParamsBean.getPosition();
        }
        DownloadUtil.stopDcdn(id, position);
        Log.i(TAG, "stopDownload: 停止下载 id:" + id + "   position:" + position);
    }

    /**
     * Deletes the files of every cached entry that has a save path, then empties SP_CACHING_LIST.
     * For BT entries the whole save directory is removed, and for each entry the file named after
     * it inside that path is deleted.
     */
    public static void clearCacheList() {
        String cacheListStr = MMKVUtils.get("SP_CACHING_LIST");
        if (!TextUtils.isEmpty(cacheListStr)) {
            List<TorrentFileInfo> torrentFileInfoList = GsonUtil.jsonToList(cacheListStr, TorrentFileInfo.class);
            if (ListUtils.isNotEmpty(torrentFileInfoList)) {
                for (TorrentFileInfo torrentFileInfo : torrentFileInfoList) {
                    String cacheSavePath = torrentFileInfo.getSavePath();
                    if (!TextUtils.isEmpty(cacheSavePath)) {
                        if (torrentFileInfo.isBT()) {
                            FileUtil.delDir(cacheSavePath);
                        }
                        DownloadUtil.deleteFile(new File(cacheSavePath, torrentFileInfo.getmFileName()).getPath());
                    }
                }
            }
        }
        // Written even when nothing was stored.
        MMKVUtils.put("SP_CACHING_LIST", "");
    }

    /**
     * Each report from this file reaches this callback on the UI thread.
     */
    public interface DownloadResultCallback {
        void downloadResult(TorrentFileInfo torrentFileInfo);
    }

    /**
     * Copies the bean's values when constructed, so later edits to the bean do not reach a running
     * poll loop.
     */
    public class BtDownloadRunnable implements Runnable {
        public long taskId;
        public String torrentPath;
        public int[] positions;
        public String torrentUrl;
        public boolean cache;
        public XLTaskInfo taskInfo;

        /**
         * 重试次数
         */
        public int retryCount;
        /**
         * Volatile because stop requests come from other threads while run() loops on the worker
         * thread.
         */
        public volatile boolean stopped;
        /**
         * Counts status-1 polls in a row with speed 0 or less. A positive speed or a connecting
         * poll resets it.
         */
        public int zeroSpeedCount;
        /**
         * Makes sure each runnable's first snapshot is saved once, whatever its status.
         */
        public boolean saved;
        public DownloadItemView.DownloadResultListener listener;
        public int position;
        public String fileName;
        public String savePath;
        public String subPath;

        public BtDownloadRunnable(long taskId, DownloadParamsBean downloadParamsBean, DownloadItemView.DownloadResultListener listener) {
            this.listener = listener;
            this.taskId = taskId;
            if (downloadParamsBean != null) {
                position = downloadParamsBean.getPosition();
                fileName = downloadParamsBean.getFileName();
                torrentPath = downloadParamsBean.getTorrentPath();
                torrentUrl = downloadParamsBean.getTorrentUrl();
                cache = downloadParamsBean.isCache();
                positions = downloadParamsBean.getPositions();
                savePath = downloadParamsBean.getSavePath();
                subPath = downloadParamsBean.getSubPath();
            }
        }


        @Override
        public void run() {
            // Polls until stopped. A null snapshot skips the rest of the loop, including the
            // sleep, and asks again at once.
            while (!stopped) {
                taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                if (taskInfo == null) {
                    continue;
                }
                // Overwrites the engine snapshot with this task's own identity and paths, so
                // getFileInfo builds an entry that matches the stored lists.
                taskInfo.mTaskId = taskId;
                taskInfo.setSavePath(savePath);
                taskInfo.setTorrentPosition(position);
                taskInfo.setTorrentPositions(positions);
                taskInfo.setBT(true);
                taskInfo.setCache(cache);
                taskInfo.mFileName = fileName;
                taskInfo.setTorrentPath(torrentPath);
                if (!TextUtils.isEmpty(torrentUrl)) {
                    taskInfo.setTorrentUrl(torrentUrl);
                }
                if (!TextUtils.isEmpty(subPath)) {
                    taskInfo.setSubPath(subPath);
                }
                TorrentFileInfo fileInfo = getFileInfo(taskInfo, savePath, position, positions);
                if (!saved) {
                    saved = true;
                    saveDownloadList(fileInfo);
                }
                if (listener != null) {
                    // Status values other than 0 to 3 skip straight to the sleep and the next
                    // poll.
                    switch (taskInfo.mTaskStatus) {
                        // 连接中
                        case 0:
                            // A connecting poll resets the zero-speed counter. Counter values 0 to
                            // 14 are incremented and reported as connecting; at 15 the engine task
                            // is stopped and the failure reported.
                            zeroSpeedCount = 0;
                            if (retryCount >= DOWNLOAD_RETRY_TIMES) {
                                Log.i(TAG, "重连失败");
                                // Calls the outer helper's stopDownload(long), which also marks
                                // this runnable stopped and interrupts the worker before the
                                // return.
                                stopDownload(taskId);
                                retryCount = 0;
                                listener.downloadFail(fileInfo);
                                fileInfo.setDownloadStatus("下载失败");
                                return;
                            } else {
                                Log.i(TAG, "bt重连: " + retryCount);
                                retryCount += 1;
                                fileInfo.setDownloadStatus("连接中...");
                                listener.downloadConnecting(fileInfo);
                            }
                            break;
                        // 下载中
                        case 1:
                            // Progress resets the connect counter. The size text uses the engine's
                            // byte count unless that is 0 or less and the file exists on disk. For
                            // example, an engine count of 0 and a 2048-byte file give the size
                            // formatted from 2048.
                            retryCount = 0;
                            String downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
                            String localFilePath = new File(fileInfo.getSavePath(), fileInfo.getmFileName()).getPath();
                            if (!TextUtils.isEmpty(localFilePath)) {
                                File file = new File(localFilePath);
                                if (file.exists() && file.isFile()) {
                                    String formatSize = FileUtil.getFormatSize(file.length());
                                    if (fileInfo.getmDownloadSize() <= 0) {
                                        downloadSize = formatSize;
                                    }
                                }
                            }
                            fileInfo.setDownloadSize(downloadSize);
                            // Zero-speed polls are not reported. After fifteen of them in a row,
                            // the sixteenth stops the task and reports failure.
                            if (taskInfo.mDownloadSpeed <= 0) {
                                if (zeroSpeedCount >= DOWNLOAD_RETRY_TIMES) {
                                    Log.i(TAG, "下载重试失败:" + taskId);
                                    stopDownload(taskId);
                                    fileInfo.setDownloadStatus("下载失败");
                                    zeroSpeedCount = 0;
                                    listener.downloadFail(fileInfo);
                                    return;
                                } else {
                                    zeroSpeedCount += 1;
                                    Log.i(TAG, "下载速度为0 ：" + zeroSpeedCount);
                                }
                            } else {
                                zeroSpeedCount = 0;
                                fileInfo.setDownloadStatus("下载中...");
                                listener.downloading(fileInfo);
                            }
                            break;
                        // 下载完成
                        case 2:
                            // Completion is reported before the engine task is stopped.
                            fileInfo.setDownloadComplete(true);
                            fileInfo.setDownloadStatus("下载完成");
                            listener.downloadComplete(fileInfo);
                            stopDownload(taskId);
                            return;
                        // 下载失败
                        case 3:
                            // An engine-reported failure ends the loop without stopping the engine
                            // task here. The listener decides whether to restart.
                            Log.i(TAG, "下载直接失败");
                            fileInfo.setDownloadStatus("下载失败");
                            listener.downloadFail(fileInfo);
                            return;
                        default:
                            break;
                    }
                }
                // The sleep sets the poll interval. An interrupt during it is printed, and the
                // loop checks stopped again.
                try {
                    if (!stopped) {
                        Thread.sleep(1 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Sets the flag, then calls run() on the caller's thread. With true the loop exits at
         * once; with false the caller's thread would start polling.
         */
        public void setStop(boolean stop) {
            this.stopped = stop;
            Log.i(TAG, "BtSetStop: " + taskId);
            this.run();
        }

    }

    /**
     * Poll loop for URL tasks. Unlike BtDownloadRunnable, it reads the outer downloadParamsBean on
     * every poll, so a bean replaced by restartDownload changes the URL and cache flag it reports.
     */
    public class ThunderDownloadRunnable implements Runnable {

        public long taskId;
        public volatile boolean stopped;
        public int connectRetryCount;
        public int zeroSpeedCount;
        public String fileName = "";
        public String saveDir;
        public boolean saved;
        public DownloadItemView.DownloadResultListener listener;

        /**
         * Reads the outer downloadParamsBean, which must be set. The file name stays empty when
         * the bean has no URL.
         */
        public ThunderDownloadRunnable(long taskId, String saveDir, DownloadItemView.DownloadResultListener listener) {
            this.zeroSpeedCount = 0;
            this.taskId = taskId;
            this.saveDir = saveDir;
            this.listener = listener;
            if (!TextUtils.isEmpty(downloadParamsBean.getDownloadUrl())) {
                fileName = XLTaskHelper.instance().getFileName(downloadParamsBean.getDownloadUrl());
                downloadParamsBean.setFileName(fileName);
            }
        }

        @Override
        public void run() {
            // Same polling scheme as the BT loop, including the immediate re-poll after a null
            // snapshot.
            while (!stopped) {
                XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                if (taskInfo == null) {
                    continue;
                }
                taskInfo.setDownloadUrl(downloadParamsBean.getDownloadUrl());
                taskInfo.mFileName = fileName;
                taskInfo.mTaskId = taskId;
                taskInfo.setCache(downloadParamsBean.isCache());
                taskInfo.setSavePath(saveDir);
                // URL tasks pass -100 and no positions, so every URL entry carries position -100.
                TorrentFileInfo fileInfo = getFileInfo(taskInfo, saveDir, -100, null);
                int status = taskInfo.mTaskStatus;
                if (!saved) {
                    saved = true;
                    saveDownloadList(fileInfo);
                }
                // 0 连接中, 1 下载中, 2 下载完成, 3 下载失败
                if (status == 0) {
                    // Fifteen connecting polls raise the counter, and the sixteenth stops the
                    // engine task and fails. This counter is not reset by a downloading poll.
                    if (connectRetryCount >= DOWNLOAD_RETRY_TIMES) {
                        stopDownload(taskId);
                        fileInfo.setDownloadStatus("下载失败");
                        connectRetryCount = 0;
                        listener.downloadFail(fileInfo);
                        return;
                    } else {
                        connectRetryCount += 1;
                        fileInfo.setDownloadStatus("连接中...");
                        if (listener != null) {
                            listener.downloadConnecting(fileInfo);
                        }
                    }
                } else if (status == 1) {
                    // Downloading is reported on every status-1 poll, even at zero speed, until
                    // fifteen zero-speed polls in a row have passed; the next one fails the task.
                    fileInfo.setDownloadStatus("下载中...");
                    String downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
                    String localFilePath = new File(fileInfo.getSavePath(), fileInfo.getmFileName()).getPath();
                    if (!TextUtils.isEmpty(localFilePath)) {
                        File file = new File(localFilePath);
                        if (file.exists() && file.isFile()) {
                            String formatSize = FileUtil.getFormatSize(file.length());
                            if (fileInfo.getmDownloadSize() <= 0) {
                                downloadSize = formatSize;
                            }
                        }
                    }
                    fileInfo.setDownloadSize(downloadSize);
                    if (taskInfo.mDownloadSpeed <= 0) {
                        if (zeroSpeedCount >= DOWNLOAD_RETRY_TIMES) {
                            stopDownload(taskId);
                            fileInfo.setDownloadStatus("下载失败");
                            zeroSpeedCount = 0;
                            listener.downloadFail(fileInfo);
                            return;
                        } else {
                            zeroSpeedCount += 1;
                        }
                    } else {
                        zeroSpeedCount = 0;
                    }
                    if (listener != null) {
                        listener.downloading(fileInfo);
                    }
                } else if (status == 2) {
                    // Completion returns without stopping the engine task here.
                    fileInfo.setDownloadComplete(true);
                    fileInfo.setDownloadStatus("下载完成");
                    if (listener != null) {
                        listener.downloadComplete(fileInfo);
                    }
                    return;
                } else if (status == 3) {
                    fileInfo.setDownloadStatus("下载失败");
                    if (listener != null) {
                        listener.downloadFail(fileInfo);
                    }
                    return;
                }

                try {
                    if (!stopped) {
                        Thread.sleep(1 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same behaviour as BtDownloadRunnable.setStop: the flag is set, then run() is entered on
         * the caller's thread.
         */
        public void setStop(boolean stop) {
            this.stopped = stop;
            Log.i(TAG, "ThunderSetStop: " + taskId);
            this.run();
        }
    }
}
