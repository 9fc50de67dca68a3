/*
 * Drives the download engine behind XLTaskHelper for magnet, thunder, ftp and ed2k links. Links
 * are classified by prefix, and a save directory is resolved from a stored preference and created.
 * Each started task gets a background thread that polls its status every second and posts
 * connecting, progress, success or failure to a callback on the UI thread. All state is static and
 * shared by every caller: initDownloadPath and downloadTorrent set saveDir and filename for later
 * calls, and the pollers share retry counters and read the id that stopDownload records before it
 * interrupts them.
 */
package com.alveria.downloader.util.download;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.ToastUtil;
import com.xunlei.downloadlib.Daemon;
import com.xunlei.downloadlib.LinuxFileCommand;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadUtil {
    /**
     * Last magnet link given to downloadTorrent; once set, initDownloadPath appends a subfolder
     * derived from it to every later save path, thunder downloads included.
     */
    private static String mMagnetUrl;
    private static final String TAG = "DownloadUtil";
    private static final int RC_DOWNLOAD_VIDEO = 1110;
    /**
     * Resolved save directory; after createFile it ends in "/" so file names can be appended
     * directly, and each initDownloadPath call overwrites it.
     */
    private static String saveDir;
    private static String filename;
    private static CopyOnWriteArrayList<Long> allDownloadTaskIds = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<ConcurrentHashMap<String, Object>> downloadingTaskParams = new CopyOnWriteArrayList<>();
    /**
     * Consecutive-poll counters for the limit of 10; being static, all pollers of the same kind
     * share one counter.
     */
    private static int torrentConnectCount = 0;
    private static int btConnectCount = 0;
    private static int thunderConnectCount = 0;
    private static int thunderDownloadCount = 0;
    private static int btDownloadCount = 0;
    private static int torrentDownloadCount = 0;
    /**
     * Task id of the latest downloadThunder task, which downloadThunder returns.
     */
    private static long taskId;
    private static long lastThunderTaskId;
    /**
     * Id from the last stopDownload call; an interrupted poller exits only when this equals its
     * own task id, and BT progress shows as paused while it matches.
     */
    private static long curStopTaskId;
    /**
     * Only the most recently started BT and thunder pollers are kept here, so stopDownload and
     * stopAllDownload interrupt just those two threads.
     */
    private static Thread btThread;
    private static Thread thunderThread;
    private static Thread thunderDownloadThread;
    /**
     * Prefixes accepted by isDownloadUrl; the thunder list is this list without the magnet prefix,
     * which is the only entry of the torrent list.
     */
    private static final List<String> canDownloadUrls = Arrays.asList(
            "magnet:?xt=urn:btih",
            "thunder:",
            "ftp://",
            "ed2k://"
    );

    private static final List<String> canDownloadThunderUrls = Arrays.asList(
            "thunder:",
            "ftp://",
            "ed2k://"
    );

    private static final List<String> canDownloadTorrentUrls = Arrays.asList(
            "magnet:?xt=urn:btih"
    );

    /**
     * Re-resolves and creates the directory on each call, so the result follows the current
     * preference and the last magnet link and ends with "/".
     */
    public static String getSaveDir(Activity context) {
        initDownloadPath(context);
        return saveDir;
    }

    /**
     * 创建文件夹
     */
    public static void addFolder(String name) {
        // Works only when external storage is mounted; mkdirs also creates missing parents, and
        // any exception is logged rather than thrown.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //1、创建一个File,路径为SD卡目录+要创建的文件夹名称
                File file = Environment.getExternalStorageDirectory();
                File folder = new File(file + File.separator + name);
                //2、判断是否存在此名字的文件夹，有就打印提示日志
                if (!folder.exists()) {
                    boolean result = folder.mkdirs();
                    Log.i(TAG, "文件夹创建状态--->" + result);
                }
                Log.i(TAG, "文件夹所在目录：" + folder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "创建文件夹：" + e.toString());
        }
    }

    /**
     * On API 26 and later Files.createDirectory makes only the last path element and throws if a
     * parent is missing, which is caught and logged; the mkdirs pass below runs on every API level
     * and builds the whole chain.
     */
    private static void createFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Path path = Paths.get(saveDir);

            try {
                File file = new File(path.toString());

                if (!file.exists()) {
                    Files.createDirectory(path);
                }


            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "createFile error: " + e.getMessage());
            }
        }

        File file = new File(saveDir);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.mkdirs();
        }
        // initDownloadPath resets saveDir before each createFile call, so exactly one slash is
        // added per resolved path.
        saveDir += "/";
    }

    public static boolean isThunderDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String prefix : canDownloadThunderUrls) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return canDownloadThunderUrls.contains(url);
    }

    public static boolean isTorrentDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("magnet:?xt=urn:btih");
    }

    public static boolean isDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String prefix : canDownloadUrls) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return canDownloadUrls.contains(url);
    }

    /**
     * Without a stored DOWNLOAD_SAVE_PATH, the default is an xks folder under the app's external
     * Downloads directory, and that default is stored so later calls reuse it.
     */
    public static void initDownloadPath(Activity mContext) {

        String saveGroupDir = MMKVUtils.get("DOWNLOAD_SAVE_PATH");

        if (TextUtils.isEmpty(saveGroupDir)) {
            saveGroupDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/xks";
            MMKVUtils.put("DOWNLOAD_SAVE_PATH", saveGroupDir);
        }


        // The magnet prefix is 19 characters long, so the ten characters taken begin at the colon
        // after "btih": for "magnet:?xt=urn:btih:ABCDEF1234..." at index 0 the subfolder is
        // ":ABCDEF123".
        if (!TextUtils.isEmpty(mMagnetUrl)) {
            int index = mMagnetUrl.indexOf("magnet:?xt=urn:btih");
            saveGroupDir += "/" + mMagnetUrl.substring(index + 19, index + 19 + 10);
        }

        saveDir = saveGroupDir;

        createFile();

        // The directory normally exists after createFile, so this block is reached only when it is
        // still missing.
        File file = new File(saveDir);

        // 如果文件不存在，则创建新文件
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs(); // 创建父文件夹
                file.createNewFile(); // 创建新文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests storage permissions, then on grant fetches the torrent metadata for a magnet link
     * into saveDir and polls until it is saved, handing the listed sub-files to
     * callback.downloadSuccess. A null context does nothing, and a denial only shows a toast.
     */
    public static void downloadTorrent(Activity mContext, String url, BtDownloadCallback callback) {

        if (mContext == null) return;

        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(permissions -> ToastUtil.showToast(mContext, "请授权相关权限再试"))
                .onGranted(permissions -> {
                    mMagnetUrl = url;

                    initDownloadPath(mContext);

                    // The 20-character "magnet:?xt=urn:btih:" prefix is cut off and at most 20
                    // following characters name the file, e.g. a hash starting
                    // "0123456789abcdef0123..." gives "0123456789abcdef0123.torrent"; other links
                    // get a millisecond timestamp name.
                    if (url.contains("magnet:?xt=urn:btih:")) {

                        String newUrl = url.substring(20);

                        if (newUrl.length() > 20) {
                            newUrl = newUrl.substring(0, 20);
                        }

                        filename = newUrl + "." + "torrent";
                    } else {
                        filename = System.currentTimeMillis() + "." + "torrent";
                    }

                    torrentConnectCount = 0;

                    try {

                        List<TorrentFileInfo> torrentFileInfoBeans = new ArrayList<>();
                        // Local copies shadow the static fields so this poller keeps its own paths
                        // even if a later download overwrites them.
                        String saveDir = DownloadUtil.saveDir, filename = DownloadUtil.filename;
                        long taskId = XLTaskHelper.instance().addMagentTask(url, saveDir, filename);
                        new Thread(() -> {
                            while (true) {
                                try {
                                    XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                                    taskInfo.setLocalUrl("");
                                    taskInfo.setSavePath(saveDir);
                                    taskInfo.setTorrentUrl(url);
                                    taskInfo.setTorrentPath(saveDir + filename);

                                    // Status 2 means the torrent file is on disk: its sub-file
                                    // list is read from it and delivered on the UI thread before
                                    // the metadata task is stopped.
                                    if (taskInfo.mTaskStatus == 2) {
                                        TorrentInfo torrentInfo = XLTaskHelper.instance().getTorrentInfo(saveDir + filename);
                                        Log.i(TAG, "种子下载成功: " + saveDir + filename);
                                        List<TorrentFileInfo> subFileInfoBeans = Arrays.asList(torrentInfo.mSubFileInfo);
                                        torrentFileInfoBeans.addAll(subFileInfoBeans);

                                        if (callback != null) {
                                            mContext.runOnUiThread(() -> callback.downloadSuccess(torrentFileInfoBeans, saveDir + filename,saveDir));
                                        }
                                        // stopDownload also interrupts the BT and thunder pollers,
                                        // which only lose their current sleep because
                                        // curStopTaskId now holds this id.
                                        stopDownload(taskId);
                                        break;
                                    }

                                    // Without a callback these checks are skipped, so the loop
                                    // ends only on status 2 or an interrupt.
                                    if (callback != null) {
                                        if (taskInfo.mTaskStatus == 1) {
                                            mContext.runOnUiThread(() -> callback.downloading(taskInfo.mDownloadSpeed));
                                        }

                                        // Each connecting poll adds one; once ten have been
                                        // counted, the next connecting poll reports failure and
                                        // ends the thread.
                                        if (taskInfo.mTaskStatus == 0) {

                                            if (torrentConnectCount >= 10) {
                                                mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "连接失败"));
                                                return;
                                            } else {
                                                torrentConnectCount++;
                                                mContext.runOnUiThread(callback::connecting);
                                            }
                                        }

                                        if (taskInfo.mTaskStatus == 3) {
                                            mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "下载失败"));
                                            break;
                                        }
                                    }

                                    // An interrupt during this sleep ends the poller whichever
                                    // task was stopped.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .start();
    }

    /**
     * The engine removes the task and its data, then FileUtil deletes the directory tree at path
     * as well.
     */
    public static void deleteDownload(long taskId, String path) {
        XLTaskHelper.instance().deleteTaskAndFile(taskId, path);
        FileUtil.delDir(path);
    }

    /**
     * The deletion is posted to the Daemon looper, so it runs later on that looper's thread and
     * this method returns at once; failures are only printed.
     */
    public static void deleteFile(final String path) {
        Handler daemonHandler = new Handler(Daemon.looper());
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinuxFileCommand linuxFileCommand = new LinuxFileCommand(Runtime.getRuntime());
                    linuxFileCommand.deleteFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a torrent task for the file indices in positions, enables Dcdn for position and polls
     * the task every second on btThread, reporting on the UI thread. Returns the engine's task id,
     * or 0 when starting throws. It reads the static saveDir, so initDownloadPath must have run
     * first.
     */
    public static long downloadBtFile(Activity mContext, String torrentPath, int position, int[] positions, FileDownloadCallback callback) {

        long taskId = 0L;
        String saveDir = DownloadUtil.saveDir;

        try {

            taskId = XLTaskHelper.instance().addTorrentTask(torrentPath, saveDir, positions);

            Log.i(TAG, "downloadBtFile: " + taskId);

            XLTaskHelper.instance().startDcdn(taskId, position);


            // taskId is assigned twice above, so the lambda needs this effectively final copy.
            long BTTaskId = taskId;

            btThread = new Thread(() -> {
                while (true) {
                    XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(BTTaskId);

                    // The engine's info is tagged with this call's id, directory and selection
                    // before it reaches the callback.
                    taskInfo.mTaskId = BTTaskId;
                    taskInfo.setSavePath(saveDir);
                    taskInfo.setTorrentPositions(positions);
                    taskInfo.setBT(true);

                    if (callback != null) {

                        switch (taskInfo.mTaskStatus) {

                            // Connecting resets the stalled-transfer count; with ten connecting
                            // polls already counted, the eleventh fails and stops the task.
                            case 0:

                                btDownloadCount = 0;


                                if (btConnectCount >= 10) {
                                    btConnectCount = 0;
                                    taskInfo.setDownloadStatus("下载失败");
                                    mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "BT连接超时:" + taskInfo.mErrorCode));
                                    stopDownload(BTTaskId);
                                    return;
                                }


                                btConnectCount++;

                                taskInfo.setDownloadStatus("连接中...");
                                mContext.runOnUiThread(() -> callback.connecting(taskInfo));
                                break;
                            // Downloading resets the connect count; a speed of 0 or less on the
                            // eleventh consecutive poll fails the task, while any positive speed
                            // resets the count.
                            case 1:
                                btConnectCount = 0;
                                if (taskInfo.mDownloadSpeed <= 0) {
                                    if (btDownloadCount >= 10) {
                                        taskInfo.setDownloadStatus("下载失败");
                                        mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "BT下载连接超时:" + taskInfo.mErrorCode));
                                        stopDownload(BTTaskId);
                                        return;
                                    } else {
                                        btDownloadCount++;
                                    }
                                } else {
                                    btDownloadCount = 0;
                                }

                                mContext.runOnUiThread(() -> {
                                    String status = "下载中...";
                                    // The label is chosen on the UI thread at delivery, so a task
                                    // passed to stopDownload shows as paused.
                                    if (curStopTaskId == BTTaskId) {
                                        status = "下载暂停";
                                    }
                                    taskInfo.setDownloadStatus(status);
                                    callback.downloading(taskInfo);
                                });
                                break;
                            // Success ends the poller without stopping the task.
                            case 2:

                                Log.e(TAG, "run: 下载成功" + XLTaskHelper.instance().getTorrentInfo(saveDir + torrentPath).toString());

                                mContext.runOnUiThread(() -> {

                                    taskInfo.setDownloadStatus("下载完成");
                                    callback.downloadSuccess(taskInfo);
                                });
                                return;
                            case 3:
                                taskInfo.setDownloadStatus("下载失败");
                                mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "下载失败"));
                                stopDownload(BTTaskId);
                                return;
                        }
                    }

                    // An interrupt meant for another task only shortens this sleep; the loop ends
                    // here just when curStopTaskId is this task. An interrupt arriving outside
                    // sleep stays pending, so the next sleep throws at once.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (curStopTaskId == BTTaskId) {
                            return;
                        }
                    }
                }
            });

            btThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return taskId;
    }

    /**
     * Counterpart of the startDcdn call in downloadBtFile for one file index.
     */
    public static void stopDcdn(long taskId, int position) {
        XLTaskHelper.instance().stopDcdn(taskId, position);
    }

    /**
     * The id is recorded before the interrupts so each poller can tell whether the interrupt is
     * for it. The long is boxed, so the list removal is by value rather than by index.
     */
    public static void stopDownload(long taskId) {

        Log.i(TAG, "stopDownload: " + taskId);

        curStopTaskId = taskId;

        XLTaskHelper.instance().stopTask(taskId);

        allDownloadTaskIds.remove(taskId);

        if (btThread != null) {
            btThread.interrupt();
        }

        if (thunderThread != null) {
            thunderThread.interrupt();
        }

    }

    /**
     * curStopTaskId is left unchanged, so an interrupted poller whose id does not match simply
     * resumes polling.
     */
    public static void stopAllDownload() {
        XLTaskHelper.instance().stopAllTask();
        if (btThread != null) {
            btThread.interrupt();
        }
        if (thunderThread != null) {
            thunderThread.interrupt();
        }
    }

    /**
     * Handles thunder, ftp and ed2k links: after storage permission is granted it resolves the
     * save path, lets the engine name the file, adds the task and polls it every second on
     * thunderThread. Returns -100 for a null context, otherwise the static taskId as read when
     * this method returns, which the grant callback sets.
     */
    public static long downloadThunder(Activity mContext, String url, FileDownloadCallback callback) {

        if (mContext == null) return -100;

        // 获取存储空间读取写入权限
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(permissions -> ToastUtil.showToast(mContext, "请授权相关权限再试"))
                .onGranted(permissions -> {
                    initDownloadPath(mContext);

                    // Both limits start fresh for each thunder download; the counters are still
                    // shared with any earlier thunder poller that is running.
                    thunderConnectCount = 0;
                    thunderDownloadCount = 0;

                    String fileName = XLTaskHelper.instance().getFileName(url);

                    taskId = XLTaskHelper.instance().addThunderTask(url, saveDir, fileName);
                    // These copies give the poller effectively final values fixed to this
                    // download.
                    long taskId = DownloadUtil.taskId;
                    String saveDir = DownloadUtil.saveDir;

                    Log.i(TAG, "downloadThunder: " + taskId);

                    thunderThread = new Thread(() -> {
                        while (true) {
                            XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);

                            taskInfo.mFileName = fileName;
                            taskInfo.setSavePath(saveDir);
                            taskInfo.setDownloadUrl(url);

                            int status = taskInfo.mTaskStatus;

                            if (callback != null) {

                                // Same rule as the BT poller: the eleventh consecutive connecting
                                // poll reports a timeout with the engine error code and stops the
                                // task.
                                if (status == 0) {

                                    thunderDownloadCount = 0;


                                    if (thunderConnectCount >= 10) {
                                        thunderConnectCount = 0;
                                        taskInfo.setDownloadStatus("下载失败");
                                        mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "迅雷连接超时:" + taskInfo.mErrorCode));
                                        stopDownload(taskId);
                                        return;
                                    }


                                    thunderConnectCount++;

                                    taskInfo.setDownloadStatus("连接中...");
                                    mContext.runOnUiThread(() -> callback.connecting(taskInfo));
                                } else if (status == 1) {

                                    thunderConnectCount = 0;

                                    if (taskInfo.mDownloadSpeed <= 0) {
                                        if (thunderDownloadCount >= 10) {
                                            taskInfo.setDownloadStatus("下载失败");
                                            mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "迅雷下载连接超时:" + taskInfo.mErrorCode));
                                            stopDownload(taskId);
                                            return;
                                        } else {
                                            thunderDownloadCount++;
                                        }
                                    } else {
                                        thunderDownloadCount = 0;
                                    }

                                    taskInfo.setDownloadStatus("下载中...");
                                    mContext.runOnUiThread(() -> callback.downloading(taskInfo));
                                } else if (status == 2) {
                                    taskInfo.setDownloadStatus("下载完成");
                                    mContext.runOnUiThread(() -> callback.downloadComplete(taskInfo));
                                    return;
                                } else if (status == 3) {
                                    taskInfo.setDownloadStatus("下载失败");
                                    stopDownload(taskId);
                                    mContext.runOnUiThread(() -> callback.downloadFail(taskInfo, "errorCode:" + taskInfo.mErrorCode));
                                    return;
                                }
                            }

                            // As in the BT poller, an interrupt ends the loop only when
                            // curStopTaskId is this task.
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                if (curStopTaskId == taskId) {
                                    return;
                                }
                            }
                        }
                    });

                    thunderThread.start();

                    lastThunderTaskId = taskId;

                })
                .start();

        return taskId;
    }

    /**
     * Adds a thunder task synchronously, with no permission request or poller, records it in the
     * shared downloadingTaskParams and returns that list itself, so callers see every task
     * recorded so far. An id of 0 or less still appends an empty map; a null context or empty url
     * returns a new empty list and records nothing.
     */
    public static CopyOnWriteArrayList<ConcurrentHashMap<String, Object>> downloadThunderNew(Activity mContext, String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return new CopyOnWriteArrayList<>();
        }

        initDownloadPath(mContext);

        String fileName = XLTaskHelper.instance().getFileName(url);

        long taskId = XLTaskHelper.instance().addThunderTask(url, saveDir, fileName);
        ConcurrentHashMap<String, Object> taskInfo = new ConcurrentHashMap<>();


        if (taskId > 0) {
            taskInfo.put("taskId", taskId);
            taskInfo.put("url", url);
        }

        downloadingTaskParams.add(taskInfo);

        return downloadingTaskParams;

    }

    /**
     * Receives each poll's XLTaskInfo on the UI thread; the BT poller finishes with
     * downloadSuccess and the thunder poller with downloadComplete.
     */
    public interface FileDownloadCallback {
        void connecting(XLTaskInfo taskInfo);

        void downloading(XLTaskInfo taskInfo);

        void downloadSuccess(XLTaskInfo taskInfo);

        void downloadFail(XLTaskInfo taskInfo, String errorMsg);

        void downloadComplete(XLTaskInfo taskInfo);
    }

    /**
     * Used while fetching torrent metadata: progress carries only the speed, and success carries
     * the sub-file list, the torrent path and the save directory.
     */
    public interface BtDownloadCallback {

        void connecting();

        void downloading(long downloadSpeed);

        void downloadSuccess(List<TorrentFileInfo> torrentFileInfoBeans, String filePath, String saveDir);

        void downloadFail(XLTaskInfo taskInfo, String errorMsg);
    }

}
