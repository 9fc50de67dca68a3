/*
 * An in-app browser that loads pages in an AgentWeb WebView and hunts for downloadable media while
 * the user browses. Each intercepted request URL goes into a queue read by VideoSniffer, and each
 * finished page is also scraped for torrent, magnet and thunder links. Tapped or found links go
 * through handleUrl: magnet links are parsed into a file list shown in listDialog, and other
 * download links open a window offering preview or download. A preview starts a cache download
 * through DownloadHelper, and its progress callback handlePreviewResult opens the embedded player
 * once enough data exists. Real downloads are posted as keyed EventBus messages, and the fields
 * canStartPlay, taskId, fileSavePath and previewVideoTitle carry state between preview steps until
 * doRelease or onDestroy tears it down.
 */
package com.alveria.downloader.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ActivityWebviewBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.listeners.RvItemClickListener;
import com.alveria.downloader.service.DownloadService;
import com.alveria.downloader.util.CommonUtil;
import com.alveria.downloader.util.FileUtil;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.JsoupUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.NetSpeed;
import com.alveria.downloader.util.download.DownloadHelper;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.util.download.DownloadUtil;
import com.alveria.downloader.util.sniff.DetectedVideoInfo;
import com.alveria.downloader.util.sniff.VideoInfo;
import com.alveria.downloader.util.sniff.VideoInfointerface;
import com.alveria.downloader.util.sniff.VideoSniffer;
import com.alveria.downloader.widgets.dialog.BrowserMenuWindow;
import com.alveria.downloader.widgets.dialog.ListDialog;
import com.alveria.downloader.widgets.dialog.SniffDownloadWindow;
import com.alveria.downloader.widgets.dialog.SniffTorrentWindow;
import com.alveria.downloader.widgets.dialog.SniffVideoListWindow;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 主要浏览网页、边侦测视频资源、边显示视频资源、边下载资源
 */

public class WebViewActivity extends BaseActivity<ActivityWebviewBinding> {
    /**
     * Tag used for every Log call in this activity.
     */
    public  String logTag = "WebViewActivity";
    private AgentWeb agentWeb;
    private String url;
    /**
     * Request code for the history and bookmark screen; onActivityResult only reacts to this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_HIS = 1100;
    /**
     * Kept in step with markUrls: marks is the list serialized to MMKV under SP_WEB_MARKS, and
     * markUrls holds only their URLs so addMark can reject a duplicate by URL.
     */
    private List<SearchBean> marks = new ArrayList<>();
    private List<String> markUrls = new ArrayList<>();
    /**
     * Title of the last finished page; it is attached to each queued request in
     * shouldInterceptRequest and saved into browsing history.
     */
    private String webTitle = "";
    private String videoTitle = "";
    private BrowserMenuWindow menuWindow;
    private TorrentFileInfo previewFileInfo;
    /**
     * URL last handed to the player; the TV and casting buttons pass it on to
     * ProjectionScreenHelperActivity.
     */
    private String videoUrl;
    private DownloadService downloadService;
    /**
     * Holds the result of bindService, so unbindService runs only while it is true; both doRelease
     * and onDestroy check it and then clear it.
     */
    private boolean serviceBound;
    private VideoSniffer videoSniffer;
    /**
     * Last clipboard text seen; the download prompt appears only when new text differs from it.
     */
    private String lastCopyText;
    //缓存：预览文件的路径
    private String fileSavePath;
    //缓存：当前下载的视频文件id
    private long taskId;
    //上一次预览的视频标题
    private String lastPreviewVideoTitle = "";
    //判断是否可以开始播放
    private boolean canStartPlay;
    private boolean isStartDownload;

    private List<TorrentFileInfo> torrentFileInfos;//某一个种子文件下的可用文件列表
    private String torrentPath;//种子文件路径
    private int backupRendType;


    //正在预览的视频文件名
    private String previewVideoTitle = "";
    private SniffTorrentWindow sniffTorrentWindow;
    private ListDialog listDialog;
    private DownloadHelper downloadHelper;//用来下载预览文件
    /**
     * Mirrors the latest preview progress report (see setCurDownloadParamBean), so the replay
     * button can restart that same download.
     */
    private DownloadParamsBean curDownloadParamBean;
    /**
     * Producer and consumer queue: shouldInterceptRequest adds one entry per request, and
     * VideoSniffer receives the same queue at construction.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();
    //视频资源层相关
    private SortedMap<String, VideoInfo> foundVideoInfoMap = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());

    /**
     * Passed to VideoSniffer together with the synchronized map above, so the sniffer and this
     * activity share the same result containers.
     */
    private List<VideoInfo> foundVideoInfoList = new ArrayList<>();
    private SniffVideoListWindow sniffWindow;
    private SniffDownloadWindow sniffDownloadWindow;
    /**
     * Save directory reported by the last successful torrent parse.
     */
    private String torrentSavePath;


    private void onReloadClick(View v) {
        agentWeb.getWebCreator().getWebView().reload();
    }


    /**
     * Walks back through WebView history first; only when there is no back entry does it release
     * preview, sniffer and service, then close the screen.
     */
    private void onBackClick(View v) {
        // 当网页可回退的时候加载返回事件
        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.getWebCreator().getWebView().goBack();
        } else {
            //否则点击返回键关闭页面
            doRelease();
            finish();
        }
    }

    private void onForwardClick(View v) {
        agentWeb.getWebCreator().getWebView().goForward();
    }


    /**
     * Needs a current url. The name comes from the address bar text, which onReceivedTitle fills
     * with the page title, or a default label when that is blank; the whole list is re-serialized
     * on each add.
     */
    private void addMark() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (markUrls.contains(url)) {
            showToast("已存在书签");
            return;
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setUrl(url);
        searchBean.setName(TextUtils.isEmpty(binding.etInput.getText().toString().trim()) ? "书签" : binding.etInput.getText().toString().trim());
        marks.add(searchBean);
        markUrls.add(url);
        MMKVUtils.put("SP_WEB_MARKS", GsonUtil.GsonString(marks));
        showToast("书签已添加");
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; downloadService is set later, in
     * conn.onServiceConnected, so it stays null until the connection arrives.
     */
    private void bindDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        serviceBound = bindService(intent, conn, BIND_AUTO_CREATE);
    }


    private void onMoreClick(View v) {
        menuWindow.show(binding.getRoot());
    }


    /**
     * Posts the file info under EVENT_KEY_CLEAR_CACHE after a real download has been queued; a
     * null argument returns without posting.
     */
    private void checkCacheList(TorrentFileInfo torrentFileInfo) {
        if (torrentFileInfo == null) return;
        Log.i(logTag, "checkCacheList: " + torrentFileInfo.getSavePath());
        EventMessage eventMessage = new EventMessage();
        eventMessage.setObject(torrentFileInfo);
        eventMessage.setKey("EVENT_KEY_CLEAR_CACHE");
        EventBus.getDefault().post(eventMessage);
    }


    private void doLoadOrSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (keyword.startsWith("http://")
                || keyword.startsWith("https://") || keyword.startsWith("www.")) {
            agentWeb.getWebCreator().getWebView().loadUrl(keyword.startsWith("www.") ? "http://" + keyword : keyword);
            return;
        }
        String encodedKeyword = "";
        try {
            encodedKeyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        agentWeb.getWebCreator().getWebView().loadUrl("https://cn.bing.com/search?q=" + encodedKeyword);
    }


    /**
     * Order matters: the preview and player stop first, then the preview download is removed using
     * the taskId, fileSavePath and lastPosition left by the last preview, then the sniffer stops
     * and the service is unbound.
     */
    private void doRelease() {
        //关闭预览
        stopPreview(true);
        Jzvd.releaseAllVideos();
        //删除预览下载的文件夹
        downloadHelper.deleteDownload(taskId, fileSavePath);
        downloadHelper.stopDcdn(taskId, lastPosition);
        videoSniffer.stopSniffer();
        if (serviceBound) {
            unbindService(conn);
            serviceBound = false;
        }
    }

    /**
     * For each selected torrent entry, posts EVENT_KEY_START_DOWNLOAD_BT with cache off, then a
     * clear-cache event for the same entry, so the receiver can drop any preview copy.
     */
    private void download(List<TorrentFileInfo> selectedFiles) {
        for (int i = 0; i < selectedFiles.size(); i++) {
            TorrentFileInfo torrentFileInfo = selectedFiles.get(i);
            torrentFileInfo.setBT(true);//必设
            torrentFileInfo.setCache(false);//必设
            torrentFileInfo.setTorrentPath(torrentPath);
            EventMessage eventMessage = new EventMessage();
            eventMessage.setKey("EVENT_KEY_START_DOWNLOAD_BT");
            DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
            downloadParamsBean.setBt(true);
            downloadParamsBean.setFileName(torrentFileInfo.getmFileName());
            downloadParamsBean.setTorrentPath(torrentPath);
            downloadParamsBean.setSavePath(torrentFileInfo.getSavePath());
            downloadParamsBean.setPosition(torrentFileInfo.getTorrentPosition());
            downloadParamsBean.setPositions(torrentFileInfo.getTorrentPositions());
            downloadParamsBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
            downloadParamsBean.setSubPath(torrentFileInfo.getmSubPath());
            downloadParamsBean.setCache(false);//必设
            eventMessage.setObject(downloadParamsBean);
            EventBus.getDefault().post(eventMessage);
            checkCacheList(torrentFileInfo);
        }
    }

    /**
     * Resolves a magnet or torrent URL into its file list. A loading indicator stays up until
     * either downloadSuccess or downloadFail dismisses it.
     */
    private void downloadTorrent(String url) {
        showLoading("解析中...");
        DownloadUtil.downloadTorrent(this, url, new DownloadUtil.BtDownloadCallback() {
            @Override
            public void connecting() {
            }

            @Override
            public void downloading(long totalPercent) {
            }

            @Override
            public void downloadSuccess(List<TorrentFileInfo> torrentFileInfos, String torrentPath, String savePath) {
                // Kept in fields so onTorrentListClick and the download button can reuse the list
                // and torrent path later.
                WebViewActivity.this.torrentFileInfos = torrentFileInfos;
                WebViewActivity.this.torrentPath = torrentPath;
                torrentSavePath = savePath;
                dismissLoading();
                // Each entry gets its own index as torrent position, and getPositions supplies
                // every other index. For example, the third of four files gets position 2 and
                // positions [0, 1, 3].
                for (int i = 0; i < WebViewActivity.this.torrentFileInfos.size(); i++) {
                    TorrentFileInfo torrentFileInfo = WebViewActivity.this.torrentFileInfos.get(i);
                    torrentFileInfo.setTorrentUrl(url);
                    torrentFileInfo.setTorrentPath(torrentPath);
                    torrentFileInfo.setTorrentPosition(i);
                    torrentFileInfo.setTorrentPositions(getPositions(i, WebViewActivity.this.torrentFileInfos));
                    //没有子目录时,用去掉扩展名的文件名作为子目录
                    if (TextUtils.isEmpty(torrentFileInfo.getmSubPath())) {
                        String trimName = WebViewActivity.this.torrentFileInfos.get(i).getmFileName();
                        // Example: "Movie.mkv" with savePath "/sdcard/dl" gives sub path "Movie"
                        // and save path "/sdcard/dl/Movie"; a name without a dot is used whole.
                        int dotIndex = trimName.lastIndexOf(".");
                        String substring = dotIndex >= 0 ? trimName.substring(0, dotIndex) : trimName;
                        WebViewActivity.this.torrentFileInfos.get(i).setmSubPath(substring);
                        if (savePath.endsWith("/")) {
                            WebViewActivity.this.torrentFileInfos.get(i).setSavePath(savePath + substring);
                        } else {
                            WebViewActivity.this.torrentFileInfos.get(i).setSavePath(savePath + "/" + substring);
                        }
                    }
                }
                //更新弹窗的数据源
                listDialog.setData(WebViewActivity.this.torrentFileInfos);
                // Always shown after a successful parse, so a magnet link opened from any path
                // ends in the file picker.
                listDialog.show(binding.getRoot());
            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String msg) {
                dismissLoading();
                showToast("解析失败");
            }
        });
    }

    /**
     * Reopens the file list from the last successful torrent parse; it shows a toast when none has
     * been parsed yet.
     */
    private void onTorrentListClick(View v) {
        if (ListUtils.isNotEmpty(torrentFileInfos)) {
            listDialog.show(binding.getRoot());
        } else {
            showToast("暂无可用资源");
        }
    }


    /**
     * Manual sniff of the current page; init is false, so an empty result shows a toast.
     */
    private void onDownloadClick(View v) {
        showLoading("嗅探中...");
        searchTorrentResource(url, false);
    }


    /**
     * Receives the binder from DownloadService and keeps the service instance in downloadService.
     */
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            downloadService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    /**
     * Setup order matters: the intent URL must be read before initAgent, because initAgent loads
     * that field right away. The sniffer starts before the dialogs it reports into exist, and the
     * download helper is created last.
     */
    @Override

    public void initData() {
        // Spacer view sized to the status bar height plus 10 pixels, so the content clears the
        // status bar.
        ConstraintLayout.LayoutParams holderLayoutParams = (ConstraintLayout.LayoutParams) binding.holderView.getLayoutParams();
        holderLayoutParams.height = statusBarHeight + 10;
        binding.holderView.setLayoutParams(holderLayoutParams);

        DownloadUtil.initDownloadPath(this);
        getIntentData();
        initAgent();
        initMarks();
        bindDownloadService();
        binding.tvClose.setOnClickListener(this::onCloseClick);
        initBotMenus();
        // The keyboard GO action triggers a load or search; returning false still lets the default
        // editor handling run.
        binding.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLoadOrSearch(v.getText().toString().trim());
                }
                return false;
            }
        });
        binding.etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.etInput.selectAll();
                }
            }
        });
        initPlayer();
        // The sniffer shares the request queue with shouldInterceptRequest and the result map and
        // list with this activity. Each video it reports is posted through a view so that
        // selectVideo runs on the UI thread.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, foundVideoInfoMap, 5, 1, foundVideoInfoList);
        videoSniffer.startSniffer();
        videoSniffer.setCall(new VideoInfointerface() {
            @Override
            public void Call(VideoInfo videoInfo) {
                binding.tvClose.post(new Runnable() {
                    @Override
                    public void run() {
                        selectVideo(videoInfo);
                    }
                });


            }
        });
        initDownListDialog();
        initMenuWindow();
        sniffWindow = new SniffVideoListWindow(this);
        sniffTorrentWindow = new SniffTorrentWindow(this);


        // Prompts only when the text is a download URL, the activity is not finishing and the text
        // changed since last time. lastCopyText is updated for every result, including text that
        // is not a download link.
        addClipboardListener(new ResultCallback<String>() {
            @Override
            public void result(String data) {
                if (!TextUtils.isEmpty(data) && DownloadUtil.isDownloadUrl(data)) {
                    if (!isFinishing() && !data.equals(lastCopyText)) {
                        showDialog("您复制了一个下载链接,是否开始下载?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleUrl(data);
                            }
                        });
                    }
                }
                lastCopyText = data;
            }
        });
        initDownloadHelper();
    }

    private void initDownloadHelper() {
        downloadHelper = new DownloadHelper(this);
        curDownloadParamBean = new DownloadParamsBean();

        // Every progress report from the preview helper is routed to handlePreviewResult.
        downloadHelper.setDownloadResultCallback(torrentFileInfo -> handlePreviewResult(torrentFileInfo));
    }


    /**
     * Replaces marks with the stored list and rebuilds markUrls from it; an empty stored value
     * leaves both lists empty.
     */
    private void initMarks() {
        String mark = MMKVUtils.get("SP_WEB_MARKS");
        if (!TextUtils.isEmpty(mark)) {
            marks = GsonUtil.jsonToList(mark, SearchBean.class);
            if (marks.size() > 0) {
                markUrls.clear();
                for (SearchBean searchBean : marks) {
                    markUrls.add(searchBean.getUrl());
                }
            }
        }
    }

    /**
     * Menu index mapping: 0 bookmark, 1 history, 2 reload, 3 copy URL, 4 clear web cache, 5
     * projection screen, 6 sniffed video list, 7 exit. Only some cases dismiss the menu.
     */
    private void initMenuWindow() {
        menuWindow = new BrowserMenuWindow(this);
        menuWindow.setItemClickListener(new RvItemClickListener() {
            @Override
            public void clickItem(int position) {
                switch (position) {
                    case 0:
                        addMark();
                        break;
                    case 1:
                        startActivityForResult(HisMarkActivity.class, REQUEST_CODE_HIS);
                        menuWindow.dismiss();
                        break;
                    case 2:
                        agentWeb.getWebCreator().getWebView().reload();
                        menuWindow.dismiss();
                        break;
                    case 3:
                        CommonUtil.clipData2Board(WebViewActivity.this, url);
                        showToast("复制成功");
                        break;
                    case 4:
                        AgentWebConfig.clearDiskCache(WebViewActivity.this);
                        showToast("清除成功");
                        break;
                    case 5:
                        startActivity(ProjectionScreenHelperActivity.class);
                        break;
                    case 6:
                        // When nothing has been sniffed, this case returns with a toast and leaves
                        // the menu open.
                        if (!ListUtils.isNotEmpty(sniffWindow.getDataList())) {
                            showToast("暂无发现可用资源");
                            return;
                        }
                        menuWindow.dismiss();
                        sniffWindow.show(binding.getRoot());
                        break;
                    case 7:
                        menuWindow.dismiss();
                        doRelease();
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Wires the player controls: the close button stops the preview, the TV button starts casting,
     * and the replay text restarts the cached download.
     */
    private void initPlayer() {
        binding.ivClosePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPreview(true);
            }
        });
        binding.ivTv.setOnClickListener(this::onTvClick);
        binding.videoPlayer.setProgressDragRate(10);
        binding.videoPlayer.registerWifiListener(this);
        binding.videoPlayer.batteryLevel.setVisibility(View.GONE);
        //投屏事件处理
        binding.videoPlayer.setTpBtnCallback(new ClickCallback() {
            @Override
            public void click(int position) {
                // Passes the current video URL, preview task id and title to the projection
                // screen.
                Bundle bundle = new Bundle();
                bundle.putString("url", videoUrl);
                bundle.putLong("taskId", taskId);
                bundle.putString("title", binding.videoPlayer.getVideoTitle());
                startActivity(ProjectionScreenHelperActivity.class, bundle);
            }
        });
        if (binding.videoPlayer.replayTextView != null) {
            binding.videoPlayer.replayTextView.setOnClickListener(view -> onReplayClick(view));
        }
    }

    /**
     * Stops local playback and hides the player before handing the same URL, task id and title to
     * the projection screen.
     */
    private void onTvClick(View v) {
        Jzvd.releaseAllVideos();
        binding.webTopLayoutVideo.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        bundle.putLong("taskId", taskId);
        bundle.putString("title", binding.videoPlayer.getVideoTitle());
        startActivity(ProjectionScreenHelperActivity.class, bundle);
    }

    /**
     * Restarts the download described by the last preview report stored in curDownloadParamBean.
     */
    private void onReplayClick(View v) {
        downloadHelper.restartDownload(curDownloadParamBean);
    }


    private void onCloseClick(View v) {
        doRelease();
        stopPreview(true);
        finish();
    }


    /**
     * canStartPlay is set true before the empty check, so handlePreviewResult stops reopening the
     * player even when no URL came back. Open sniff windows are closed, all players are released,
     * and playback starts 500 ms later.
     */
    private void openVideoPlayer(String previewUrl) {
        canStartPlay = true;
        if (TextUtils.isEmpty(previewUrl)) {
            return;
        }
        videoUrl = previewUrl;
        if (binding.webTopLayoutVideo.getVisibility() == View.GONE) {
            binding.webTopLayoutVideo.setVisibility(View.VISIBLE);
        }
        if (sniffDownloadWindow != null && sniffDownloadWindow.isShowing) {
            sniffDownloadWindow.dismiss();
        }
        if (sniffTorrentWindow != null && sniffTorrentWindow.isShowing) {
            sniffTorrentWindow.dismiss();
        }
        Jzvd.releaseAllVideos();
        new Handler().postDelayed(() -> {
            startPlayVideo(previewUrl);
        }, 500);
        lastPreviewVideoTitle = previewVideoTitle;
    }

    /**
     * Position -100 marks a non-BT download, so the message uses EVENT_KEY_START_CACHE_THUNDER;
     * any other value is a BT file index. For the save path, an empty one falls back to
     * DOWNLOAD_SAVE_PATH; otherwise "/a/b" with sub path "X" becomes "/a/b/X".
     */
    private void postCacheMessage(TorrentFileInfo torrentFileInfo, int position) {
        EventMessage eventMessage = new EventMessage();
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        if (position == -100) {//thunder 兼容 bt
            eventMessage.setKey("EVENT_KEY_START_CACHE_THUNDER");
            downloadParamsBean.setBt(false);
        } else {
            downloadParamsBean.setBt(true);
            eventMessage.setKey("EVENT_KEY_START_CACHE_BT");
        }
        downloadParamsBean.setCache(true);
        downloadParamsBean.setFileName(torrentFileInfo.getmFileName());
        downloadParamsBean.setTorrentPath(torrentPath);
        downloadParamsBean.setPosition(position);
        downloadParamsBean.setPositions(torrentFileInfo.getTorrentPositions());
        String savePath = torrentFileInfo.getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            savePath = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
        } else {
            if (!savePath.endsWith("/")) {
                savePath += "/";
            }
            if (!TextUtils.isEmpty(torrentFileInfo.getmSubPath())) {
                savePath += torrentFileInfo.getmSubPath();
            }
        }
        downloadParamsBean.setSavePath(savePath);//设置预览的下载路径
        downloadParamsBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
        downloadParamsBean.setDownloadUrl(torrentFileInfo.getDownloadUrl());
        downloadParamsBean.setDownloadSize(torrentFileInfo.getDownloadSize());
        eventMessage.setObject(downloadParamsBean);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Queues a direct (non-BT) download into the default save path, using the file name
     * XLTaskHelper derives from the URL, then posts the matching clear-cache event.
     */
    private void postThunderMessage(String url) {
        EventMessage eventMessage = new EventMessage();
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setDownloadUrl(url);
        downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(url));
        downloadParamsBean.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        eventMessage.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
        eventMessage.setObject(downloadParamsBean);
        EventBus.getDefault().post(eventMessage);
        TorrentFileInfo torrentFileInfo = new TorrentFileInfo();
        torrentFileInfo.setBT(false);
        torrentFileInfo.setDownloadUrl(url);
        torrentFileInfo.setmFileName(XLTaskHelper.instance().getFileName(url));
        torrentFileInfo.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        checkCacheList(torrentFileInfo);
        showToast("已添加到下载任务");
    }

    /**
     * Index of the BT file last previewed; doRelease passes it to stopDcdn.
     */
    private int lastPosition;

    /**
     * Preview button: it clears canStartPlay so that later progress reports may open the player.
     * The preview path is the entry's save path plus its sub path, with a slash added when
     * missing.
     */
    private void initDownListDialog() {
        listDialog = new ListDialog(this);
        listDialog.setPreviewBtnClickListener(new ListDialog.PreviewBtnClickListener<TorrentFileInfo>() {
            @Override
            public void click(int position, TorrentFileInfo t) {
                canStartPlay = false;
                String previewPath = t.getSavePath();
                if (!TextUtils.isEmpty(t.getmSubPath())) {
                    if (!previewPath.endsWith("/")) {
                        previewPath += "/";
                    }
                    previewPath += t.getmSubPath();
                }
                previewBt(position, previewPath, t.getTorrentUrl(), t.getTorrentPath(), t.getmFileName());
                listDialog.dismiss();
            }
        });

        // Download button: it queues at once on Wi-Fi, and otherwise only after the user confirms
        // the non-Wi-Fi dialog.
        listDialog.setBtnClickListener(new ListDialog.BtnClickListener() {
            @Override
            public void click(List<TorrentFileInfo> selectedFiles) {
                listDialog.dismiss();
                if (NetSpeed.isWifi(WebViewActivity.this)) {
                    download(selectedFiles);
                } else {
                    showDialog("非WiFi网络,是否继续下载?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(selectedFiles);
                        }
                    });
                }
                showToast("已添加到下载任务");
            }
        });
    }

    /**
     * 视频预览的关键逻辑位置
     */
    private void handlePreviewResult(TorrentFileInfo torrentFileInfo) {
        // taskId and the title are kept for later cleanup in doRelease and stopPreview, and the
        // bean is kept for replay.
        taskId = torrentFileInfo.getTaskId();
        previewVideoTitle = torrentFileInfo.getmFileName();
        setCurDownloadParamBean(torrentFileInfo);
        // Until the player has been triggered, every progress report also posts a cache message;
        // BT files use their torrent position, others -100.
        if (!canStartPlay) {
            //尚未开始播放时发送缓存消息
            postCacheMessage(torrentFileInfo, torrentFileInfo.isBT() ? torrentFileInfo.getTorrentPosition() : -100);
        }
        // The error status ends the preview attempt and resets canStartPlay, so another preview
        // can start.
        if ("下载错误".equals(torrentFileInfo.getDownloadStatus())) {//error_state
            dismissLoading();
            showToast("预览失败,此资源可能已失效");
            canStartPlay = false;
            return;
        }
        // The first report with a download size above 100 opens the player while the download
        // continues; openVideoPlayer sets canStartPlay, so later reports skip this branch.
        if (torrentFileInfo.mDownloadSize > 100 && !canStartPlay) {
            dismissLoading();
            openVideoPlayer(getPreviewUrl(torrentFileInfo));
        } else {
            // Otherwise a failed status shows a toast, and a completed status opens the player if
            // that has not happened yet, which covers files that finish in a single report.
            if ("下载失败".equals(torrentFileInfo.getDownloadStatus())) {
                dismissLoading();
                showToast("预览失败");
                canStartPlay = false;
            } else if ("下载完成".equals(torrentFileInfo.getDownloadStatus())
                    && !canStartPlay) {
                dismissLoading();
                openVideoPlayer(getPreviewUrl(torrentFileInfo));
            }
        }
    }


    /**
     * BT previews copy the torrent identity (URL, path, position and other positions), while plain
     * previews copy the download URL; name, status, size, save path and the flags are copied in
     * both cases.
     */
    private void setCurDownloadParamBean(TorrentFileInfo torrentFileInfo) {
        if (torrentFileInfo.isBT()) {
            curDownloadParamBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
            curDownloadParamBean.setTorrentPath(torrentFileInfo.getTorrentPath());
            curDownloadParamBean.setPosition(torrentFileInfo.getTorrentPosition());
            curDownloadParamBean.setPositions(torrentFileInfo.getTorrentPositions());
        } else {
            curDownloadParamBean.setDownloadUrl(torrentFileInfo.getDownloadUrl());
        }
        curDownloadParamBean.setBt(torrentFileInfo.isBT());
        curDownloadParamBean.setCache(torrentFileInfo.isCache());
        curDownloadParamBean.setFileName(torrentFileInfo.getmFileName());
        curDownloadParamBean.setDownloadStatus(torrentFileInfo.getDownloadStatus());
        curDownloadParamBean.setDownloadSize(torrentFileInfo.getDownloadSize());
        curDownloadParamBean.setSavePath(torrentFileInfo.getSavePath());
    }


    /**
     * go(url) loads the starting page during creation. The settings enable a wide viewport,
     * overview mode and zoom, and the initial scale is set to 25 percent. WebView download
     * requests are only logged here, because downloads are caught in shouldOverrideUrlLoading
     * instead.
     */
    private void initAgent() {
        agentWeb = AgentWeb.with(this)//
                .setAgentWebParent(binding.webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，并设置布局参数
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)//设置 WebViewClient ， 与 WebView 使用一致
                .setWebChromeClient(mWebChromeClient)//设置WebChromeClient
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        agentWeb.getWebCreator().getWebView().setInitialScale(25);
        agentWeb.getWebCreator().getWebView().requestFocusFromTouch();
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i(logTag, "onDownloadStart:  " + url);
            }
        });
    }


    /**
     * Binds the bottom bar buttons to their handlers.
     */
    private void initBotMenus() {
        binding.ivRefresh.setOnClickListener(v -> onReloadClick(v));
        binding.ivBack.setOnClickListener(v -> onBackClick(v));
        binding.ivForward.setOnClickListener(v -> onForwardClick(v));
        binding.ivMore.setOnClickListener(v -> onMoreClick(v));
        binding.ivTorrent.setOnClickListener(v -> onTorrentListClick(v));
        binding.ivDownload.setOnClickListener(v -> onDownloadClick(v));
    }

    /**
     * Without extras, url stays null and the first page load gets no address.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }


    }

    /**
     * Lists every index except curPosition. For example, four files with curPosition 1 give [0, 2,
     * 3]. A single file gives [0], which is its own index, and an empty list gives an empty array.
     */
    private int[] getPositions(int curPosition, List<TorrentFileInfo> torrentFileInfos) {
        List<Integer> arrList = new ArrayList<>();
        if (torrentFileInfos.size() == 1) {
            return new int[]{0};
        } else {
            for (int j = 0; j < torrentFileInfos.size(); j++) {
                if (curPosition != j) {
                    arrList.add(j);
                }
            }
            return arrList.stream().mapToInt(Integer::valueOf).toArray();
        }
    }


    @Override
    public ActivityWebviewBinding createBinding() {
        return ActivityWebviewBinding.inflate(LayoutInflater.from(this));
    }


    /**
     * Always returns the same layout, whatever resource id is passed.
     */
    @Override
    public int getContentLayoutId(int resourceId) {
        return R.layout.activity_webview;
    }

    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    /**
     * Builds the local playback URL through XLTaskHelper. Example: savePath "/d", sub path "Movie"
     * and name "a.mp4" give the local URL for "/d/Movie/a.mp4". fileSavePath is set from savePath
     * plus the file name only.
     */
    private String getPreviewUrl(TorrentFileInfo fileInfo) {

        String previewPath = fileInfo.getSavePath();
        if (!TextUtils.isEmpty(previewPath)) {
            if (!previewPath.endsWith("/")) {
                previewPath += "/";
            }
        }
        fileSavePath = previewPath + fileInfo.getmFileName();
        String previewUrl = XLTaskHelper.instance().getLocalUrl(previewPath + fileInfo.getmFileName());
        if (!TextUtils.isEmpty(fileInfo.getmSubPath())) {
            previewUrl = XLTaskHelper.instance().getLocalUrl(previewPath + fileInfo.getmSubPath() + (fileInfo.getmSubPath().endsWith("/") ? "" : "/") + fileInfo.getmFileName());
        }
        return previewUrl;
    }

    //自定义网页处理
    private boolean handleUrl(String url) {
        if (url.startsWith("magnet:?xt=urn:btih")) {
            downloadTorrent(url);
            return true;
        } else {
            if (DownloadUtil.isThunderDownloadUrl(url)) {
                if (url.startsWith("thunder://")) {
                    url = XLDownloadManager.getInstance().parserThunderUrl(url);
                    if (url.startsWith("magnet:?")) {
                        downloadTorrent(url);
                        return true;
                    }
                }

                // A new window is built for every URL, holding a single entry whose name is the
                // URL itself.
                sniffDownloadWindow = new SniffDownloadWindow(this);
                List<VideoInfo> videoInfos = new ArrayList<>();
                VideoInfo info = new VideoInfo();
                info.setFileName(url);
                info.setUrl(url);
                videoInfos.add(info);
                sniffDownloadWindow.setDataList(videoInfos);
                sniffDownloadWindow.show(binding.getRoot());
                sniffDownloadWindow.setPreviewBtnCallback(new ClickCallback() {
                    @Override
                    public void click(int position) {
                        // The check is repeated on tap: a thunder link that decodes to a magnet is
                        // passed, still encoded, to downloadTorrent; anything else is previewed as
                        // a direct download.
                        String url = videoInfos.get(position).getUrl();
                        if (url.startsWith("thunder://")
                                && XLDownloadManager.getInstance().parserThunderUrl(url).startsWith("magnet:?")) {
                            downloadTorrent(url);
                            return;
                        }
                        previewThunder(videoInfos.get(position).getUrl());
                    }
                });
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Stops any running preview and records the position for doRelease. It computes the other file
     * indices from the dialog's current list, then starts the BT cache download 2 seconds later.
     */
    private void previewBt(int position, String path, String torrentUrl, String torrentName, String defaultName) {
        showLoading("请稍候");
        stopPreview(false);
        lastPosition = position;
        List<TorrentFileInfo> files = listDialog.getDataList();
        int[] positions = getPositions(position, files);
        new Handler().postDelayed(() -> {
            startBtCacheDownload(position, positions, torrentName, torrentUrl, defaultName, path);
        }, 2000);
    }

    /**
     * Clears canStartPlay so that progress reports can open the player, stops the current preview,
     * and starts the cache download 1 second later.
     */
    private void previewThunder(String url) {
        canStartPlay = false;
        stopPreview(false);
        showLoading();
        new Handler().postDelayed(() -> {
            startThunderCache(url);
        }, 1000);
    }

    /**
     * The player title is the preview file name, or the address bar text when no preview title is
     * set.
     */
    private void startPlayVideo(String url) {
        JZDataSource jzDataSource = new JZDataSource(url, TextUtils.isEmpty(previewVideoTitle) ? binding.etInput.getText().toString().trim() : previewVideoTitle);
        binding.videoPlayer.setData(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        binding.videoPlayer.startVideo();
    }

    /**
     * torrentName receives the torrent path from the dialog entry; with cache set, the helper's
     * progress comes back through handlePreviewResult.
     */
    private void startBtCacheDownload(int position, int[] positions, String torrentName, String torrentUrl, String defaultName, String previewPath) {
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setBt(true);
        downloadParamsBean.setCache(true);
        downloadParamsBean.setPosition(position);
        downloadParamsBean.setPositions(positions);
        downloadParamsBean.setTorrentPath(torrentName);
        downloadParamsBean.setTorrentUrl(torrentUrl);
        downloadParamsBean.setFileName(defaultName);
        downloadParamsBean.setSavePath(previewPath);
        Log.i(logTag, "checkCacheList: preview  :" + previewPath);
        downloadHelper.startDownload(downloadParamsBean);
    }


    /**
     * Each finished page adds an entry at the head of the stored list, so the newest comes first.
     * The time string puts a line break between the date and the clock time.
     */
    private void saveBrowserHis(String title, String url) {
        String json = MMKVUtils.get("SP_BROWSER_HIS");
        List<SearchBean> his = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            his.addAll(GsonUtil.jsonToList(json, SearchBean.class));
        }
        SearchBean bean = new SearchBean();
        bean.setUrl(url);
        bean.setName(title);
        bean.setTime(new SimpleDateFormat("yyyy/MM/dd \n HH:mm:ss").format(new Date()));
        his.add(0, bean);
        MMKVUtils.put("SP_BROWSER_HIS", GsonUtil.GsonString(his));
    }


    /**
     * init is true for the automatic sniff after each page load, which silences the empty-result
     * toast. Results are ignored while the torrent file list is showing, and class-loading errors
     * raised by the scraper are logged instead of thrown.
     */
    private void searchTorrentResource(String url, boolean init) {
        try {
            JsoupUtil.sniffTorrent(url, new JsoupUtil.GetTorrentUrlCallback() {
                @Override
                public void get(List<JsoupUtil.SniffTorrentUrlBean> list) {
                    dismissLoading();
                    if (ListUtils.isNotEmpty(list)) {
                        if (!listDialog.isShowing) {
                            sniffTorrentWindow.setData(list);
                            sniffTorrentWindow.show(binding.getRoot());
                            sniffTorrentWindow.setDownloadClickCallback(new ClickCallback() {
                                @Override
                                public void click(int position) {
                                    // Magnet btih links are parsed as torrents; every other link
                                    // is queued as a direct download.
                                    String url = list.get(position).getUrl();
                                    if (url.startsWith("magnet:?xt=urn:btih")) {
                                        downloadTorrent(url);
                                    } else {
                                        postThunderMessage(url);
                                    }

                                }
                            });
                            sniffTorrentWindow.setPreviewClickCallback(new ClickCallback() {
                                @Override
                                public void click(int position) {
                                    String url = list.get(position).getUrl();
                                    // Checks run in order: a derived file name ending in
                                    // "torrent", then a thunder link that decodes to a magnet,
                                    // then a magnet link; all of these go to torrent parsing, and
                                    // anything else is previewed directly.
                                    if (XLTaskHelper.instance().getFileName(list.get(position).getUrl()).endsWith("torrent")) {
                                        downloadTorrent(url);
                                        return;
                                    }
                                    if (url.startsWith("thunder://")) {
                                        String parseUrl = XLDownloadManager.getInstance().parserThunderUrl(url);
                                        if (parseUrl.startsWith("magnet:?")) {
                                            downloadTorrent(url);
                                            return;
                                        }
                                    }
                                    if (url.startsWith("magnet:?xt=urn:btih")) {
                                        downloadTorrent(url);
                                    } else {
                                        previewThunder(url);
                                    }

                                }
                            });
                        }
                    } else {
                        if (!init) {
                            showToast("暂无可用资源");
                        }

                    }
                }
            });
        } catch (InternalError | NoClassDefFoundError e) {
            Log.e(logTag, "JsoupUtil: " + e.getMessage());
        }
    }

    /**
     * Each detected video replaces the window contents with just that one entry and reopens the
     * window.
     */
    private void selectVideo(VideoInfo videoInfo) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        videoInfos.add(videoInfo);
        sniffWindow.setData(videoInfos);
        sniffWindow.setPlayBtnClickListener(position -> playSelectedVideo(videoInfos, position));
        sniffWindow.setTvTpBtnClickListener(this::castVideoToTv);
        sniffWindow.show(binding.getRoot());
    }

    /**
     * Expects the message object to be a TorrentFileInfo and flags it as downloading.
     */
    private void setDownloadTask(EventMessage eventMessage) {
        TorrentFileInfo torrentFileInfo = (TorrentFileInfo) eventMessage.getObject();
        torrentFileInfo.setDownloading(true);
    }

    /**
     * Looks up the helper by the current preview title. Only when that helper's file is a cache
     * download is it closed and the file at fileSavePath deleted; the player is always hidden and
     * released.
     */
    private void stopPreview(boolean isNeedDelete) {
        if (!TextUtils.isEmpty(previewVideoTitle)) {
            DownloadHelper downloadHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(previewVideoTitle);
            if (downloadHelper != null && downloadHelper.getCurDownloadFileInfo().isCache()) {
                DownloadHelperManager.getInstance().closeDownloadHelper(previewVideoTitle);
                FileUtil.deleteFile(fileSavePath);
            }
        }
        binding.webTopLayoutVideo.setVisibility(View.GONE);
        Jzvd.releaseAllVideos();
    }

    /**
     * Only the URL, derived file name and cache flag are set; no save path is given here.
     */
    private void startThunderCache(String url) {
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setDownloadUrl(url);
        downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(url));
        downloadParamsBean.setCache(true);
        downloadHelper.startDownload(downloadParamsBean);
    }

    /**
     * Plays the sniffed URL straight from the web, with no cache download, and records it in
     * videoUrl for casting.
     */
    private void playSelectedVideo(List<VideoInfo> videoInfos, int position) {
        if (binding.webTopLayoutVideo.getVisibility() == View.GONE) {
            binding.webTopLayoutVideo.setVisibility(View.VISIBLE);
        }

        videoUrl = videoInfos.get(position).getUrl();
        JZDataSource jzDataSource = new JZDataSource(videoUrl, videoInfos.get(position).getFileName());
        binding.videoPlayer.setData(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        binding.videoPlayer.startVideo();
    }

    /**
     * Casts videoUrl and the current player title; unlike onTvClick, no task id is passed.
     */
    private void castVideoToTv(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        bundle.putString("title", binding.videoPlayer.getVideoTitle());
        startActivity(ProjectionScreenHelperActivity.class, bundle);
    }

    /**
     * Volume keys always get default handling. Other keys go first to the player, then to
     * AgentWeb, which can consume back navigation, and only then to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if (Jzvd.backPress()) {
            return true;
        }
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the URL chosen on the history screen and stores it as the current url.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_HIS && resultCode == RESULT_OK) {
            if (data != null) {
                url = data.getStringExtra("url");
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            }

        }
    }

    /**
     * Forwards pause to AgentWeb's WebView lifecycle before the activity pauses.
     */
    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    /**
     * Forwards resume to AgentWeb's WebView lifecycle before the activity resumes.
     */
    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Repeats the teardown from doRelease, except for deleting the preview download, before
     * destroying the WebView through AgentWeb.
     */
    @Override
    public void onDestroy() {
        stopPreview(false);
        Jzvd.releaseAllVideos();
        videoSniffer.stopSniffer();
        if (serviceBound) {
            unbindService(conn);
            serviceBound = false;
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * On each finished page, updates url and webTitle, records the page in history and runs a
     * silent torrent sniff.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String newUrl) {
            super.onPageFinished(view, newUrl);
            url = newUrl;
            webTitle = view.getTitle();
            saveBrowserHis(webTitle, newUrl);
            searchTorrentResource(url, true);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        // WebView calls this for every resource request, off the UI thread; each URL is queued for
        // VideoSniffer with an empty second field and the current page title, while the request
        // itself still loads normally.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WeakReference<LinkedBlockingQueue<DetectedVideoInfo>> weakQueue = new WeakReference<>(detectedTaskUrlQueue);
            detectedTaskUrlQueue = weakQueue.get();
            if (detectedTaskUrlQueue != null) {
                detectedTaskUrlQueue.add(new DetectedVideoInfo(request.getUrl().toString(), "", webTitle));
            }
            return super.shouldInterceptRequest(view, request);
        }

        // Links that handleUrl takes over are blocked from loading. http and https links get
        // default handling, and every other scheme is swallowed by returning true.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e(logTag, "shouldOverrideUrlLoading: " + request.getUrl().toString());
            if (handleUrl(request.getUrl().toString())) {
                return true;
            } else {
                if (request.getUrl().toString().startsWith("http") || request.getUrl().toString().startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    return true;
                }
            }
        }

    };
    /**
     * Shows each received page title in the address bar, or empty text when the title is blank.
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            binding.etInput.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    };
}
