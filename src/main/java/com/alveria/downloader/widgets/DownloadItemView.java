/*
 * Shows one download row (name, size, state text and a start/pause icon) and drives a
 * DownloadHelper for it. setInfo or startDownload supplies the DownloadParamsBean. The helper
 * reports progress through updateDownloadInfo, which stores the latest TorrentFileInfo and
 * refreshes the text and icon. Taps on the start icon flip isPause and either pause or start the
 * task through doDownload. Taps and long presses on the row hand the current TorrentFileInfo to
 * the registered listeners. State is carried as status strings, and the icon logic and button
 * logic switch on the same set of them.
 */
package com.alveria.downloader.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.databinding.LayoutDownloadViewBinding;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.download.DownloadHelper;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

public class DownloadItemView extends FrameLayout {
    private static final String TAG = "DownloadView";
    /**
     * Created in the constructor from this view's context cast to Activity, so the view must be
     * built with an Activity context or the cast throws.
     */
    private DownloadHelper downloadHelper;
    private LayoutDownloadViewBinding binding;
    /**
     * True when the row should show as paused. setInfo sets it to true; the start icon and failure
     * or running callbacks change it.
     */
    private boolean isPause;
    /**
     * Latest file info, either built by setInfo or replaced by each helper callback; null until
     * one of those runs.
     */
    private TorrentFileInfo curDownloadFileInfo;
    private DownloadParamsBean downloadParamsBean;
    private DownloadCompleteCallback downloadCompleteCallback;
    /**
     * Only decides whether the icon, size and state views are hidden.
     */
    private boolean isCache;
    /**
     * Status last passed to setStartIconStatus; the icon is reset only when a new status differs
     * from it.
     */
    private String lastStatus;
    private ViewOnClickListener viewOnClickListener;
    private ViewOnLongClickListener longClickListener;

    public DownloadItemView(@NonNull Context context) {
        this(context, null);
    }

    public DownloadItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initDownloadHelper();
    }

    /**
     * Callback target of the helper. An error status is always shown as is. Otherwise the paused
     * label is shown while isPause is true, but for a running download the switch below then
     * overwrites the text.
     */
    private void updateDownloadInfo(TorrentFileInfo torrentFileInfo) {
        curDownloadFileInfo = torrentFileInfo;
        if ("下载错误".equals(torrentFileInfo.getDownloadStatus())) {
            binding.tvState.setText(torrentFileInfo.getDownloadStatus());
        } else {
            if (isPause) {
                binding.tvState.setText("下载暂停");
            } else {
                binding.tvState.setText(torrentFileInfo.getDownloadStatus());
            }
        }
        binding.tvName.setText(torrentFileInfo.getmFileName());
        setStartIconStatus(torrentFileInfo.getDownloadStatus());
        switch (torrentFileInfo.getDownloadStatus()) {
            // A running download clears isPause and shows the formatted speed followed by "/s", or
            // the status text while the speed is zero. The size is shown as downloaded size, a
            // slash, then the formatted total.
            case "下载中...":
                isPause = false;
                if (torrentFileInfo.getDownloadSpeed() > 0) {
                    binding.tvState.setText(FileUtil.getFormatSize(torrentFileInfo.downloadSpeed) + "/s");
                } else {
                    binding.tvState.setText("下载中...");
                }
                binding.tvSize.setText(torrentFileInfo.getDownloadSize() + "/" + FileUtil.getFormatSize(torrentFileInfo.getmFileSize()));
                break;
            case "下载完成":
                // Runs on each callback that carries the complete status.
                if (downloadCompleteCallback != null) {
                    downloadCompleteCallback.downloadComplete();
                }
                break;
            case "下载失败":
            case "连接失败":
            case "下载错误":
                // Any failure status marks the row as paused, so the next start-icon tap goes down
                // the restart branch; execution then falls into default, which does nothing.
                isPause = true;
            default:
                break;
        }
    }

    /**
     * Taps are ignored while connecting. Otherwise isPause flips. From a paused, failed,
     * connect-failed or error status, the status is reset to connecting and the task is started.
     * From any other status, the task pauses or starts to match the new isPause. Example: a
     * running download (isPause false) flips to true, is paused, and shows the play icon and
     * paused label. A paused row (isPause true) flips to false, is set to connecting and started,
     * and shows the pause icon and connecting label.
     */
    private void onStartButtonClick(View view) {
        if (curDownloadFileInfo == null) {
            return;
        }
        String downloadStatus = curDownloadFileInfo.getDownloadStatus();
        if ("连接中...".equals(downloadStatus)) {
            return;
        }
        isPause = !isPause;
        curDownloadFileInfo.setDownloading(!isPause);
        if (curDownloadFileInfo.getDownloadStatus().equals("下载错误")
                || curDownloadFileInfo.getDownloadStatus().equals("下载失败")
                || curDownloadFileInfo.getDownloadStatus().equals("连接失败")
                || curDownloadFileInfo.getDownloadStatus().equals("下载暂停")) {
            curDownloadFileInfo.setDownloadStatus("连接中...");
            doDownload(false);
        } else {
            doDownload(isPause);
        }
        // After the restart branch the status is already the connecting string, which selects the
        // pause icon.
        setStartIconStatus(isPause ? "下载暂停" : curDownloadFileInfo.getDownloadStatus());
        if ("下载错误".equals(curDownloadFileInfo.getDownloadStatus())) {
            binding.tvState.setText(curDownloadFileInfo.getDownloadStatus());
        } else {
            binding.tvState.setText(isPause ? "下载暂停" : "连接中...");
        }
    }

    private void doDownload(boolean pause) {
        if (pause) {
            downloadHelper.pauseDownload();
        } else {
            downloadHelper.startDownload(downloadParamsBean);
        }
    }

    /**
     * Returning true consumes the long press, so the row's click listener does not also run.
     */
    private boolean onItemLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.click(curDownloadFileInfo);
        }
        return true;
    }

    /**
     * Before handing over the info, copies the torrent URL or download URL from the params bean,
     * depending on the item type. The listener receives null if no file info exists yet.
     */
    private void onItemClick(View view) {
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
    }

    private void initDownloadHelper() {
        downloadHelper = new DownloadHelper((Activity) getContext());
        // Every progress report from the helper goes through updateDownloadInfo.
        downloadHelper.setDownloadResultCallback(this::updateDownloadInfo);
    }

    private void initViews() {
        // Inflated without a parent, then added as this view's child at the end of initViews.
        binding = LayoutDownloadViewBinding.bind(LayoutInflater.from(getContext()).inflate(R.layout.layout_download_view, null, false));
        binding.ivStart.setOnClickListener(this::onStartButtonClick);
        binding.ivselect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells which image is showing by comparing constant states with the selected
                // drawable, then swaps to the other image. This selection lives only in the image.
                if (binding.ivselect.getDrawable().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.ic_y_select).getConstantState())) {
                    binding.ivselect.setImageResource(R.drawable.ic_n_select);
                } else {
                    binding.ivselect.setImageResource(R.drawable.ic_y_select);
                }
            }
        });
        binding.getRoot().setOnLongClickListener(this::onItemLongClick);
        binding.getRoot().setOnClickListener(this::onItemClick);
        addView(binding.getRoot());
    }

    private void setStartIconStatus(String downloadStatus) {
        // A status not listed below leaves the icon unchanged but is still recorded as lastStatus.
        if (!downloadStatus.equals(lastStatus)) {
            switch (downloadStatus) {
                case "下载中...":
                case "连接中...":
                    binding.ivStart.setImageResource(R.drawable.ic_pause_primary);
                    break;
                case "下载完成":
                case "下载失败":
                case "连接失败":
                case "下载错误":
                case "下载暂停":
                    binding.ivStart.setImageResource(R.drawable.ic_play_primary);
                    break;
                default:
                    break;
            }
        }
        lastStatus = downloadStatus;
    }

    public LayoutDownloadViewBinding getBinding() {
        return binding;
    }

    public TorrentFileInfo getCurDownloadFileInfo() {
        return curDownloadFileInfo;
    }

    /**
     * Uses the params from the last setInfo or startDownload.
     */
    public void restartDownload() {
        if (downloadHelper != null) {
            downloadHelper.restartDownload(downloadParamsBean);
        }
    }

    public void saveDownloadList(TorrentFileInfo torrentFileInfo) {
        if (downloadHelper != null) {
            downloadHelper.saveDownloadList(torrentFileInfo);
        }
    }

    /**
     * In cache mode the start icon, size and state views are hidden.
     */
    public void setCache(boolean cache) {
        isCache = cache;
        binding.ivStart.setVisibility(this.isCache ? GONE : VISIBLE);
        binding.tvSize.setVisibility(this.isCache ? GONE : VISIBLE);
        binding.tvState.setVisibility(this.isCache ? GONE : VISIBLE);
    }

    public void setCacheComplete() {
        binding.ivComplete.setVisibility(VISIBLE);
    }

    /**
     * Binds a saved item without starting it. It builds a fresh TorrentFileInfo from the bean,
     * marks it as not downloading and sets isPause to true. BT items take the bean's file name and
     * torrent fields. URL items get their name from XLTaskHelper.getFileName applied to the URL.
     */
    public void setInfo(DownloadParamsBean downloadParamsBean,
                        DownloadCompleteCallback downloadCompleteCallback) {
        this.downloadParamsBean = downloadParamsBean;
        this.downloadCompleteCallback = downloadCompleteCallback;
        this.isPause = true;
        curDownloadFileInfo = new TorrentFileInfo();
        curDownloadFileInfo.setDownloadStatus(downloadParamsBean.getDownloadStatus());
        curDownloadFileInfo.setDownloadSize(downloadParamsBean.getDownloadSize());
        curDownloadFileInfo.setCache(downloadParamsBean.isCache());
        curDownloadFileInfo.setDownloading(false);
        curDownloadFileInfo.setSavePath(downloadParamsBean.getSavePath());
        curDownloadFileInfo.setmSubPath(downloadParamsBean.getSubPath());
        if (downloadParamsBean.isBt()) {
            binding.tvName.setText(downloadParamsBean.getFileName());
            curDownloadFileInfo.setmFileName(downloadParamsBean.getFileName());
            curDownloadFileInfo.setTorrentPosition(downloadParamsBean.getPosition());
            curDownloadFileInfo.setTorrentPositions(downloadParamsBean.getPositions());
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
        // Sets the icon directly: play only for the paused status, pause for every other status.
        // lastStatus is not updated here.
        if (!downloadParamsBean.isCache()) {
            binding.ivStart.setImageResource(downloadParamsBean.getDownloadStatus().equals("下载暂停")
                    ? R.drawable.ic_play_primary : R.drawable.ic_pause_primary);
        }
        binding.tvSize.setText(downloadParamsBean.getDownloadSize());
        binding.tvState.setText(downloadParamsBean.getDownloadStatus());
    }

    public void setLongClickListener(ViewOnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    /**
     * Starts the task at once, and a null bean is ignored. Unlike setInfo, it keeps the existing
     * curDownloadFileInfo and isPause, so the row's state comes from the helper's callbacks.
     */
    public void startDownload(DownloadParamsBean downloadParamsBean,
                               DownloadCompleteCallback downloadCompleteCallback) {
        if (downloadParamsBean == null) {
            return;
        }
        this.downloadCompleteCallback = downloadCompleteCallback;
        this.downloadParamsBean = downloadParamsBean;
        if (downloadParamsBean.isBt()) {
            binding.tvName.setText(downloadParamsBean.getFileName());
        } else {
            String url = downloadParamsBean.getDownloadUrl();
            binding.tvName.setText(XLTaskHelper.instance().getFileName(url));
        }
        doDownload(false);
    }

    public void stopDownload(long taskID) {
        if (downloadHelper != null) {
            downloadHelper.stopDownload(taskID);
        }
    }

    public void stopDownload() {
        if (downloadHelper != null) {
            downloadHelper.stopDownload();
        }
    }


    public interface ViewOnClickListener {
        void click(TorrentFileInfo torrentFileInfo);
    }

    public interface ViewOnLongClickListener {
        void click(TorrentFileInfo torrentFileInfo);
    }

    public interface DownloadBtnClickListener {
        void click(TorrentFileInfo torrentFileInfo);
    }

    public interface PlayBtnClickListener {
        void click(String url);
    }

    public interface DownloadResultListener {
        void downloadComplete(TorrentFileInfo torrentFileInfo);

        void downloadFail(TorrentFileInfo torrentFileInfo);

        void downloadConnecting(TorrentFileInfo torrentFileInfo);

        void downloading(TorrentFileInfo torrentFileInfo);
    }

    /**
     * Called from updateDownloadInfo when a callback reports the complete status.
     */
    public interface DownloadCompleteCallback {

        void downloadComplete();
    }
}
