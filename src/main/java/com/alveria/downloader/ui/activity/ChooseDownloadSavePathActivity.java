/*
 * Lets the user pick a folder from a tree view and saves it as the default download location.
 * initData wires the confirm button, shows any saved path, then configures the tree and requests
 * storage permissions. The tree is only loaded once those permissions are granted. Checking a node
 * stores its absolute path in selectPath. Confirming saves that path under "DOWNLOAD_SAVE_PATH"
 * and returns it to the caller as the "path" extra with RESULT_OK.
 */
package com.alveria.downloader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivitySelectDownloadSavePathBinding;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.FolderTreeView;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 选择下载文件夹的路径
 */
public class ChooseDownloadSavePathActivity extends BaseActivity<ActivitySelectDownloadSavePathBinding> {

    /**
     * Last checked folder; it stays null until a node is checked, and the confirm button rejects
     * that case.
     */
    private String selectPath;


    private void initFolderView() {
        binding.folderView.setShowHidden(false);
        binding.folderView.setMultiSelect(false);
        binding.folderView.setLineSpace(16f);
        binding.folderView.setShowRootDir(true)
                .setShowPublicDir(true)
                .setMultiSelect(false)
                .setNodeIndent(10)
                .setShowHidden(true)
                .setSortType(FolderTreeView.SORT_BY_TIME);
        binding.folderView.setOnNodeClickListener(new FolderTreeView.OnNodeClickListener() {
            @Override
            public void onNodeClick(FolderTreeView view, int position, File file, boolean isChecked) {

            }
        });
        // Only checking a node updates the selection; the click listener above does nothing.
        binding.folderView.setOnNodeCheckedListener(new FolderTreeView.OnNodeCheckedListener() {
            @Override
            public void onNodeChecked(FolderTreeView view, int position, File file, boolean isChecked) {
                selectPath = file.getAbsolutePath();
            }
        });
        // Asks for both storage permissions at runtime and routes the outcome to the two handlers
        // below.
        AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onDenied(this::onPermissionDenied)
                .onGranted(this::onPermissionGranted)
                .start();
    }

    private void onPermissionDenied(List<String> permissions) {
        showToast("请授予存储权限再试");
    }

    private void onPermissionGranted(List<String> permissions) {
        // Loading the tree waits until storage access is granted, so a denial leaves it empty and
        // only shows a toast.
        binding.folderView.init();
    }

    @Override
    public void initData() {
        setStatusBarDarkMode(false);
        actionBar.setTitle("选择路径");
        actionBar.setRightBtn("确定", () -> {

            // Rejects an empty selection and the filesystem root, e.g. checking the root entry
            // sets selectPath to "/", which shows a retry toast.
            if (TextUtils.isEmpty(selectPath) || selectPath.equals("/")) {
                showToast("请重新选择路径");
                return null;
            }
            showDialog("是否把默认存储位置设置为\n" + selectPath, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Saved under the same key that initData reads, so the next visit shows this
                    // folder as the current path.
                    MMKVUtils.put("DOWNLOAD_SAVE_PATH", selectPath);

                    Intent intent = new Intent();
                    intent.putExtra("path", selectPath);
                    setResult(RESULT_OK, intent);
                    // Closing here hands the result intent back to the activity that started this
                    // screen.
                    finish();
                }
            });
            return null;
        });
        // Reads the previously saved path; when nothing is stored, the current-path label is
        // hidden instead of showing an empty value.
        String oldPath = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
        if (TextUtils.isEmpty(oldPath)) {
            binding.tvCurrentPath.setVisibility(View.GONE);
        } else {
            binding.tvCurrentPath.setVisibility(View.VISIBLE);
            binding.tvCurrentPath.setText("当前路径: " + oldPath);
        }
        initFolderView();
        // Shown on every open, warning that changing the location can make earlier downloads hard
        // to find.
        showTipDialog("不要轻易修改下载路径，以免找不到原来的文件");
    }

    @Override
    public ActivitySelectDownloadSavePathBinding createBinding() {
        return ActivitySelectDownloadSavePathBinding.inflate(inflater);
    }


    @Override
    public int getContentLayoutId(int layoutResId) {
        return R.layout.activity_select_download_save_path;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }


}
