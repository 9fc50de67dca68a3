/*
 * Shows one download, either a file inside a torrent or a plain URL, as a list item, and drives it
 * through DownloadHelper and the XLTaskHelper engine. setInfo fills the view from a
 * DownloadParamsBean without starting anything. startDownload asks for storage permissions and
 * then hands the bean to the helper, whose result callback feeds updateView to switch the icon,
 * state and size text. The two inner Runnables poll the engine once a second, turn each task
 * snapshot into a TorrentFileInfo through getFileInfo, persist it with saveDownloadList and post
 * it to the UI thread through DownloadResultListener. Both runnables, the click handlers and the
 * stop methods share savePath, downloadParamsBean and curDownloadFileInfo.
 */
package com.alveria.downloader.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alveria.downloader.MyApplication;
import com.alveria.downloader.R;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.databinding.LayoutDownloadViewBinding;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.ToastUtil;
import com.alveria.downloader.util.download.DownloadHelper;
import com.alveria.downloader.util.download.DownloadUtil;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadItemViewBack extends FrameLayout {

    private static final String TAG = "DownloadView";
    private LayoutDownloadViewBinding binding;

    /**
     * Set by setInfo or startDownload. The URL poller and the root click handler read it, so it
     * must be set before either runs.
     */
    private DownloadParamsBean downloadParamsBean;
    private DownloadHelper downloadHelper;
    /**
     * The item handed to the click, long-click and start-button callbacks. It stays null until
     * setInfo runs; after that, each helper result in updateView replaces it.
     */
    private TorrentFileInfo curDownloadFileInfo;
    /**
     * setInfo sets this to true, so the first tap on the start button resumes the download; each
     * later tap flips it.
     */
    private boolean isPause;

    private DownloadCompleteCallback downloadCompleteCallback;

    /**
     * changeDownloadStatus compares these two fields; setInfo and onStartClick write
     * curDownloadStatus.
     */
    private String lastDownloadStatus;
    private String curDownloadStatus;

    private int downloadFailCount;
    private int thunderDownloadFailCount;
    private int btDownloadFailCount;

    /**
     * Interrupted before a restart in doDownload and when stopping, but only if it is still alive.
     */
    private Thread downloadThread;
    private BtDownloadRunnable btDownloadRunnable;
    private ThunderDownloadRunnable thunderDownloadRunnable;

    /**
     * Directory from DownloadUtil.getSaveDir. The URL poller switches savePath to this value after
     * its first poll.
     */
    private String saveDir;
    private String savePath;
    private boolean isRestart;
    private DownloadBtnClickListener downloadBtnClickCallback;

    private PlayBtnClickListener playBtnClickCallback;
    private ViewOnClickListener viewOnClickListener;
    private ViewOnLongClickListener longClickListener;

    /**
     * While true, saveDownloadList returns without reading or writing storage.
     */
    private boolean isConnecting;

    /**
     * Scratch key lists reused by saveDownloadList. They are cleared on each call that finds
     * stored items.
     */
    private List<String> saveTorrentFileNames = new ArrayList<>();
    private List<String> saveDownloadUrls = new ArrayList<>();
    // Polls without progress before a task counts as failed
    private final int DOWNLOAD_RETRY_TIMES = 15;

    private final int FAIL_RETRY_TIMES = 2;

    private final int FAIL_DOWNLOAD_TIMES = 2;
    public DownloadItemViewBack(@NonNull Context context) {
        this(context, null);
    }

    public DownloadItemViewBack(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews and initDownloadHelper both cast getContext() to Activity, so this view must be
     * inflated with an Activity context or a ClassCastException follows.
     */
    public DownloadItemViewBack(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initDownloadHelper();
    }
    /**
     * Writes the item back into the downloading list when its status changed.
     * @param info
     * @return true if the status changed and some item is still downloading
     */
    private boolean changeDownloadStatus(TorrentFileInfo info) {
        // An unchanged status returns false at once and leaves the shared downloading list
        // untouched.
        if (curDownloadStatus.equals(lastDownloadStatus)) {
            return false;
        }
        lastDownloadStatus = curDownloadStatus;
        // Builds one key per item, in list order. Positions in urls match positions in
        // downloadingDataList only while every earlier item has a non-empty key.
        if (ListUtils.isNotEmpty(DownloadingFragment.downloadingDataList)) {
            // Keys of the list items: torrent path for BT, download URL otherwise
            List<String> urls = new ArrayList<>();
            for (TorrentFileInfo fileInfo: DownloadingFragment.downloadingDataList) {
                if (fileInfo.isBT()) {
                    if (!TextUtils.isEmpty(fileInfo.getTorrentPath())) {
                        urls.add(fileInfo.getTorrentPath());
                    }
                } else {
                    if (!TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                        urls.add(fileInfo.getDownloadUrl());
                    }
                }
            }
            // The updated item replaces the entry with the same key. A key not in the list changes
            // nothing.
            if (info.isBT()) {
                int index = urls.indexOf(info.getTorrentPath());
                if (index >= 0) {
                    DownloadingFragment.downloadingDataList.set(index, info);
                }
            } else {
                int index = urls.indexOf(info.getDownloadUrl());
                if (index >= 0) {
                    DownloadingFragment.downloadingDataList.set(index, info);
                }
            }
            // Returns true as soon as any item carries the same status string the pollers write
            // when the task reports status 1. Items with an empty status are skipped.
            for (TorrentFileInfo fileInfo : DownloadingFragment.downloadingDataList) {
                if (TextUtils.isEmpty(fileInfo.getDownloadStatus())) {
                    continue;
                }
                if (fileInfo.getDownloadStatus().equals("\u4e0b\u8f7d\u4e2d...")) {
                    return true;
                }
            }
        }
        return false;
    }




    /**
     * Pauses the download or starts it again.
     * @param isPause
     */
    private void doDownload(boolean isPause) {
        // Pause goes straight to the helper. Resume first interrupts and drops the previous
        // polling thread, then starts the task again from downloadParamsBean.
        if (isPause) {
            downloadHelper.pauseDownload();
        } else {
            if (downloadThread != null) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            downloadHelper.startDownload(downloadParamsBean);
        }
    }

    /**
     * Polls the state of a URL download task once a second.
     */
    public class ThunderDownloadRunnable implements Runnable{

        /**
         * Stays null unless the view's context is an Activity; run returns at once in that case,
         * because every result is posted through runOnUiThread.
         */
        public Activity activity;
        public DownloadResultListener listener;
        /**
         * Counts consecutive polls in status 0. notifyConnectFailed resets it on the UI thread.
         */
        public int connectRetryCount;
        /**
         * Counts consecutive polls in status 1 with no speed. Any poll with positive speed resets
         * it to 0.
         */
        public int idleRetryCount = 0;
        public long taskId;
        /**
         * Makes sure only the first snapshot is written to storage by this runnable.
         */
        public boolean listSaved;
        /**
         * Volatile, so a stop set from another thread is seen by the polling loop on its next
         * check.
         */
        public volatile boolean stopped;
        public ThunderDownloadRunnable(long taskId, DownloadResultListener listener) {
            this.taskId = taskId;
            this.listener = listener;
            if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
            }
        }
        /**
         * Each notify method runs on the UI thread through runOnUiThread and forwards the snapshot
         * to the listener.
         */
        private void notifyConnectFailed(@NonNull TorrentFileInfo fileInfo) {
            connectRetryCount = 0;
            listener.downloadFail(fileInfo);
        }
        private void notifyConnecting(TorrentFileInfo fileInfo) {
            listener.downloadConnecting(fileInfo);
        }
        private void notifyIdleFailed(@NonNull TorrentFileInfo fileInfo) {
            idleRetryCount = 0;
            listener.downloadFail(fileInfo);
        }

        private void notifyDownloading(@NonNull TorrentFileInfo fileInfo) {
            listener.downloading(fileInfo);
        }
        private void notifyComplete(@NonNull TorrentFileInfo fileInfo) {
            listener.downloadComplete(fileInfo);
        }
        private void notifyFailed(@NonNull TorrentFileInfo fileInfo) {
            listener.downloadFail(fileInfo);
        }

        /**
         * Loop order on each pass: fetch the task, copy in the fields the engine does not carry,
         * build a snapshot, save it once, act on the status, then sleep one second.
         */
        @Override
        public void run() {
            XLTaskInfo xlTaskInfo;
            // The file name is derived once from the URL, before the loop starts, and reused on
            // every poll.
            String fileName = XLTaskHelper.instance().getFileName(downloadParamsBean.getDownloadUrl());
            if (activity == null) return;
            while (!this.stopped) {
                xlTaskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                // When the engine has no info yet, the loop goes round again at once and skips the
                // one-second sleep.
                if (xlTaskInfo == null) {
                    continue;
                }
                // The engine's task info is missing the URL, name and id, so they are filled in
                // before getFileInfo copies it.
                xlTaskInfo.setDownloadUrl(downloadParamsBean.getDownloadUrl());
                xlTaskInfo.mFileName = fileName;
                xlTaskInfo.mTaskId = taskId;
                xlTaskInfo.setSavePath(savePath);
                // The first poll stores the bean's save path on the task. From then on savePath
                // holds saveDir, and getFileInfo below already reads the new value.
                savePath = saveDir;
                // -100: a URL task has no torrent position
                TorrentFileInfo fileInfo = getFileInfo(xlTaskInfo, -100, null);
                int taskStatus = xlTaskInfo.mTaskStatus;
                if (!listSaved) {
                    listSaved = true;
                    saveDownloadList(fileInfo);
                }
                // With DOWNLOAD_RETRY_TIMES at 15, polls 1 to 15 in status 0 count up and report
                // connecting. The 16th poll sees 15 >= 15, reports failure and stops the task,
                // about 15 seconds after the first poll.
                if (taskStatus == 0) {// connecting
                    if (connectRetryCount >= DOWNLOAD_RETRY_TIMES) {
                        fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                        activity.runOnUiThread(() -> notifyConnectFailed(fileInfo));
                        // stopDownload(taskId) stops the engine task and then calls setStop(true)
                        // on the runnables. That sets stopped, so the loop would not go round
                        // again even without this break.
                        stopDownload(taskId);
                        break;
                    }
                    connectRetryCount++;
                    fileInfo.setDownloadStatus("\u8fde\u63a5\u4e2d...");
                    if (listener != null) {
                        activity.runOnUiThread(() -> notifyConnecting(fileInfo));
                    }
                } else if (taskStatus == 1) {// downloading
                    fileInfo.setDownloadStatus("\u4e0b\u8f7d\u4e2d...");

                    // Starts from the engine's reported size. If the file exists on disk, its
                    // length is used, unless the reported size is above 0. For example, reported 0
                    // and a 2048-byte file gives the formatted 2048.
                    String downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());

                    File file = null;
                    String path = new File(fileInfo.getSavePath(), fileInfo.getmFileName()).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                        // Fall back to the file's length while the task reports no downloaded size
                        if (file.exists() && file.isFile()) {
                            downloadSize = FileUtil.getFormatSize(file.length());
                            if (fileInfo.getmDownloadSize() > 0) {
                                downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
                            }
                        }
                    }
                    fileInfo.setDownloadSize(downloadSize);

                    // Idle counting works only in status 1. Sixteen polls in a row with speed <= 0
                    // report failure, the same way as the connect limit.
                    if (xlTaskInfo.mDownloadSpeed <= 0) {
                        if (idleRetryCount >= DOWNLOAD_RETRY_TIMES) {
                            fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                            activity.runOnUiThread(() -> notifyIdleFailed(fileInfo));
                            stopDownload(taskId);
                            break;
                        }
                        idleRetryCount++;
                    } else {
                        idleRetryCount = 0;
                    }
                    if (listener != null) {
                        activity.runOnUiThread(() -> notifyDownloading(fileInfo));
                    }

                } else if (taskStatus == 2) {// complete
                    // Completion ends the loop without calling stopDownload, unlike the BT poller.
                    fileInfo.setDownloadComplete(true);
                    fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5b8c\u6210");
                    if (listener != null) {
                        activity.runOnUiThread(() -> notifyComplete(fileInfo));
                    }
                    break;
                } else if (taskStatus == 3) {// failed
                    fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                    if (listener != null) {
                        activity.runOnUiThread(() -> notifyFailed(fileInfo));
                    }
                    break;
                }
                // An interrupt only cuts this sleep short and is printed. The loop keeps going
                // until stopped is set or a status 0 to 3 branch breaks out.
                try {
                    if (!stopped) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Sets the flag and then calls run on the caller's thread. With true, run only derives the
         * file name and leaves the loop at once. With false, it would poll on the calling thread.
         */
        public void setStop(boolean stop) {
            stopped = stop;
            this.run();
        }

    }

    /**
     * Polls the state of a BT download task once a second.
     */
    public class BtDownloadRunnable implements Runnable{
        /**
         * Holds the engine info from the latest poll. The snapshots passed to the listener are
         * built from it by getFileInfo.
         */
        public XLTaskInfo taskInfo;
        public Activity activity;
        public DownloadResultListener listener;
        public int connectRetryCount;
        public int idleRetryCount;
        /**
         * Positions of the selected torrent files. They are copied onto every task info and
         * snapshot with torrentPosition.
         */
        public int[] torrentPositions;
        public long taskId;
        public int torrentPosition;
        public String fileName;
        public String torrentPath;
        /**
         * Passed through to the task info's cache flag on each poll.
         */
        public boolean cache;
        public boolean listSaved;
        public volatile boolean stopped;
        /**
         * activity is set only for an Activity context; run returns at once otherwise.
         */
        public BtDownloadRunnable(long taskId, int torrentPosition, int[] torrentPositions, String fileName, String torrentPath, boolean cache, DownloadResultListener listener) {
            this.listener = listener;
            this.taskId = taskId;
            this.torrentPosition = torrentPosition;
            this.fileName = fileName;
            this.torrentPath = torrentPath;
            this.cache = cache;
            this.torrentPositions = torrentPositions;
            if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
            }
        }


        private void notifyConnectFailed(@NonNull TorrentFileInfo fileInfo) {
            connectRetryCount = 0;
            listener.downloadFail(fileInfo);
        }
        private void notifyConnecting(TorrentFileInfo fileInfo) {
            listener.downloadConnecting(fileInfo);
        }

        private void notifyIdleFailed(@NonNull TorrentFileInfo fileInfo) {
            idleRetryCount = 0;
            listener.downloadFail(fileInfo);
        }

        /**
         * Unlike the URL poller, this poller writes the status string for downloading and complete
         * on the UI thread, just before the listener call.
         */
        private void notifyDownloading(@NonNull TorrentFileInfo fileInfo) {
            fileInfo.setDownloadStatus("\u4e0b\u8f7d\u4e2d...");
            listener.downloading(fileInfo);
        }
        private void notifyComplete(@NonNull TorrentFileInfo fileInfo) {
            fileInfo.setDownloadComplete(true);
            fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5b8c\u6210");
            listener.downloadComplete(fileInfo);
        }
        private void notifyFailed(@NonNull TorrentFileInfo fileInfo) {
            listener.downloadFail(fileInfo);
        }
        /**
         * Status handling sits inside the listener check. Without a listener the loop only
         * fetches, saves once and sleeps, and it never ends by itself.
         */
        @Override
        public void run() {
            int taskStatus = 0;
            if (activity == null) return;
            while (!stopped) {
                taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                // A null info retries at once, without the one-second sleep.
                if (taskInfo == null) {
                    continue;
                }
                // The engine info carries none of the BT fields, so the id, path, positions, cache
                // flag, name and torrent path are written in before conversion.
                taskInfo.mTaskId = taskId;
                taskInfo.setSavePath(savePath);
                taskInfo.setTorrentPosition(torrentPosition);
                taskInfo.setTorrentPositions(torrentPositions);
                taskInfo.setBT(true);
                taskInfo.setCache(cache);
                taskInfo.mFileName = fileName;
                taskInfo.setTorrentPath(torrentPath);
                taskStatus = taskInfo.mTaskStatus;
                TorrentFileInfo fileInfo = getFileInfo(taskInfo, torrentPosition, torrentPositions);
                if (!listSaved) {
                    listSaved = true;
                    saveDownloadList(fileInfo);
                }
                if (listener != null) {
                    // Entering status 0 resets the idle counter, and status 1 resets the connect
                    // counter. Switching between the two therefore restarts the other limit.
                    if (taskStatus == 0) {// connecting
                        idleRetryCount = 0;
                        if (connectRetryCount >= DOWNLOAD_RETRY_TIMES) {
                            fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                            activity.runOnUiThread(() -> notifyConnectFailed(fileInfo));
                            stopDownload(taskId);
                            break;
                        }
                        connectRetryCount++;
                        fileInfo.setDownloadStatus("\u8fde\u63a5\u4e2d...");
                        activity.runOnUiThread(() -> notifyConnecting(fileInfo));
                    } else if (taskStatus == 1) {// downloading
                        connectRetryCount = 0;

                        // Same size rule as the URL poller: a reported size above 0 wins over the
                        // file's length on disk.
                        String downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
                        String fullPath = new File(fileInfo.getSavePath(), fileInfo.getmFileName()).getPath();
                        File file = null;
                        if (!TextUtils.isEmpty(fullPath)) {
                            file = new File(fullPath);
                            // Fall back to the file's length while the task reports no downloaded size
                            if (file.exists() && file.isFile()) {
                                downloadSize = FileUtil.getFormatSize(file.length());
                                if (fileInfo.getmDownloadSize() > 0) {
                                    downloadSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
                                }
                            }
                        }
                        fileInfo.setDownloadSize(downloadSize);

                        // Sixteen polls in a row with no speed in status 1 report failure and stop
                        // the task, using DOWNLOAD_RETRY_TIMES of 15.
                        if (taskInfo.mDownloadSpeed <= 0) {
                            if (idleRetryCount >= DOWNLOAD_RETRY_TIMES) {
                                fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                                activity.runOnUiThread(() -> notifyIdleFailed(fileInfo));
                                stopDownload(taskId);
                                break;
                            }
                            idleRetryCount++;
                        } else {
                            idleRetryCount = 0;
                        }
                        activity.runOnUiThread(() -> notifyDownloading(fileInfo));

                    } else if (taskStatus == 2) {// complete
                        // Completion stops the engine task and the pollers through
                        // stopDownload(taskId) before leaving the loop.
                        activity.runOnUiThread(() -> notifyComplete(fileInfo));
                        stopDownload(taskId);
                        break;
                    } else if (taskStatus == 3) {// failed
                        // Status 3 ends the loop but does not call stopDownload.
                        fileInfo.setDownloadStatus("\u4e0b\u8f7d\u5931\u8d25");
                        activity.runOnUiThread(() -> notifyFailed(fileInfo));
                        break;
                    }
                }
                // As in the URL poller, an interrupt only shortens this sleep; stopped or a
                // terminal status ends the loop.
                try {
                    if (!stopped) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Calls run on the caller's thread. With stop true, run fetches nothing and returns after
         * the loop check.
         */
        public void setStop(boolean stop) {
            stopped = stop;
            this.run();
        }
    }

    public interface ViewOnClickListener {
        void click(TorrentFileInfo info);
    }

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public interface ViewOnLongClickListener {
        void click(TorrentFileInfo info);
    }

    public void setLongClickListener(ViewOnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface DownloadResultListener{
        void downloading(TorrentFileInfo info);

        void downloadComplete(TorrentFileInfo info);

        void downloadFail(TorrentFileInfo info);

        void downloadConnecting(TorrentFileInfo info);

    }

    /**
     * Builds a new TorrentFileInfo on each poll, so every UI post gets its own object. The save
     * path comes from the savePath field, not from the engine info. The torrent position is set
     * twice, and the argument wins, for example -100 for URL tasks.
     */
    private TorrentFileInfo getFileInfo(XLTaskInfo xlTaskInfo, int torrentPosition, int[] torrentPositions) {
        TorrentFileInfo taskInfo = new TorrentFileInfo();
        taskInfo.setmFileName(xlTaskInfo.mFileName);
        taskInfo.setmFileSize(xlTaskInfo.mFileSize);
        taskInfo.setmDownloadSize(xlTaskInfo.mDownloadSize);
        taskInfo.setDownloadSpeed(xlTaskInfo.mDownloadSpeed);
        taskInfo.setTaskId(xlTaskInfo.mTaskId);
        taskInfo.setSavePath(savePath);
        taskInfo.setPlayUrl(xlTaskInfo.getLocalUrl());
        taskInfo.setTorrentPosition(xlTaskInfo.getTorrentPosition());
        taskInfo.setDownloadUrl(xlTaskInfo.getDownloadUrl());
        taskInfo.setDownloadStatus(xlTaskInfo.getDownloadStatus());
        taskInfo.setBT(xlTaskInfo.isBT());
        taskInfo.setTorrentPath(xlTaskInfo.getTorrentPath());
        taskInfo.setTorrentPosition(torrentPosition);
        taskInfo.setTorrentPositions(torrentPositions);
        taskInfo.setTorrentUrl(xlTaskInfo.getTorrentUrl());
        return taskInfo;
    }

    /**
     * Called for every helper result. The status must not be null, because switch on a null String
     * throws NullPointerException.
     */
    private void updateView(TorrentFileInfo info) {
        curDownloadFileInfo = info;

        binding.tvState.setText(info.getDownloadStatus());
        binding.tvName.setText(info.getmFileName());

        // Statuses not listed below only update the name and state text; the icon stays as it was.
        switch (info.getDownloadStatus()) {
            case "\u8fde\u63a5\u4e2d...":
                binding.ivStart.setImageResource(R.drawable.ic_pause_primary);
                break;
            case "\u4e0b\u8f7d\u4e2d...":
                binding.ivStart.setImageResource(R.drawable.ic_pause_primary);
                // While downloading, the state text shows the speed instead of the status: a speed
                // of 1024 shows its formatted size followed by "/s". The size text reads
                // downloaded/total.
                binding.tvState.setText(FileUtil.getFormatSize(info.getDownloadSpeed()) + "/s");
                binding.tvSize.setText(info.getDownloadSize() + "/" + FileUtil.getFormatSize(info.getmFileSize()));
                break;
            case "\u4e0b\u8f7d\u5931\u8d25":
            case "\u8fde\u63a5\u5931\u8d25":
                binding.ivStart.setImageResource(R.drawable.ic_play_primary);
                break;
            case "\u4e0b\u8f7d\u5b8c\u6210":
                // The completion callback fires on each update that carries the completed status,
                // not only the first one.
                if (downloadCompleteCallback != null) {
                    downloadCompleteCallback.downloadComplete();
                }
                break;
        }
    }

    /**
     * Does nothing until setInfo or a helper result has set curDownloadFileInfo. The button
     * callback gets the item before the toggle.
     */
    private void onStartClick(View v) {
        if (curDownloadFileInfo == null) {
            return;
        }
        if (downloadBtnClickCallback != null) {
            downloadBtnClickCallback.click(curDownloadFileInfo);
        }
        // After the toggle, the downloading flag, the engine call, the icon and the status text
        // all follow the new value. curDownloadStatus changes too, so changeDownloadStatus sees a
        // change.
        isPause = !isPause;
        curDownloadFileInfo.setDownloading(!isPause);
        doDownload(isPause);
        binding.ivStart.setImageResource(isPause ? R.drawable.ic_play_primary : R.drawable.ic_pause_primary);
        binding.tvState.setText(isPause ? "\u4e0b\u8f7d\u6682\u505c" : "\u8fde\u63a5\u4e2d...");
        curDownloadFileInfo.setDownloadStatus(isPause ? "\u4e0b\u8f7d\u6682\u505c" : "\u8fde\u63a5\u4e2d...");
        curDownloadStatus = isPause ? "\u4e0b\u8f7d\u6682\u505c" : "\u8fde\u63a5\u4e2d...";
    }

    private void initDownloadHelper() {
        // Every result from the helper is routed into updateView.
        downloadHelper = new DownloadHelper((Activity) getContext());
        downloadHelper.setDownloadResultCallback(info -> {
            updateView(info);
        });
    }

    /**
     * Order matters here: the engine is shut down and initialised again with the application
     * context, then all running downloads are stopped, then this item is restarted from
     * downloadParamsBean.
     */
    private void initDownloadTask() {
        XLTaskHelper.unInit();
        XLTaskHelper.init(MyApplication.getContext());
        Log.i(TAG, "initDownloadTask: \u91cd\u7f6e\u4e0b\u8f7d\u5668");
        DownloadUtil.stopAllDownload();
        restartDownload();
    }

    private void initViews() {
        saveDir = DownloadUtil.getSaveDir((Activity) getContext());
        // The layout is inflated without a parent and then added as this FrameLayout's only child.
        binding = LayoutDownloadViewBinding.bind(LayoutInflater.from(getContext()).inflate(R.layout.layout_download_view, null, false));
        binding.ivStart.setOnClickListener(v -> onStartClick(v));
        // Returning false leaves the long press unconsumed.
        binding.getRoot().setOnLongClickListener(view -> {
            if (longClickListener != null) {
                longClickListener.click(curDownloadFileInfo);
            }
            return false;
        });
        // Before handing the item over, the torrent URL (BT) or download URL copied from
        // downloadParamsBean is put on it, because helper results may lack these.
        binding.getRoot().setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                if (curDownloadFileInfo != null) {
                    if (curDownloadFileInfo.isBT()) {
                        curDownloadFileInfo.setTorrentUrl(downloadParamsBean.getTorrentUrl());
                    } else {
                        curDownloadFileInfo.setDownloadUrl(downloadParamsBean.getDownloadUrl());
                    }
                }
                viewOnClickListener.click(curDownloadFileInfo);
            }
        });
        addView(binding.getRoot());
    }

    public void restartDownload() {
        // Passes the current bean to the helper. downloadParamsBean must already be set.
        downloadHelper.restartDownload(downloadParamsBean);
    }

    /**
     * Stores the item in the persisted downloading list, or moves it to the
     * downloaded list once it is complete.
     * @param fileInfo
     */
    public void saveDownloadList(TorrentFileInfo fileInfo) {
        // Keeps two JSON lists in MMKV, one under SP_DOWNLOADING_LIST and one under
        // SP_DOWNLOADED_LIST, and moves items between them based on the given item's status.
        if (isConnecting) return;
        List<TorrentFileInfo> localData = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADING_LIST"), TorrentFileInfo.class);

        // A completed item is appended to the downloaded list, then removed from the downloading
        // list by file name. The downloading list is written back only if it had items.
        if (!TextUtils.isEmpty(fileInfo.getDownloadStatus()) && fileInfo.getDownloadStatus().equals("\u4e0b\u8f7d\u5b8c\u6210")) {
            List<TorrentFileInfo> saveData = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADED_LIST"), TorrentFileInfo.class);
            saveData.add(fileInfo);
            MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(saveData));
            if (ListUtils.isNotEmpty(localData)) {
                for (int i = 0; i < localData.size(); i++) {
                    TorrentFileInfo info = localData.get(i);
                    if (info.getmFileName().equals(fileInfo.getmFileName())) {
                        localData.remove(i);
                    }
                }
                MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(localData));
            }
        } else {
            // For the item's type, BT or URL, a key list is built from the stored items, and
            // duplicates are skipped. Key positions match positions in localData only while no
            // earlier stored item repeats a key.
            if (ListUtils.isNotEmpty(localData)) {
                // Collect keys of the stored items: file name for BT, download URL otherwise
                saveTorrentFileNames.clear();
                saveDownloadUrls.clear();
                for (TorrentFileInfo info: localData) {
                    if (fileInfo.isBT()) {
                        if (!saveTorrentFileNames.contains(info.getmFileName())) {
                            saveTorrentFileNames.add(info.getmFileName());
                        }
                    } else {
                        if (!saveDownloadUrls.contains(info.getDownloadUrl())) {
                            saveDownloadUrls.add(info.getDownloadUrl());
                        }
                    }
                }

                // A new key is appended; a known key replaces the stored item at the same
                // position. For example, stored URLs u1 and u2 plus an item with u2 replace
                // position 1, while u3 is appended.
                if (fileInfo.isBT()) {
                    if (!saveTorrentFileNames.contains(fileInfo.getmFileName())) {
                        localData.add(fileInfo);
                    } else {
                        int index = saveTorrentFileNames.indexOf(fileInfo.getmFileName());
                        if (index < saveTorrentFileNames.size() && localData.size() > index) {
                            localData.set(index, fileInfo);
                        }
                    }
                } else {
                    if (!saveDownloadUrls.contains(fileInfo.getDownloadUrl())) {
                        localData.add(fileInfo);
                    } else {
                        int index = saveDownloadUrls.indexOf(fileInfo.getDownloadUrl());
                        if (index < saveDownloadUrls.size() && localData.size() > index) {
                            localData.set(index, fileInfo);
                        }
                    }
                }
            } else {
                // With no stored items, the list starts fresh with just this item.
                localData = new ArrayList<>();
                localData.add(fileInfo);
            }
            MMKVUtils.put("SP_DOWNLOADING_LIST", GsonUtil.GsonString(localData));
        }

    }

    public interface DownloadCompleteCallback{
        void downloadComplete();
    }

    public void setDownloadBtnClickCallback(DownloadBtnClickListener downloadBtnClickCallback) {
        this.downloadBtnClickCallback = downloadBtnClickCallback;
    }

    public void setPlayBtnClickCallback(PlayBtnClickListener playBtnClickCallback) {
        this.playBtnClickCallback = playBtnClickCallback;
    }

    public interface DownloadBtnClickListener {
        void click(TorrentFileInfo info);
    }

    public interface PlayBtnClickListener {
        void click(String playUrl);
    }

    /**
     * Fills the view and curDownloadFileInfo from the bean without starting anything. The cache
     * and downloading flags both come from isCache.
     */
    public void setInfo(DownloadParamsBean downloadParamsBean, DownloadCompleteCallback downloadCompleteCallback) {
        this.downloadParamsBean = downloadParamsBean;
        this.downloadCompleteCallback = downloadCompleteCallback;
        this.savePath = downloadParamsBean.getSavePath();
        curDownloadStatus = downloadParamsBean.getDownloadStatus();
        isPause = true;
        curDownloadFileInfo = new TorrentFileInfo();
        curDownloadFileInfo.setDownloadStatus(downloadParamsBean.getDownloadStatus());
        curDownloadFileInfo.setDownloadSize(downloadParamsBean.getDownloadSize());
        curDownloadFileInfo.setCache(downloadParamsBean.isCache());
        curDownloadFileInfo.setDownloading(downloadParamsBean.isCache());
        curDownloadFileInfo.setSavePath(downloadParamsBean.getSavePath());
        // A BT item takes its name from the bean. A URL item derives its name from the URL through
        // XLTaskHelper.
        if (downloadParamsBean.isBt()) {
            binding.tvName.setText(downloadParamsBean.getFileName());
            curDownloadFileInfo.setmFileName(downloadParamsBean.getFileName());
            curDownloadFileInfo.setTorrentPosition(downloadParamsBean.getPosition());
            curDownloadFileInfo.setTorrentPath(downloadParamsBean.getTorrentPath());
            curDownloadFileInfo.setTorrentUrl(downloadParamsBean.getTorrentUrl());
            curDownloadFileInfo.setBT(true);
        } else {
            String url = this.downloadParamsBean.getDownloadUrl();
            String fileName = XLTaskHelper.instance().getFileName(url);
            binding.tvName.setText(fileName);
            curDownloadFileInfo.setmFileName(fileName);
            curDownloadFileInfo.setDownloadUrl(url);
            curDownloadFileInfo.setBT(false);
        }
        binding.tvSize.setText(downloadParamsBean.getDownloadSize());
        binding.tvState.setText(downloadParamsBean.getDownloadStatus());
    }

    private void onPermissionGranted(List<String> permissions) {
        // Permission granted means a resume, which starts the task through the helper.
        doDownload(false);
    }

    private void onPermissionDenied(List<String> permissions) {
        // With permissions denied, the user gets a toast and no download starts.
        ToastUtil.showToast(getContext(), "\u8bf7\u6388\u6743\u76f8\u5173\u6743\u9650\u518d\u8bd5");
        return;
    }

    public void startDownload(DownloadParamsBean downloadParams, DownloadCompleteCallback callback) {
        // A null bean is ignored. Otherwise the bean, save path and callback are stored before the
        // permission request, so the granted path starts the new bean.
        if (downloadParams == null) return;


        this.downloadCompleteCallback = callback;
        this.downloadParamsBean = downloadParams;
        this.savePath = downloadParams.getSavePath();
        AndPermission.with(getContext())
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onDenied(this::onPermissionDenied)
                .onGranted(this::onPermissionGranted)
                .start();
    }

    /**
     * Stops the polling runnables and the download thread.
     */
    public void stopDownload() {
        // Runs setStop(true) on whichever runnables exist. Each then runs its run method once on
        // this thread, and that returns right after the stop check.
        if (btDownloadRunnable != null) {
            btDownloadRunnable.setStop(true);
        }
        if (thunderDownloadRunnable != null) {
            thunderDownloadRunnable.setStop(true);
        }
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
    }

    /**
     * Stops the given task and its polling.
     * @param taskId
     */
    public void stopDownload(long taskId) {
        // Stops the engine task and its DCDN part for the current torrent position, then the
        // pollers. curDownloadFileInfo must be set, and the pollers call this from their own
        // thread.
        DownloadUtil.stopDownload(taskId);
        DownloadUtil.stopDcdn(taskId, curDownloadFileInfo.getTorrentPosition());
        stopDownload();
    }

    public TorrentFileInfo getCurDownloadFileInfo() {
        return curDownloadFileInfo;
    }

    /**
     * Stops the current task and the runnable polling it (BT or URL).
     */
    private void pauseDownload() {
        // Stops the engine task by the current item's id and interrupts the polling thread. It
        // then stops the BT poller if either the item or the bean is BT, and the URL poller
        // otherwise.
        DownloadUtil.stopDownload(curDownloadFileInfo.getTaskId());
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        curDownloadFileInfo.setDownloading(false);
        if (curDownloadFileInfo.isBT() || downloadParamsBean.isBt()) {
            if (btDownloadRunnable != null) {
                btDownloadRunnable.setStop(true);
            }
        } else {
            if (thunderDownloadRunnable != null) {
                thunderDownloadRunnable.setStop(true);
            }
        }
    }
}
