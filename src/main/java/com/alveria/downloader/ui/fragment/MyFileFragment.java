/*
 * Lists the entries of the directory named by the "path" argument in a RecyclerView, but only
 * after runtime read and write storage permission is granted through AndPermission. On grant,
 * initData scans the directory once, wraps each entry in a DownloadParamsBean whose type
 * getFileType picks by extension or directory check, and binds the list to a MyFileRvAdapter. If
 * permission is denied, only a toast appears and no list or empty view is set up. Item clicks and
 * long clicks go to callbacks the host sets through the two setters.
 */
package com.alveria.downloader.ui.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.MyFileRvAdapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.databinding.FgMyFilesBinding;
import com.alveria.downloader.databinding.ItemMyFilesBinding;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFileFragment extends BaseFragment<FgMyFilesBinding> {

    /**
     * This stays null when no arguments are given; getFileType may append a trailing "/" to it.
     */
    private String path;

    @Override
    public FgMyFilesBinding createBinding(View view) {
        return FgMyFilesBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_my_files;
    }


    @Override
    public void init() {
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
        // Both storage permissions are requested together; initData runs only from the granted
        // callback, so the directory is never read without them.
        AndPermission.with(getActivity()).runtime().permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).onDenied(this::onPermissionDenied)
                .onGranted(this::onPermissionGranted)
                .start();
    }

    private void onPermissionGranted(List<String> list) {
        initData();
    }

    private void onPermissionDenied(List<String> list) {
        showToast("请授权相关权限再试");
    }


    private void initData() {
        List<DownloadParamsBean> myFiles = getMyFiles();
        BaseRvAdapter<DownloadParamsBean, ItemMyFilesBinding> adapter = new MyFileRvAdapter();
        adapter.setDataList(myFiles);
        adapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<DownloadParamsBean>() {
            @Override
            public void clickItem(DownloadParamsBean data, int position) {
                // The callback field is read at click time, so a host may set it before or after
                // init; clicks are ignored while it is null.
                if (clickCallback != null) {
                    clickCallback.result(data);
                }
            }
        });

        adapter.setItemLongClickListener(new BaseRvAdapter.ItemClickListener<DownloadParamsBean>() {
            @Override
            public void clickItem(DownloadParamsBean data, int position) {
                if (longClickCallback != null) {
                    longClickCallback.result(data);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        // The empty view shows when the list is empty or the path is empty; for example, a path
        // "/sdcard/Download" holding 3 entries hides it.
        binding.emptyLayout.getRoot().setVisibility(
                (myFiles.size() > 0 && !TextUtils.isEmpty(path)) ? View.GONE : View.VISIBLE);
    }

    private List<DownloadParamsBean> getMyFiles() {
        List<DownloadParamsBean> list = new ArrayList<>();
        // A missing path, a path that is not a directory, or a null result from listFiles all give
        // an empty list; entries keep listFiles order with no sorting.
        if (!TextUtils.isEmpty(path)) {
            File root = new File(path);
            if (root.isDirectory()) {
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        DownloadParamsBean bean = new DownloadParamsBean();
                        bean.setFileName(file.getName());
                        bean.setSavePath(file.getPath());
                        bean.setFileType(getFileType(file.getName()));
                        list.add(bean);
                    }
                }
            }
        }
        // The whole list is serialized to JSON for the log on every scan.
        Log.i("MyFiles", "getMyFiles: " + GsonUtil.GsonString(list));
        return list;
    }

    private String getFileType(String fileName) {
        String fileType = "";
        if (!TextUtils.isEmpty(fileName)) {
            // This changes the field itself, so the first call turns "/sdcard/Download" into
            // "/sdcard/Download/" and later calls find the slash already there.
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            // The directory check runs first, so a folder named "clip.mp4" is typed "folder"; the
            // checks after it go by file name alone, ending at "other_file".
            if (new File(path + fileName).isDirectory()) {
                fileType = "folder";
            } else if (FileUtil.isVideoFile(fileName)) {
                fileType = "video";
            } else if (!(TextUtils.isEmpty(FileUtil.getOfficeFile(fileName)))) {
                fileType = FileUtil.getOfficeFile(fileName);
            } else if (fileName.endsWith(".txt")) {
                fileType = "txt";
            } else if (fileName.endsWith(".torrent")) {
                fileType = "torrent";
            } else if (FileUtil.isMusicFile(fileName)) {
                fileType = "music";
            } else {
                fileType = "other_file";
            }
        }
        return fileType;
    }


    /**
     * These two callbacks are the fragment's only output; without them the list is view-only.
     */
    private ResultCallback<DownloadParamsBean> clickCallback;

    public void setClickCallback(ResultCallback<DownloadParamsBean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    private ResultCallback<DownloadParamsBean> longClickCallback;

    public void setLongClickCallback(ResultCallback<DownloadParamsBean> longClickCallback) {
        this.longClickCallback = longClickCallback;
    }
}
