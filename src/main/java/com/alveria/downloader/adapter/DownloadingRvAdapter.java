/*
 * Binds torrent file entries into download-list rows that show progress, speed or status. In
 * download mode a row shows a selection tick, and otherwise it shows a play button. Row buttons
 * pass the bound position to callbacks that the host registers through the setters, and a click
 * with no callback registered does nothing. The selection tick is the only control here that
 * changes data: it flips the entry's select flag directly.
 */
package com.alveria.downloader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemDownloadingRvBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.listeners.RvItemLongClickListener;
import com.alveria.downloader.util.FileUtil;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.io.File;

public class DownloadingRvAdapter extends BaseRvAdapter<TorrentFileInfo, ItemDownloadingRvBinding> {

    /**
     * Both callbacks receive the adapter position captured when the row was bound, not the clicked
     * view.
     */
    private ClickCallback downloadBtnClickCallback, playBtnClickCallback;

    private RvItemLongClickListener longClickListener;

    private void onDownloadBtnClick(int position, View view) {
        if (downloadBtnClickCallback != null) {
            downloadBtnClickCallback.click(position);
        }
    }

    private void onPlayBtnClick(int position, View view) {
        if (playBtnClickCallback != null) {
            playBtnClickCallback.click(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_downloading_rv;
    }

    @Override
    public ItemDownloadingRvBinding onCreateBinding(ViewGroup parent) {
        return ItemDownloadingRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemDownloadingRvBinding binding, TorrentFileInfo fileInfo, int position) {

        // Download mode swaps the play button for the selection tick, so each row shows exactly
        // one of the two.
        if (fileInfo.isDOWNLOAD_MODE()) {
            binding.ivselect.setVisibility(View.VISIBLE);
            binding.ivPlay.setVisibility(View.GONE);
        } else {
            binding.ivselect.setVisibility(View.GONE);
            binding.ivPlay.setVisibility(View.VISIBLE);
        }

        if (fileInfo.isIS_SELECT()) {
            binding.ivselect.setImageResource(R.drawable.ic_y_select);
        } else {
            binding.ivselect.setImageResource(R.drawable.ic_n_select);
        }
        binding.ivselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag and swaps the icon in place without notifying the adapter, so the
                // row updates at once and a later rebind reads the same flag.
                if (fileInfo.isIS_SELECT()) {
                    binding.ivselect.setImageResource(R.drawable.ic_n_select);
                    fileInfo.setIS_SELECT(!fileInfo.isIS_SELECT());
                } else {
                    binding.ivselect.setImageResource(R.drawable.ic_y_select);
                    fileInfo.setIS_SELECT(!fileInfo.isIS_SELECT());
                }
            }
        });
        binding.tvName.setText(fileInfo.mFileName);

        // 当前下载大小
        String downloadedSize = FileUtil.getFormatSize(fileInfo.getmDownloadSize());
        // A row counts as finished if either the entry's own flag is set or its status text equals
        // this completion label; either one is enough for the branches below.
        boolean isComplete = ("下载完成").equals(fileInfo.getDownloadStatus());
        String filePath = fileInfo.getSavePath() + fileInfo.getmFileName();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                String fileLength = FileUtil.getFormatSize(file.length());
                // When the reported downloaded size is zero or negative but the file already
                // exists on disk, the file's length is shown instead. For example, a reported 0
                // with a 1048576-byte file shows that length as formatted by
                // FileUtil.getFormatSize.
                if (fileInfo.getmDownloadSize() <= 0) {
                    downloadedSize = fileLength;
                }
            }
        }
        // Finished rows show only the total size and hide the start button; other rows show
        // "downloaded/total".
        if (fileInfo.isDownloadComplete() || isComplete) {
            binding.tvSize.setText(FileUtil.getFormatSize(fileInfo.mFileSize));
            binding.ivStart.setVisibility(View.GONE);
        } else {
            binding.tvSize.setText(downloadedSize + "/" + FileUtil.getFormatSize(fileInfo.mFileSize));
            binding.ivStart.setVisibility(View.VISIBLE);
        }
        binding.tvState.setVisibility(fileInfo.isDownloadComplete() || isComplete ? View.GONE : View.VISIBLE);
        // A positive speed overrides the status text, so a running download shows a rate ending in
        // "/s" and a stalled or stopped one shows its status.
        if (fileInfo.downloadSpeed > 0) {
            binding.tvState.setText(FileUtil.getFormatSize(fileInfo.downloadSpeed) + "/s");
        } else {
            binding.tvState.setText(fileInfo.getDownloadStatus());
        }
        // The start button shows a pause icon while downloading and a play icon otherwise, and the
        // same download callback fires in both states.
        binding.ivStart.setImageResource(fileInfo.isDownloading() ? R.drawable.ic_pause_primary : R.drawable.ic_play_primary);
        binding.ivStart.setOnClickListener(v -> onDownloadBtnClick(position, v));
        binding.ivPlay.setOnClickListener(v -> onPlayBtnClick(position, v));

        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.longClickItem(position);
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(TorrentFileInfo item) {

    }

    public void setDownloadBtnClickCallback(ClickCallback downloadBtnClickCallback) {
        this.downloadBtnClickCallback = downloadBtnClickCallback;
    }

    public void setPlayBtnClickCallback(ClickCallback playBtnClickCallback) {
        this.playBtnClickCallback = playBtnClickCallback;
    }

    public void setLongClickListener(RvItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
