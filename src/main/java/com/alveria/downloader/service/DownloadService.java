/*
 * Runs a bound Android service that starts torrent (BT) and link downloads through DownloadUtil
 * and turns each progress callback from the download library into a TorrentFileInfo sent to a
 * listener the caller supplied. Clients bind, get this instance from DownloadBinder, then call
 * downloadBtFile or downloadThunder. The arguments of the latest start are kept in
 * downloadParamsBean so restartDownload can replay them after a failure, with per-kind fail
 * counters limiting retries. A second path keeps parallel lists of task ids and URLs, polls each
 * task once a second and maps its status code to status text in updateInfo, with paused URLs held
 * aside.
 */
package com.alveria.downloader.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.util.download.DownloadUtil;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * One binder serves every onBind call, so all clients share this single service instance
     * together with its callbacks and retry counters.
     */
    private DownloadBinder downloadBinder = new DownloadBinder();
    /**
     * Id of the latest BT task from DownloadUtil; if starting throws, the assignment is skipped
     * and the previous id stays here and is returned.
     */
    public long btTaskId = 0;
    public long thunderTaskId = 0;
    private Callback mCallback;
    private DownloadCallback thunderDownloadCallback;
    /**
     * Arguments of the latest start call, replaced by each downloadBtFile or downloadThunder;
     * restartDownload reads isBt here to choose which start to repeat.
     */
    private DownloadParamsBean downloadParamsBean;
    /**
     * Activity from the last BT start, passed again by restartDownload.
     */
    private Activity activity;
    /**
     * Torrent paths of BT tasks that have reported connecting and not yet finished, added at most
     * once each thanks to the contains check.
     */
    private List<String> downloadingTaskList = new ArrayList<>();
    /**
     * URLs paused through pauseDownload; updateInfo reports these as paused whatever their status
     * code, until handleTaskParams registers the URL again.
     */
    private List<String> pausedTaskList = new ArrayList<>();
    /**
     * Parallel with downloadingTaskUrls: index i of one list belongs to index i of the other, so
     * every change must keep both aligned. Copy-on-write lets the polling thread read while other
     * threads change them.
     */
    private volatile CopyOnWriteArrayList<Long> downloadingTaskIds = new CopyOnWriteArrayList<>();
    private volatile CopyOnWriteArrayList<String> downloadingTaskUrls = new CopyOnWriteArrayList<>();
    private DownloadResultCallback downloadResultCallback;
    /**
     * When non-null, updateInfo reports every task whose URL differs from this one as paused.
     */
    private String curDownloadUrl;
    /**
     * Number of failures retried before giving up. With 2, a run of failures goes 1 (restart), 2
     * (restart), 3 (greater than 2, report failure and stop), so a task gets three attempts.
     */
    private final int FAIL_RETRY_COUNT = 2;
    /**
     * Reset to zero whenever a progress callback reports a positive speed, so only failures with
     * no progress between them count toward the limit.
     */
    private int btDownloadFailCount = 0;
    private int thunderDownloadFailCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; EventBus delivers to getFileDownloadEvent only
        // while this service is registered.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return downloadBinder;
    }

    /**
     * 下载BT 的 TorrentFile文件
     */
    public long downloadBtFile(Activity activity, final int position, int[] positions, final String torrentPath, final String fileName) {

        // This overload records no single position and no result callback, so progress goes to
        // whatever downloadResultCallback was set earlier; failures here are reported at once
        // without retry.
        downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setFileName(fileName);
        downloadParamsBean.setTorrentPath(torrentPath);
        downloadParamsBean.setPositions(positions);
        downloadParamsBean.setBt(true);

        this.activity = activity;
        try {
            // One TorrentFileInfo per start call, overwritten by every callback of this task, so
            // the listener receives the same object each time.
            final TorrentFileInfo fileInfo = new TorrentFileInfo();
            // DownloadUtil starts the task and returns its id; the callbacks arrive later, each
            // with a fresh XLTaskInfo snapshot.
            btTaskId = DownloadUtil.downloadBtFile(activity, torrentPath, position, positions, new DownloadUtil.FileDownloadCallback() {
                @Override
                public void downloading(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadBT: speed: " + taskInfo.mDownloadSpeed + "  allSize:  " + taskInfo.mFileSize +
                            "   curFileSize: " + taskInfo.mDownloadSize);
                    setBTDownloadingData(taskInfo, fileInfo, fileName, torrentPath);
                }

                @Override
                public void connecting(XLTaskInfo taskInfo) {
                    setBTDownloadingData(taskInfo, fileInfo, fileName, torrentPath);
                    if (!downloadingTaskList.contains(fileInfo.getTorrentPath())) {
                        downloadingTaskList.add(fileInfo.getTorrentPath());
                    }
                }

                @Override
                public void downloadComplete(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadComplete:   " + taskInfo.getDownloadUrl());
                    setBTDownloadedData(taskInfo, fileInfo, fileName, torrentPath);
                }

                @Override
                public void downloadSuccess(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadBT Success:   " + taskInfo.getDownloadUrl());
                    setBTDownloadedData(taskInfo, fileInfo, fileName, torrentPath);
                    downloadingTaskList.remove(fileInfo.getTorrentPath());
                }

                @Override
                public void downloadFail(XLTaskInfo taskInfo, String error) {
                    Log.i(TAG, "downloadBT: error:  " + error);
                    setBTDownloadFailData(taskInfo, fileInfo, fileName, torrentPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return btTaskId;
    }

    /**
     * Returns the live list itself, so the caller sees later additions and removals.
     */
    public List<String> getDownloadingTaskList() {
        return downloadingTaskList;
    }

    /**
     * Copies the task snapshot into the shared fileInfo, taking the file name and torrent path
     * from the start arguments and the status text from the task, then reports it with complete
     * set to false.
     */
    private void setBTDownloadingData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo, String fileName, String torrentPath) {
        fileInfo.setmFileName(fileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPath(torrentPath);
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setBT(true);

        fileInfo.setDownloadStatus(taskInfo.getDownloadStatus());
        if (downloadResultCallback != null) {
            downloadResultCallback.btDownloading(fileInfo, false);
        }
    }

    private void setBTDownloadFailData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo, String fileName, String torrentPath) {
        fileInfo.setmFileName(fileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPath(torrentPath);
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setBT(true);

        // Fixed failed status text replaces whatever status the task carried.
        fileInfo.setDownloadStatus("下载失败");
        if (downloadResultCallback != null) {
            downloadResultCallback.btDownloadFail(fileInfo);
        }
    }

    /**
     * Same copy as the downloading case, but marks the info complete and passes complete as true.
     */
    private void setBTDownloadedData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo, String fileName, String torrentPath) {
        fileInfo.setmFileName(fileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPath(torrentPath);
        fileInfo.setDownloadComplete(true);
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setBT(true);

        fileInfo.setDownloadStatus(taskInfo.getDownloadStatus());
        if (downloadResultCallback != null) {
            downloadResultCallback.btDownloading(fileInfo, true);
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver EventMessage posts here on the main thread, whatever
     * thread posted them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileDownloadEvent(EventMessage message) {
        TorrentFileInfo fileInfo = new TorrentFileInfo();

        switch (message.getKey()) {
            case "EVENT_KEY_START_DOWNLOAD_THUNDER":
                break;
        }

    }

    /**
     * Starts a link download, naming it from the URL via getFileName. Clearing the fail count
     * makes a fresh start begin at zero; restartDownload restores the old count right after this
     * returns.
     */
    public long downloadThunder(Activity activity, final String downloadUrl, DownloadCallback callback) {
        downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(downloadUrl));
        downloadParamsBean.setDownloadUrl(downloadUrl);

        thunderDownloadCallback = callback;

        thunderDownloadFailCount = 0;
        final TorrentFileInfo fileInfo = new TorrentFileInfo();
        thunderTaskId = DownloadUtil.downloadThunder(activity, downloadUrl, new DownloadUtil.FileDownloadCallback() {
            @Override
            public void downloading(final XLTaskInfo taskInfo) {
                Log.i(TAG, "downloadingThunder speed : " + taskInfo.mDownloadSpeed);
                // The status text is written into taskInfo first because setThunderDownloadingData
                // copies its status from there.
                taskInfo.setDownloadStatus("下载中...");
                setThunderDownloadingData(taskInfo, fileInfo);
                // Any progress clears the counter: fail, fail, progress with speed 5, fail leaves
                // the count at 1, not 3.
                if (taskInfo.mDownloadSpeed > 0) {
                    thunderDownloadFailCount = 0;
                }
            }

            @Override
            public void connecting(XLTaskInfo taskInfo) {
                Log.i(TAG, "downloadingThunderConnecting ");
                taskInfo.setDownloadStatus("连接中...");
                setThunderDownloadingData(taskInfo, fileInfo);
            }

            @Override
            public void downloadComplete(XLTaskInfo taskInfo) {
                taskInfo.setDownloadStatus("下载完成");
                setThunderDownloadingData(taskInfo, fileInfo);
            }

            @Override
            public void downloadSuccess(XLTaskInfo taskInfo) {
                taskInfo.setDownloadStatus("下载完成");
                setThunderDownloadedData(taskInfo, fileInfo);
            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String error) {
                // Counted before the check, so the third failure in a row makes 3, which exceeds
                // FAIL_RETRY_COUNT and ends the task; the first and second restart it.
                thunderDownloadFailCount++;
                Log.e(TAG, "downloadThunderFail: " + thunderDownloadFailCount);
                if (thunderDownloadFailCount > FAIL_RETRY_COUNT) {
                    taskInfo.setDownloadStatus("下载失败");
                    setThunderDownloadFailData(taskInfo, fileInfo);
                    // Stops by the id from the callback and clears the counter, so a later manual
                    // start begins again at zero.
                    DownloadUtil.stopDownload(taskInfo.mTaskId);
                    thunderDownloadFailCount = 0;
                } else {
                    // Starts a new task with the saved arguments; the new id replaces
                    // thunderTaskId while this counter value is kept.
                    restartDownload();
                }
            }
        });

        return thunderTaskId;
    }

    /**
     * Takes the file name from the task rather than from the start arguments; used for connecting,
     * downloading and downloadComplete, none of which mark the info complete.
     */
    private void setThunderDownloadingData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo) {
        fileInfo.setmFileName(taskInfo.mFileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setDownloadUrl(taskInfo.getDownloadUrl());
        fileInfo.setDownloadStatus(taskInfo.getDownloadStatus());
        if (thunderDownloadCallback != null) {
            thunderDownloadCallback.result(fileInfo);
        }
    }

    /**
     * Reports failure through the same result method as progress; the listener tells it apart only
     * by the failed status text.
     */
    private void setThunderDownloadFailData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo) {
        fileInfo.setmFileName(taskInfo.mFileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setDownloadUrl(taskInfo.getDownloadUrl());
        fileInfo.setDownloadStatus("下载失败");
        if (thunderDownloadCallback != null) {
            thunderDownloadCallback.result(fileInfo);
        }
    }

    /**
     * The only link path that marks the info complete, reached from downloadSuccess.
     */
    private void setThunderDownloadedData(final XLTaskInfo taskInfo, TorrentFileInfo fileInfo) {
        fileInfo.setmFileName(taskInfo.mFileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setDownloadComplete(true);
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setDownloadUrl(taskInfo.getDownloadUrl());
        fileInfo.setDownloadStatus(taskInfo.getDownloadStatus());
        if (thunderDownloadCallback != null) {
            thunderDownloadCallback.result(fileInfo);
        }
    }

    /**
     * Starts a background thread and returns infoList at once, before the thread has done
     * anything. The thread loops until interrupted: for each tracked id it fetches the task,
     * stamps savePath, name and URL, hands it to updateInfo, then sleeps one second, so with three
     * tasks each one is refreshed about every three seconds.
     */
    private List<TorrentFileInfo> getDownloadFileInfo(final String savePath, DownloadCallback callback) {
        final List<TorrentFileInfo> infoList = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        if (downloadingTaskIds.size() > 0) {
                            for (int i = 0; i < downloadingTaskIds.size(); i++) {
                                // Ids and URLs are read from separate lists at the same index,
                                // which holds only while the two lists stay aligned.
                                XLTaskInfo info = XLTaskHelper.instance().getTaskInfo(downloadingTaskIds.get(i));
                                info.setSavePath(savePath);
                                // Name and URL are overwritten only when the parallel URL entry is
                                // non-empty; otherwise the library's own values stay.
                                if (!TextUtils.isEmpty(downloadingTaskUrls.get(i))) {
                                    info.mFileName = XLTaskHelper.instance().getFileName(downloadingTaskUrls.get(i));
                                    info.setDownloadUrl(downloadingTaskUrls.get(i));
                                }
                                updateInfo(info);
                                Thread.sleep(1000);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return infoList;
    }

    /**
     * Builds a new object on every call, unlike the start paths, which reuse one object per task.
     */
    private TorrentFileInfo getFileInfo(XLTaskInfo taskInfo) {
        TorrentFileInfo fileInfo = new TorrentFileInfo();
        fileInfo.setmFileName(taskInfo.mFileName);
        fileInfo.setmFileSize(taskInfo.mFileSize);
        fileInfo.setmDownloadSize(taskInfo.mDownloadSize);
        fileInfo.setDownloadSpeed(taskInfo.mDownloadSpeed);
        fileInfo.setTaskId(taskInfo.mTaskId);
        fileInfo.setSavePath(taskInfo.getSavePath());
        fileInfo.setPlayUrl(taskInfo.getLocalUrl());
        fileInfo.setTorrentPosition(taskInfo.getTorrentPosition());
        fileInfo.setDownloadUrl(taskInfo.getDownloadUrl());
        fileInfo.setDownloadStatus(taskInfo.getDownloadStatus());
        return fileInfo;
    }

    /**
     * Only entries whose "taskId" value is a Long are taken; an Integer or missing value skips the
     * entry. A known URL gets its id replaced at the same index, and a new URL is appended to both
     * lists. Example: urls [a, b], ids [1, 2] and entry {taskId 5, url b} give ids [1, 5].
     */
    private void handleTaskParams(CopyOnWriteArrayList<ConcurrentHashMap<String, Object>> taskList) {
        if (taskList != null && taskList.size() > 0) {
            for (ConcurrentHashMap<String, Object> info : taskList) {
                if (info.get("taskId") != null && info.get("taskId") instanceof Long) {
                    long taskId = (long) info.get("taskId");
                    String url = (String) info.get("url");
                    if (downloadingTaskUrls.contains(url)) {
                        int index = downloadingTaskUrls.indexOf(url);
                        downloadingTaskIds.set(index, taskId);
                    } else {
                        downloadingTaskUrls.add(url);
                        downloadingTaskIds.add(taskId);
                    }
                    // Re-registering a URL lifts its paused state, so polling reports its real
                    // status again.
                    pausedTaskList.remove(url);
                }
            }
        }
    }

    /**
     * Null input is ignored. The paused check comes first and overrides the status code. Otherwise
     * code 0 means connecting, 1 downloading, 2 complete and 3 failed; any other code sends no
     * callback and keeps the task's own status text.
     */
    public void updateInfo(XLTaskInfo info) {
        if (info != null) {
            TorrentFileInfo fileInfo = getFileInfo(info);
            fileInfo.setDownloadUrl(info.getDownloadUrl());
            fileInfo.mFileName = info.mFileName;
            fileInfo.setSavePath(info.getSavePath());
            int downloadStatusCode = info.mTaskStatus;
            // With curDownloadUrl set to a and this task's URL b, the task is reported as paused
            // even though it is not in pausedTaskList.
            if (pausedTaskList.contains(fileInfo.getDownloadUrl()) || (curDownloadUrl != null && !curDownloadUrl.equals(fileInfo.getDownloadUrl()))) {
                fileInfo.setDownloadStatus("下载暂停");
                if (downloadResultCallback != null) {
                    downloadResultCallback.thunderDownloading(fileInfo, false);
                }
            } else {
                //非手动暂停时再获取状态
                if (downloadStatusCode == 0) {
                    fileInfo.setDownloadStatus("连接中...");
                    if (downloadResultCallback != null) {
                        downloadResultCallback.thunderDownloading(fileInfo, false);
                    }
                } else if (downloadStatusCode == 1) {
                    fileInfo.setDownloadStatus("下载中...");
                    if (downloadResultCallback != null) {
                        downloadResultCallback.thunderDownloading(fileInfo, false);
                    }
                } else if (downloadStatusCode == 2) {
                    fileInfo.setDownloadComplete(true);
                    fileInfo.setDownloadStatus("下载完成");
                    if (downloadResultCallback != null) {
                        downloadResultCallback.thunderDownloading(fileInfo, true);
                    }
                    // Returning here skips the status log that the other codes reach.
                    return;
                } else if (downloadStatusCode == 3) {
                    fileInfo.setDownloadStatus("下载失败");
                    if (downloadResultCallback != null) {
                        downloadResultCallback.thunderDownloading(fileInfo, false);
                    }
                }
                Log.i(TAG, "downloadStatus: " + fileInfo.getDownloadStatus());
            }
        }
    }

    /**
     * Stops the task, then moves its URL to the paused list. The URL is taken and removed by index
     * before the id is removed, since the index is lost afterwards. remove(taskId) boxes the long
     * and removes by value, not by position; an unknown id only stops the task.
     */
    public void pauseDownload(long taskId) {
        DownloadUtil.stopDownload(taskId);
        if (downloadingTaskIds.indexOf(taskId) >= 0) {
            pausedTaskList.add(downloadingTaskUrls.get(downloadingTaskIds.indexOf(taskId)));
            downloadingTaskUrls.remove(downloadingTaskIds.indexOf(taskId));
        }
        downloadingTaskIds.remove(taskId);
    }

    /**
     * Stores the position and result callback so restartDownload can replay this exact call, and
     * clears the BT fail count for a fresh start.
     */
    public long downloadBtFile(Activity activity, final int position, int[] positions, final String torrentPath, final String fileName, DownloadResultCallback callback) {
        downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setFileName(fileName);
        downloadParamsBean.setTorrentPath(torrentPath);
        downloadParamsBean.setPositions(positions);
        downloadParamsBean.setPosition(position);
        downloadParamsBean.setBt(true);

        btDownloadFailCount = 0;
        this.activity = activity;
        this.downloadResultCallback = callback;

        try {
            final TorrentFileInfo fileInfo = new TorrentFileInfo();
            btTaskId = DownloadUtil.downloadBtFile(activity, torrentPath, position, positions, new DownloadUtil.FileDownloadCallback() {
                @Override
                public void downloading(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadingBT: speed: " + taskInfo.mDownloadSpeed + "  allSize:  " + taskInfo.mFileSize +
                            "   curFileSize: " + taskInfo.mDownloadSize);
                    setBTDownloadingData(taskInfo, fileInfo, fileName, torrentPath);
                    if (taskInfo.mDownloadSpeed > 0) {
                        btDownloadFailCount = 0;
                    }
                }

                @Override
                public void connecting(XLTaskInfo taskInfo) {
                    setBTDownloadingData(taskInfo, fileInfo, fileName, torrentPath);
                    if (!downloadingTaskList.contains(fileInfo.getTorrentPath())) {
                        downloadingTaskList.add(fileInfo.getTorrentPath());
                    }
                }

                @Override
                public void downloadComplete(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadBTComplete:   " + taskInfo.getDownloadUrl());
                    setBTDownloadedData(taskInfo, fileInfo, fileName, torrentPath);

                    // Unlike the five-argument overload, completion here also drops the torrent
                    // path from downloadingTaskList.
                    downloadingTaskList.remove(fileInfo.getTorrentPath());
                }

                @Override
                public void downloadFail(XLTaskInfo taskInfo, String error) {
                    Log.i(TAG, "downloadingBT: error:  " + error);
                    btDownloadFailCount++;
                    Log.e(TAG, "downloadBTFail: " + btDownloadFailCount);
                    if (btDownloadFailCount > FAIL_RETRY_COUNT) {
                        setBTDownloadFailData(taskInfo, fileInfo, fileName, torrentPath);
                        // Stops the task by the stored btTaskId, which after a restart holds the
                        // id of the newest attempt.
                        DownloadUtil.stopDownload(btTaskId);
                        btDownloadFailCount = 0;
                    } else {
                        restartDownload();
                    }
                }

                @Override
                public void downloadSuccess(XLTaskInfo taskInfo) {
                    Log.i(TAG, "downloadBTSuccess:   " + taskInfo.getDownloadUrl());
                    setBTDownloadedData(taskInfo, fileInfo, fileName, torrentPath);
                    downloadingTaskList.remove(fileInfo.getTorrentPath());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return btTaskId;
    }

    /**
     * Repeats the last start with the stored activity and callbacks, so listeners keep receiving
     * updates. Both start methods reset their counter to zero, so the count saved first is written
     * back afterwards: a count of 2 survives the restart and the next failure reaches 3 and gives
     * up.
     */
    public void restartDownload() {
        Log.e("download", "restartDownload");
        if (downloadParamsBean != null) {
            //重试时保留失败次数
            int failCount = downloadParamsBean.isBt() ? btDownloadFailCount : thunderDownloadFailCount;
            if (downloadParamsBean.isBt()) {
                downloadBtFile(activity, downloadParamsBean.getPosition(), downloadParamsBean.getPositions(), downloadParamsBean.getTorrentPath(), downloadParamsBean.getFileName(), downloadResultCallback);
                btDownloadFailCount = failCount;
            } else {
                downloadThunder(activity, downloadParamsBean.getDownloadUrl(), thunderDownloadCallback);
                thunderDownloadFailCount = failCount;
            }
        }
    }

    /**
     * Overrides the Context method, so unbinding from this service object also unregisters it from
     * EventBus.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handed out by onBind so bound clients can call the public service methods directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface Callback {
        void downloadSuccess(List<TorrentFileInfo> infoList);

        //下载完成
        void downloadComplete(TorrentFileInfo taskInfo);

        //下载失败
        void downloadFail(String error);

        //下载中
        void downloading(TorrentFileInfo taskInfo);
    }

    /**
     * Receives every link download update (connecting, progress, completion and failure), told
     * apart by status text and the complete flag.
     */
    public interface DownloadCallback {
        void result(TorrentFileInfo fileInfo);
    }

    /**
     * Replaces the listener for all BT and polled updates; the six-argument downloadBtFile also
     * sets it, so the latest writer wins.
     */
    public void setDownloadResultCallback(DownloadResultCallback downloadResultCallback) {
        this.downloadResultCallback = downloadResultCallback;
    }

    /**
     * btDownloading gets progress and completion, with complete true only from the completed path;
     * thunderDownloading gets every status from the polling path in updateInfo.
     */
    public interface DownloadResultCallback {
        void btDownloading(TorrentFileInfo fileInfo, boolean complete);

        void thunderDownloading(TorrentFileInfo fileInfo, boolean complete);

        void thunderDownloadFail(TorrentFileInfo fileInfo);

        void btDownloadFail(TorrentFileInfo fileInfo);
    }
}
