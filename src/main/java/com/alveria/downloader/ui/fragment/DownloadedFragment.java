/*
 * Shows finished downloads, stored as a JSON array under the MMKV key SP_DOWNLOADED_LIST.
 * refreshList reparses that key on each resume and after saveList, so storage, not the in-memory
 * list, decides what is shown. Item clicks go to DownloadedItemClickListener, which reaches the
 * private play, open, delete and menu helpers through the static wrappers. The static current
 * field points at the live instance so the static renameFile can refresh the screen after changing
 * storage.
 */
package com.alveria.downloader.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.DownloadingRvAdapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.FileDetailMenuBean;
import com.alveria.downloader.databinding.FgDownloadingBinding;
import com.alveria.downloader.ui.activity.CreateDownloadActivity;
import com.alveria.downloader.ui.activity.VideoPlayActivity;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.download.DownloadUtil;
import com.tencent.smtt.sdk.TbsVideo;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的文件(SP_DOWNLOADED_LIST)
 */
public class DownloadedFragment extends BaseFragment<FgDownloadingBinding> {
    /**
     * Set in init and cleared in onDestroyView only when it still refers to this instance, so an
     * older fragment's teardown cannot wipe a newer one's reference.
     */
    private static DownloadedFragment current;
    /**
     * menuTitles and videoMenuIcons are read with the same index, so both arrays must keep the
     * same length and order; the first three entries are the play, X5 play and cast actions.
     */
    private final String[] menuTitles = new String[]{"播放视频", "X5内核播放视频", "投屏播放", "打开文件", "文件位置", "重命名文件", "复制下载链接", "删除任务/文件"};
    private final int[] videoMenuIcons = new int[]{R.drawable.ic_play_circle_666, R.drawable.ic_play_circle_666, R.drawable.ic_tv_tp_666, R.drawable.ic_file_666, R.drawable.ic_location_666, R.drawable.ic_edit_666, R.drawable.ic_content_copy_666, R.drawable.ic_delete_forever_666};
    private DownloadingRvAdapter rvAdapter;
    private List<TorrentFileInfo> downloadedList = new ArrayList<>();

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
        current = this;
        // The layout also has a scroll view; this screen hides it and uses only the recycler view.
        binding.scrollView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new DownloadingRvAdapter();
        rvAdapter.setItemClickListener(new DownloadedItemClickListener(this));
        binding.recyclerView.setAdapter(rvAdapter);
        binding.tvCreate.setOnClickListener(v -> startActivity(CreateDownloadActivity.class));
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloading on each resume picks up changes written to SP_DOWNLOADED_LIST while the
        // fragment was hidden.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (current == this) {
            current = null;
        }
    }

    /**
     * 读取已下载列表
     */
    private void refreshList() {
        downloadedList = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADED_LIST"), TorrentFileInfo.class);
        // The list is reloaded even when the view is gone; the adapter and holderGroup are only
        // touched while binding exists, and holderGroup shows when no entries remain.
        if (binding != null) {
            rvAdapter.setDataList(downloadedList);
            binding.holderGroup.setVisibility(downloadedList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void saveList() {
        // Writing then rereading makes downloadedList a freshly parsed copy of what was stored.
        MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(downloadedList));
        refreshList();
    }

    private List<FileDetailMenuBean> getMenuDataList(boolean isVideo) {
        List<FileDetailMenuBean> menuList = new ArrayList<>();
        // 不是视频时没有播放和投屏
        for (int i = isVideo ? 0 : 3; i < menuTitles.length; i++) {
            FileDetailMenuBean menuBean = new FileDetailMenuBean();
            menuBean.setIcon(videoMenuIcons[i]);
            menuBean.setName(menuTitles[i]);
            menuList.add(menuBean);
        }
        return menuList;
    }

    private void openVideoPlayer(String filePath, String localUrl, String title) {
        // Refuses to play when the file is gone from disk or no local URL was given, showing a
        // toast instead.
        if (!new File(filePath).exists() || TextUtils.isEmpty(localUrl)) {
            showToast("无法播放");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", localUrl);
        bundle.putString("title", title);
        startActivity(VideoPlayActivity.class, bundle);
    }

    private void showAd(TorrentFileInfo info) {
        showTipDialog(getResources().getString(R.string.ad_x5_des), new DownloadedAdDialogListener(this, info));
    }

    private void openX5Player(TorrentFileInfo fileInfo) {
        // The local URL comes from XLTaskHelper for the save path plus stored name; an empty
        // result shows a failure toast instead of opening the player.
        String localUrl = XLTaskHelper.instance().getLocalUrl(DownloadingFragment.getPlayFileSavePath(fileInfo) + fileInfo.getmFileName());
        if (!TextUtils.isEmpty(localUrl)) {
            Bundle bundle = new Bundle();
            bundle.putInt("screenMode", 102);
            TbsVideo.openVideo(getActivity(), localUrl, bundle);
        } else {
            showToast("播放失败");
        }
    }

    private void openFile(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and startActivity throws ActivityNotFoundException when no app
            // handles the MIME type; both end in the same toast.
            Uri uri = FileProvider.getUriForFile(requireActivity(), "com.alveria.downloader.fileprovider", new File(filePath));
            intent.setDataAndType(uri, FileUtil.getMIMEType(filePath));
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            showToast("无法预览此文件");
        }
    }

    private void showDelDialog(TorrentFileInfo info) {
        showDialog("删除操作会清除任务及本地文件,是否确认?", (DialogInterface dialog, int which) -> {
            DownloadUtil.deleteDownload(info.getTaskId(), DownloadingFragment.getPlayFileSavePath(info) + info.getmFileName());
            // Walking backwards lets remove(i) run without skipping the element that slides into
            // index i; every entry sharing this file name is removed, duplicates included.
            for (int i = downloadedList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(downloadedList.get(i).getmFileName(), info.getmFileName())) {
                    downloadedList.remove(i);
                }
            }
            saveList();
        });
    }

    /**
     * 重命名已下载的文件, 并更新已下载列表
     */
    public static void renameFile(String filePath, String newName) {
        File oldFile = new File(filePath);
        int dot = oldFile.getName().lastIndexOf('.');
        String extension = dot >= 0 ? oldFile.getName().substring(dot) : "";
        // The new path keeps the old directory and extension, e.g. /d/a.mp4 renamed to b becomes
        // /d/b.mp4; the name of the file returned by FileUtil.renameFile, not newName, is what
        // gets stored.
        File renamed = FileUtil.renameFile(filePath, oldFile.getParent() + "/" + newName + extension);
        // Works on a freshly parsed copy of storage rather than an instance list, so it runs with
        // no fragment alive; every entry whose name equals the old name is updated.
        List<TorrentFileInfo> list = GsonUtil.jsonToList(MMKVUtils.get("SP_DOWNLOADED_LIST"), TorrentFileInfo.class);
        for (TorrentFileInfo info : list) {
            if (oldFile.getName().equals(info.getmFileName())) {
                info.setmFileName(renamed.getName());
            }
        }
        MMKVUtils.put("SP_DOWNLOADED_LIST", GsonUtil.GsonString(list));
        // Storage is already updated; only a live fragment needs its view refreshed.
        if (current != null) {
            current.refreshList();
        }
    }

    public static String getPlayFileSavePathFor(DownloadedFragment fragment, TorrentFileInfo info) {
        return DownloadingFragment.getPlayFileSavePath(info);
    }

    public static String[] getMenuTitles(DownloadedFragment fragment) {
        return fragment.menuTitles;
    }

    public static void openVideoPlayerFor(DownloadedFragment fragment, String filePath, String localUrl, String title) {
        fragment.openVideoPlayer(filePath, localUrl, title);
    }

    public static void showAdFor(DownloadedFragment fragment, TorrentFileInfo info) {
        fragment.showAd(info);
    }

    public static void openX5PlayerFor(DownloadedFragment fragment, TorrentFileInfo info) {
        fragment.openX5Player(info);
    }

    public static void openFileFor(DownloadedFragment fragment, String filePath) {
        fragment.openFile(filePath);
    }

    public static void showDelDialogFor(DownloadedFragment fragment, TorrentFileInfo info) {
        fragment.showDelDialog(info);
    }

    public static List<FileDetailMenuBean> getMenuDataListFor(DownloadedFragment fragment, boolean isVideo) {
        return fragment.getMenuDataList(isVideo);
    }

    public static FgDownloadingBinding getBinding(DownloadedFragment fragment) {
        return fragment.binding;
    }
}
