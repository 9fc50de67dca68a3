/*
 * Keeps one shared registry of DownloadHelper objects by id and stops them on request. getInstance
 * lazily creates the instance and addDownloadHelper registers a helper. Closing asks each helper
 * for its task id and passes that id to the helper's stopDownload. Entries stay in the map after
 * closing, and getDownloadHelperMap hands out the live map.
 */
package com.alveria.downloader.util.download;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadHelperManager {

    private static final String TAG = "DownloadHelperManager";

    public DownloadHelperManager() {
        downloadHelperMap = new HashMap<>();
    }

    private final Map<String, DownloadHelper> downloadHelperMap;

    private static DownloadHelperManager instance;

    public static DownloadHelperManager getInstance() {
        if (instance == null) {
            instance = new DownloadHelperManager();
        }
        return instance;
    }

    /**
     * A second helper under the same id replaces the first without stopping it; a null helper
     * throws from the log call before anything is stored.
     */
    public void addDownloadHelper(String id, DownloadHelper helper) {
        Log.e(TAG, "closeDownloadHelper: 添加线程成功" + id + "   " + helper.hashCode());
        downloadHelperMap.put(id, helper);
    }

    public void closeAll() {
        if (downloadHelperMap.size() > 0) {
            Set<String> helpers = downloadHelperMap.keySet();
            if (helpers.size() > 0) {
                for (String key : helpers) {
                    closeDownloadHelper(key);
                }
            }
        }
    }

    public void closeDownloadHelper(String id) {
        DownloadHelper helper = downloadHelperMap.get(id);
        if (helper != null) {
            long taskId = helper.getTaskId();
            helper.stopDownload(taskId);
            Log.e(TAG, "closeDownloadHelper: 关闭线程成功" + id + taskId);
        } else {
            Log.e(TAG, "closeDownloadHelper: 关闭线程失败" + id);
        }
    }

    public Map<String, DownloadHelper> getDownloadHelperMap() {
        return downloadHelperMap;
    }
}
