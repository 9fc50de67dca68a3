/*
 * Lets the user browse a download directory as a stack of MyFileFragment pages, one page per
 * folder level, all added to the same container and to the back stack. The starting directory
 * comes from the "path" extra or later from the save-path chooser, whose result clears the whole
 * stack and rebuilds the root page. A click on a folder pushes a new page for it, while a click on
 * a file either offers to parse a .torrent into a download list or opens the file in another app
 * through a FileProvider URI. A long click asks before deleting the entry, then swaps the current
 * page for a fresh one so the listing reloads. Back pops one page at a time until only the root
 * remains, then finishes the activity.
 */
package com.alveria.downloader.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.databinding.ActivityMyFilesBinding;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.ui.fragment.MyFileFragment;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.torrent.Torrent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public class MyFilesActivity extends BaseActivity<ActivityMyFilesBinding> {

    /**
     * Stays "" when the activity starts without extras; it is handed as-is to the root page and is
     * overwritten by the chooser's result.
     */
    private String path = "";//下载路径
    /**
     * Identifies the chooser's reply in onActivityResult.
     */
    private final int editRequestCode = 0x44D;
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction; each initFg call overwrites it.
     */
    private FragmentTransaction fragmentTransaction;


    @Override
    public void initData() {
        actionBar.setTitle("我的文件");
        setStatusBarDarkMode(false);
        if (extras != null) {
            path = extras.getString("path");
            if (!TextUtils.isEmpty(path)) {
                binding.tvPath.setText("路径: " + path);
                binding.tvPath.setVisibility(View.VISIBLE);
            } else {
                binding.tvPath.setVisibility(View.GONE);
            }
        }
        binding.ivEdit.setOnClickListener(this::openSavePathChooser);
        fragmentManager = getSupportFragmentManager();

        // The root page is tagged "main", while deeper pages use their own folder path as the tag.
        initFg(path, "main");

    }

    /**
     * Uses add rather than replace, so earlier pages stay under the new one in the container and
     * on the back stack, and the tag also serves as the back-stack entry name.
     */
    private void initFg(String filePath, String fgTag) {
        MyFileFragment fg = new MyFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        fg.setArguments(bundle);
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(binding.fgContainer
                .getId(), fg, fgTag);
        fragmentTransaction.addToBackStack(fgTag);
        fragmentTransaction.commit();

        // commit only schedules the transaction, so these callbacks are in place before the new
        // page can report any click.
        fg.setClickCallback(new ResultCallback<DownloadParamsBean>() {
            @Override
            public void result(DownloadParamsBean bean) {
                String fileType = bean.getFileType();
                if (!TextUtils.isEmpty(fileType)) {
                    // Only the exact type "folder" pushes a subpage, any other non-empty type is
                    // opened as a file, and an empty or null type is ignored.
                    if (fileType.equals("folder")) {
                        String savePath = bean.getSavePath();
                        // For example, opening ".../Movies" pushes a page listing that folder and
                        // tagged ".../Movies".
                        initFg(savePath, savePath);
                    } else {
                        openFile(bean.getSavePath());
                    }
                }
            }
        });
        fg.setLongClickCallback(new ResultCallback<DownloadParamsBean>() {
            @Override
            public void result(DownloadParamsBean bean) {
                showDialog("是否删除此文件?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty save path makes the confirmation do nothing.
                        if (!TextUtils.isEmpty(bean.getSavePath())) {
                            File savePathF = new File(bean.getSavePath());
                            if (savePathF.isDirectory()) {
                                FileUtil.delFolder(bean.getSavePath());
                            } else {
                                FileUtil.deleteFile(bean.getSavePath());
                            }

                            // Popping and then re-adding with the same path and tag replaces the
                            // visible page with one that lists the folder after the deletion, and
                            // the back-stack depth stays the same.
                            fragmentManager.popBackStack();
                            initFg(filePath, fgTag);
                        }
                    }
                });
            }
        });
    }

    private void openFile(String filePath) {
        // The suffix check is case-sensitive, so "a.TORRENT" takes the other branch.
        if (filePath.endsWith(".torrent")) {
            //种子包
            showDialog("是否解析下载文件?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File torrentFile = new File(filePath);
                    try {
                        // A null result does nothing, while a read failure shows a toast.
                        Torrent torrent = Torrent.load(torrentFile);
                        if (torrent != null) {
                            LinkedList<Torrent.TorrentFile> torrentInfoList = torrent.getFiles();
                            ArrayList<TorrentFileInfo> dataList = new ArrayList<>();
                            // A torrent that lists no files still sends an empty list to
                            // CreateDownloadActivity.
                            if (ListUtils.isNotEmpty(torrentInfoList)) {
                                for (Torrent.TorrentFile entry : torrentInfoList) {
                                    TorrentFileInfo fileInfo = new TorrentFileInfo();
                                    // getName keeps only the last path component of the entry.
                                    fileInfo.setmFileName(entry.file.getName());
                                    fileInfo.setmFileSize(entry.size);
                                    fileInfo.setTorrentPath(filePath);
                                    // Every entry starts with the default download directory
                                    // stored under "DOWNLOAD_SAVE_PATH".
                                    fileInfo.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
                                    dataList.add(fileInfo);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", dataList);
                            bundle.putString("path", filePath);

                            startActivity(CreateDownloadActivity.class, bundle);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("解析失败");
                    }
                }
            });

        } else {
            //其他文件
            try {

                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = FileUtil.getMIMEType(filePath);

                // The authority must match the provider declared for this app, or getUriForFile
                // throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(this, "com.alveria.downloader" +
                        ".fileprovider", file);
                grantUriPermission("com.alveria.downloader", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setDataAndType(contentUri, type);
                // When no installed app handles this MIME type, the catch below shows a toast.
                startActivity(intent);


            } catch (ActivityNotFoundException e) {
                Log.e("MyFilesActivity", "openFile: No Activity found to handle Intent");
                showToast("无法预览此文件");
            }

        }

    }

    private void openSavePathChooser(View view) {

        startActivityForResult(ChooseDownloadSavePathActivity.class, editRequestCode);
    }

    @Override
    public ActivityMyFilesBinding createBinding() {
        return ActivityMyFilesBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId(int resId) {
        return R.layout.activity_my_files;
    }

    @Override
    public boolean showActionBar() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, leave the current pages alone.
        if (requestCode == editRequestCode && resultCode == RESULT_OK && null != data) {
            path = data.getStringExtra("path");
            binding.tvPath.setText("路径: " + path);
            // A null name with POP_BACK_STACK_INCLUSIVE removes every page, so the rebuilt "main"
            // page becomes the only entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            initFg(path, "main");
        }
    }

    @Override
    public void onBackPressed() {
        // With root plus two folders open there are three entries, so back goes to two, then one,
        // then finishes rather than popping into an empty container.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }
}
