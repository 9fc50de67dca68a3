/*
 * Runs an in-app browser on AgentWeb that sniffs pages for media and torrent links and then
 * previews or downloads them. Every resource request is queued for VideoSniffer, and each finished
 * page is scraped by JsoupUtil. Magnet links are resolved into a file list, while other links go
 * to DownloadHelper for a cached preview, whose local file plays in a Jzvd player once
 * DownloadCallback reports data. Full downloads, restarts and cache cleanup are posted as EventBus
 * messages. init() must run first, because it creates downloadHelper, curDownloadParamBean and the
 * windows that later callbacks, stopPreview and doRelease read.
 */
package com.alveria.downloader.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.FgWebviewBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.listeners.RvItemClickListener;
import com.alveria.downloader.service.DownloadService;
import com.alveria.downloader.ui.activity.HisMarkActivity;
import com.alveria.downloader.ui.activity.MainActivity;
import com.alveria.downloader.ui.activity.ProjectionScreenHelperActivity;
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
import com.yanzhenjie.permission.AndPermission;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * All setup happens in init(). Until it has run, downloadHelper, curDownloadParamBean,
 * videoSniffer and every popup window stay null, so no click handler or teardown path below works
 * on an uninitialised fragment.
 */
public class WebViewFragment extends BaseFragment<FgWebviewBinding>{
    /**
     * Created in initAgent. onPause, onResume and onDestroyView forward to its WebView lifecycle,
     * and most navigation reaches the WebView through getWebCreator().getWebView().
     */
    public AgentWeb agentWeb;
    /**
     * Log tag only.
     */
    public String tag = WebViewFragment.class.getSimpleName();
    /**
     * Current page address. It starts from the fragment arguments, is replaced by the final URL on
     * each page finish and by a URL picked from history, and is read by bookmarking, link copying
     * and the manual download sniff.
     */
    private String url;
    /**
     * Host callback, always called with 0 when the user leaves the browser: the home button, back
     * with no history left, or the exit menu entry.
     */
    private ClickCallback clickBackCallback;
    /**
     * Identifies the HisMarkActivity result in onActivityResult.
     */
    private final static int REQUEST_CODE_HIS = 1100;
    /**
     * marks and markUrls are kept parallel. Only marks is persisted, as JSON under SP_WEB_MARKS,
     * while markUrls holds the same URLs so addMark can reject duplicates with a plain contains()
     * check.
     */
    private List<SearchBean> marks = new ArrayList<>();
    private List<String> markUrls = new ArrayList<>();
    /**
     * Title of the last finished page. It is attached to every intercepted request so sniffed
     * entries carry a page name.
     */
    private String webTitle ="";
    private String videoTitle ="";
    /**
     * URL most recently loaded into the player, either a sniffed network URL or a local URL from
     * getPreviewUrl. The projection-screen launchers send this value.
     */
    private String videoUrl;
    private BrowserMenuWindow menuWindow;
    private ListDialog listDialog;
    /**
     * Files of the last resolved torrent, filled in downloadSuccess. The torrent button reopens
     * the list dialog only when this is non-empty.
     */
    private List<TorrentFileInfo> torrentFileInfos;

    /**
     * Local path of the last resolved torrent. download() and postCacheMessage copy it into every
     * parameter bean instead of reading it per file.
     */
    private String torrentPath;
    private boolean isStartDownload;

    private TorrentFileInfo previewFileInfo;

    //预览前的渲染模式
    private int backupRendType;

    /**
     * 视频嗅探器
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();

    /**
     * Task id from the most recent DownloadCallback result. It is forwarded to the projection
     * screen and passed to deleteDownload in doRelease.
     */
    private long taskId;
    /**
     * Handed to VideoSniffer together with foundVideoInfoList. The synchronized wrapper allows the
     * sniffer and this fragment to touch it from different threads.
     */
    private SortedMap<String, VideoInfo> foundVideoInfoMap = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());
    private List<VideoInfo> foundVideoInfoList = new ArrayList<>();
    private VideoSniffer videoSniffer;
    private SniffVideoListWindow sniffWindow;
    private SniffTorrentWindow sniffTorrentWindow;
    private SniffDownloadWindow sniffDownloadWindow;
    /**
     * Last clipboard text seen. Comparing against it keeps the same link from prompting twice in a
     * row.
     */
    private String lastCopyText = "";
    /**
     * Kept so onDestroyView can unregister the exact listener instance added in listenClip.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * File name of the item being previewed. stopPreview uses it as the key into
     * DownloadHelperManager's helper map, so it must match the name a helper was registered under.
     */
    private String previewVideoTitle = "";
    private String lastPreviewVideoTitle = "";
    /**
     * Written only by the BT branch of getPreviewUrl as save path plus file name, without the
     * sub-folder. stopPreview deletes it for cache previews, and doRelease passes it to
     * deleteDownload.
     */
    private String fileSavePath;
    /**
     * Created empty in initDownloadHelper and overwritten field by field on each download result.
     * The retry button restarts from it, and doRelease reads its file name.
     */
    private DownloadParamsBean curDownloadParamBean;
    /**
     * This fragment's own preview helper, separate from the per-file helpers that
     * DownloadHelperManager holds in its map.
     */
    private DownloadHelper downloadHelper;

    private int lastPosition;
    private DownloadService downloadService;
    /**
     * False while a preview is waiting for data, and set true by openVideoPlayer. DownloadCallback
     * checks it so the cache message is posted and the player opened only until playback has
     * begun.
     */
    private boolean canStartPlay;


    /**
     * Routes navigation, request sniffing and page-finish processing for the AgentWeb instance.
     */
    private final WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e(tag, "shouldOverrideUrlLoading: "+request.getUrl().toString() );
            // Magnet and thunder-style links are consumed here and start the torrent or preview
            // flow instead of navigation.
            if (handleUrl(request.getUrl().toString())){
                return true;
            }
            // Any remaining scheme not starting with http is dropped. Returning true stops the
            // WebView from loading it, and nothing else opens it.
            if (!request.getUrl().toString().startsWith("http")&&!request.getUrl().toString().startsWith("https")){
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView webview, final SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels that load; no prompt is shown to the user.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                          WebResourceRequest request) {
            // Every resource the page requests, including scripts and images, is queued with the
            // last page title for the sniffer to examine.
            WeakReference<Queue<DetectedVideoInfo>> videoQueue =  new WeakReference<Queue<DetectedVideoInfo>>(detectedTaskUrlQueue);
            detectedTaskUrlQueue = (LinkedBlockingQueue<DetectedVideoInfo>) videoQueue.get();
            if (detectedTaskUrlQueue!=null) {
                detectedTaskUrlQueue.add(new DetectedVideoInfo(request.getUrl().toString(),"",webTitle));
            }
            // Returning the parent's response leaves actual loading unchanged, so sniffing never
            // alters what the page receives.
            return super.shouldInterceptRequest(webView, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stores the final URL after redirects, which is what bookmarking, copying and the
            // download button use.
            WebViewFragment.this.url = url;
            webTitle = view.getTitle();
            // Each finished load prepends a history entry, reloads included. Repeated visits are
            // stored again rather than merged.
            saveBrowserHis(webTitle,url);
            // isAuto true makes this sniff silent: a torrent window appears only when links are
            // found, and no toast appears otherwise.
            searchTorrentResource(url,true);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The address field shows the page title, not the URL. Pressing GO without editing
            // therefore runs doLoadOrSearch on the title, which usually becomes a search.
            binding.etInput.setText(TextUtils.isEmpty(title)?"":title);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fg_webview;
    }

    @Override
    public FgWebviewBinding createBinding(View view) {
        return FgWebviewBinding.bind(view);
    }

    @Override
    public void init() {
        // getIntentData must come before initAgent, because initAgent opens url with go().
        // initDownloadHelper runs last, so nothing earlier may touch downloadHelper.
        getIntentData();
        initAgent();
        initMarks();
        binding.ivHome.setOnClickListener(view->onHomeClick(view));

        initBotMenus();

        binding.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the GO action loads. Returning false lets the editor continue its default
                // handling of the key.
                if (actionId== EditorInfo.IME_ACTION_GO){
                    doLoadOrSearch(textView.getText().toString().trim());
                }
                return false;
            }
        });

        binding.etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    // Selecting everything on focus lets typed input replace the displayed title
                    // at once.
                    binding.etInput.selectAll();
                }
            }
        });


        initPlayer();


        // The sniffer drains the same queue that shouldInterceptRequest fills and writes into the
        // shared map and list. The numeric arguments are passed through as given.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, foundVideoInfoMap,5,1,foundVideoInfoList);
        videoSniffer.startSniffer();
        videoSniffer.setCall(new VideoInfointerface() {
            @Override
            public void Call(VideoInfo videoInfo) {
                // The sniffer's callback is re-posted through a view so that selectVideo, which
                // shows a popup, runs on the main thread.
                binding.ivHome.post(new Runnable() {
                    @Override
                    public void run() {
                        selectVideo(videoInfo);
                    }
                });
            }
        });
        initDownListDialog();
        initMenuWindow();
        // requireNonNull throws if the fragment is no longer attached when init runs.
        sniffWindow = new SniffVideoListWindow(Objects.requireNonNull(getActivity()));

        sniffTorrentWindow = new SniffTorrentWindow(getActivity());

        // Offers to download when a copied text is recognised by DownloadUtil as a download link.
        listenClip(new ResultCallback<String>() {
            @Override
            public void result(String data) {
                if (!TextUtils.isEmpty(data)){
                    if (DownloadUtil.isDownloadUrl(data)){
                        // Prompts only while the activity is alive and only when the text differs
                        // from the previous copy.
                        if (getActivity()!=null&&!getActivity().isFinishing()&&!data.equals(lastCopyText)){
                            // Assumes the host is MainActivity; the cast fails with any other
                            // activity. The prompt appears only when getCurIndex() returns 1.
                            if (((MainActivity)getActivity()).getCurIndex()==1) {
                                showDialog("您复制了一个下载链接,是否开始下载?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        handleUrl(data);
                                    }
                                });
                            }
                        }
                    }
                }
                // Updated for every clip, including non-links. Copying link A, then other text,
                // then A again therefore prompts for A a second time.
                lastCopyText = data;
            }
        });
        initDownloadHelper();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history and bookmark screen returns the chosen address in the "url" extra, which is
        // loaded at once and also becomes the current url.
        if (requestCode==REQUEST_CODE_HIS&&resultCode==Activity.RESULT_OK&&data!=null){
            url = data.getStringExtra("url");
            agentWeb.getWebCreator().getWebView().loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop the preview and player, stop the sniffer, unregister the clipboard
        // listener, then destroy the WebView last.
        stopPreview(false);
        Jzvd.releaseAllVideos();
        videoSniffer.stopSniffer();
        ((ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipChangedListener);
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Forwards pause to the WebView before the fragment's own pause.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Forwards resume to the WebView before the fragment's own resume.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    private void initAgent() {
        // Builds the WebView inside webContainer, filling it, with the progress indicator and both
        // clients above, and starts loading the argument URL.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(url);
        // Wide viewport and overview mode, together with the 25 percent initial scale set below,
        // make desktop-width pages open zoomed out. Zoom stays available through built-in
        // controls.
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        agentWeb.getWebCreator().getWebView().setInitialScale(25);
        agentWeb.getWebCreator().getWebView().requestFocusFromTouch();
        // Downloads triggered by the page itself are only logged. Files are fetched through the
        // sniff and torrent flows instead.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i(tag, "onDownloadStart:  "+url);
            }
        });
    }

    private void initBotMenus() {
        // Bottom-bar buttons each delegate to one click method.
        binding.ivRefresh.setOnClickListener(view->onRefreshClick(view));
        binding.ivBack.setOnClickListener(view->onBackClick(view));
        binding.ivForward.setOnClickListener(view->onForwardClick(view));
        binding.ivMore.setOnClickListener(view->onMoreClick(view));
        binding.ivTorrent.setOnClickListener(view->onTorrentClick(view));
        binding.ivDownload.setOnClickListener(view->onDownloadClick(view));
    }

    private void onForwardClick(View view) {
        // Moves forward in WebView history; nothing happens when there is no forward entry.
        agentWeb.getWebCreator().getWebView().goForward();
    }

    private void onDownloadClick(View view) {
        // Manual sniff with isAuto false, so an empty result shows a toast. The loading indicator
        // is dismissed inside the sniff callback.
        showLoading("嗅探中...");
        searchTorrentResource(url,false);
    }

    private void onTorrentClick(View view) {
        // Reopens the file list of the last resolved torrent without resolving it again.
        if (ListUtils.isNotEmpty(torrentFileInfos)){
            listDialog.show(binding.getRoot());
        }else {
            showToast("暂无可用资源");
        }
    }

    /**
     * Releases the embedded player and hides its area before handing the current URL, task id and
     * title to the projection screen with isPreview set.
     */
    private void onTvClick(View view) {
        Jzvd.releaseAllVideos();
        binding.webTopLayoutVideo.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("url",videoUrl);
        bundle.putLong("taskId",taskId);
        bundle.putBoolean("isPreview",true);
        bundle.putString("title",binding.videoPlayer.getVideoTitle());
        startActivity(ProjectionScreenHelperActivity.class,bundle);
    }

    private void onMoreClick(View view) {
        // Opens the browser menu anchored to the root view.
        menuWindow.show(binding.getRoot());
    }

    private void onRefreshClick(View view) {
        // Reloads the current page, which triggers onPageFinished and therefore another history
        // entry and another silent sniff.
        agentWeb.getWebCreator().getWebView().reload();
    }

    private void onHomeClick(View view) {
        // Notifies the host first, then stops any preview, so the preview helper is closed even
        // after the view is switched away.
        if (clickBackCallback!=null){
            clickBackCallback.click(0);
        }
        Jzvd.releaseAllVideos();
        stopPreview(true);
    }

    private void onBackClick(View view) {
        // With WebView history left, back only navigates. At the start of history it tears down
        // preview and download state through doRelease and hands control to the host.
        if (!agentWeb.getWebCreator().getWebView().canGoBack()) {
            doRelease();
            if (clickBackCallback!=null){
                clickBackCallback.click(0);
            }
        }else {
            agentWeb.getWebCreator().getWebView().goBack();
        }
    }

    private void initMenuWindow() {
        menuWindow = new BrowserMenuWindow(getActivity());
        menuWindow.setItemClickListener(new RvItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Positions map to actions: 0 bookmark, 1 history picker, 2 reload, 3 copy url, 4
                // clear WebView disk cache, 5 projection screen, 6 sniffed video list, 7 exit the
                // browser. Positions 0, 3, 4 and 5 leave the menu open.
                switch (position){
                    case 0:
                        addMark();
                        break;
                    case 1:
                        startActivityForResult(HisMarkActivity.class,REQUEST_CODE_HIS);
                        menuWindow.dismiss();
                        break;
                    case 2:
                        agentWeb.getWebCreator().getWebView().reload();
                        menuWindow.dismiss();
                        break;
                    case 3:
                        CommonUtil.clipData2Board(Objects.requireNonNull(getActivity()),url);
                        showToast("复制成功");
                        break;
                    case 4:
                        AgentWebConfig.clearDiskCache(getActivity());
                        showToast("清除成功");
                        break;
                    case 5:
                        startActivity(ProjectionScreenHelperActivity.class);
                        break;
                    case 6:
                        // The sniff window is shown only if it already holds entries, which
                        // selectVideo sets when the sniffer reports a video.
                        if (ListUtils.isNotEmpty(sniffWindow.getDataList())){
                            menuWindow.dismiss();
                            sniffWindow.show(binding.getRoot());
                        }else {
                            showToast("暂无发现可用资源");
                        }
                        break;
                    case 7:
                        menuWindow.dismiss();

                        // Exiting from the menu follows the same path as back with no history:
                        // release everything, then notify the host.
                        doRelease();
                        if (clickBackCallback!=null){
                            clickBackCallback.click(0);
                        }
                        break;
                }
            }
        });
    }

    private void addMark() {
        // No page has finished loading yet, so there is nothing to bookmark.
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (markUrls.contains(url)){
            showToast("已存在书签");
            return;
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setUrl(url);
        // The name comes from the address field, which holds the page title. A blank field falls
        // back to a fixed default label.
        searchBean.setName(TextUtils.isEmpty(binding.etInput.getText().toString().trim())?"书签":binding.etInput.getText().toString().trim());
        marks.add(searchBean);
        markUrls.add(url);
        // The whole bookmark list is re-serialised on every addition.
        MMKVUtils.put("SP_WEB_MARKS",GsonUtil.GsonString(marks));
        showToast("书签已添加");
    }

    private void doLoadOrSearch(String input) {
        // Blank input is ignored; the caller has already trimmed it.
        if (TextUtils.isEmpty(input)){
            return;
        }
        if (input.startsWith("http://")||input.startsWith("https://")||input.startsWith("www.")){
            agentWeb.getWebCreator().getWebView().loadUrl(input.startsWith("www.")?"http://"+input:input);
        }else {
            String url = "";
            try {
                // Search terms are URL-encoded, so "cats and dogs" becomes "cats+and+dogs". UTF-8
                // is always supported on Java platforms, so the catch is not reached in practice.
                url = URLEncoder.encode(input,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            agentWeb.getWebCreator().getWebView().loadUrl("https://cn.bing.com/search?q="+url);
        }
    }


    private void getIntentData() {
        if (getArguments()!=null){
            // The host may pass the starting address as the "url" argument; without it url stays
            // null until a page finishes.
            url = getArguments().getString("url");
        }
    }

    private void initMarks() {
        // Rebuilds both lists from storage so markUrls always mirrors marks. With nothing stored,
        // both end up empty.
        marks = new ArrayList<>();
        markUrls.clear();
        String json = MMKVUtils.get("SP_WEB_MARKS");
        if (!TextUtils.isEmpty(json)){
            marks = GsonUtil.jsonToList(json,SearchBean.class);
            if (marks.size() > 0){
                markUrls.clear();
                for (SearchBean searchBean : marks) {
                    markUrls.add(searchBean.getUrl());
                }
            }
        }
    }

    private void initPlayer() {
        // Closing the player stops the preview and its helper, not just the video.
        binding.ivClosePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPreview(true);
            }
        });
        binding.ivTv.setOnClickListener(view->onTvClick(view));
        // Player tweaks: drag rate 10, a Wi-Fi listener bound to the activity, and the battery
        // indicator hidden.
        binding.videoPlayer.setProgressDragRate(10);
        binding.videoPlayer.registerWifiListener(getActivity());
        binding.videoPlayer.batteryLevel.setVisibility(View.GONE);
        // Same projection launch as onTvClick, except no isPreview flag is sent and the player is
        // not released first.
        binding.videoPlayer.setTpBtnCallback(new ClickCallback() {
            @Override
            public void click(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url",videoUrl);
                bundle.putLong("taskId",taskId);
                bundle.putString("title",binding.videoPlayer.getVideoTitle());
                startActivity(ProjectionScreenHelperActivity.class,bundle);
            }
        });
        binding.videoPlayer.setRetryClickListener(new ClickCallback() {
            @Override
            public void click(int position) {
                Log.i("DownloadHelper", "retry: "+binding.videoPlayer.getSaveProgress());
                // Retry either resumes playback or restarts the transfer. It resumes only when
                // this fragment's helper still reports its current file as downloading with the
                // downloading status text.
                TorrentFileInfo torrentFileInfo = downloadHelper.getCurDownloadFileInfo();
                if (torrentFileInfo!=null&&torrentFileInfo.isDownloading()&&!TextUtils.isEmpty(torrentFileInfo.getDownloadStatus())&&torrentFileInfo.getDownloadStatus().equals("下载中...")){
                    binding.videoPlayer.startVideo();
                    // The saved progress is set as the seek target after startVideo, so playback
                    // resumes near where it stopped.
                    binding.videoPlayer.seekToInAdvance = binding.videoPlayer.getSaveProgress();
                }else {
                    if (curDownloadParamBean!=null){
                        // Otherwise the last bean captured from DownloadCallback is used to
                        // restart the download; nothing happens if none exists.
                        downloadHelper.restartDownload(curDownloadParamBean);
                    }
                }
            }
        });
    }

    private void selectVideo(VideoInfo information) {
        // Each sniffer hit replaces the window's data with a single-item list. The click lambdas
        // capture that list, so pos indexes into it.
        List<VideoInfo> dataList = new ArrayList<>();
        dataList.add(information);
        sniffWindow.setData(dataList);
        sniffWindow.setPlayBtnClickListener(pos-> playVideoInfo(dataList,pos));
        sniffWindow.setTvTpBtnClickListener(pos->openProjectionScreen(pos));
        sniffWindow.show(binding.getRoot());
    }

    private void playVideoInfo(List<VideoInfo> dataList, int pos) {
        // Plays the sniffed URL straight from the network through the player, without any download
        // helper.
        if (binding.webTopLayoutVideo.getVisibility()==View.GONE){
            binding.webTopLayoutVideo.setVisibility(View.VISIBLE);
        }
        videoUrl = dataList.get(pos).getUrl();
        JZDataSource jzDataSource = new JZDataSource(videoUrl,dataList.get(pos).getFileName());
        binding.videoPlayer.setData(jzDataSource,Jzvd.SCREEN_NORMAL,JZMediaSystem.class);
        binding.videoPlayer.startVideo();
    }

    private void openProjectionScreen(int pos) {
        // Sends the URL and title currently in the player; the position argument is not read.
        Bundle bundle = new Bundle();
        bundle.putString("url",videoUrl);
        bundle.putString("title",binding.videoPlayer.getVideoTitle());
        startActivity(ProjectionScreenHelperActivity.class,bundle);
    }

    private void saveBrowserHis(String title,String url){
        // Existing history is loaded, the new entry is inserted at index 0 so the list stays
        // newest-first, and the whole list is written back.
        String json = MMKVUtils.get("SP_BROWSER_HIS");
        List<SearchBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)){
            list.addAll(GsonUtil.jsonToList(json,SearchBean.class));
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setUrl(url);
        searchBean.setName(title);
        // The format puts date and time on separate lines of the stored string.
        searchBean.setTime(new SimpleDateFormat("yyyy/MM/dd \n HH:mm:ss").format(new Date()));
        list.add(0,searchBean);
        MMKVUtils.put("SP_BROWSER_HIS",GsonUtil.GsonString(list));
    }

    private void searchTorrentResource(String url, boolean isAuto) {
        try {
            // Runs the page through JsoupUtil's torrent scraper, and the callback receives
            // whatever links it found.
            JsoupUtil.sniffTorrent(url, new JsoupUtil.GetTorrentUrlCallback() {
                @Override
                public void get(List<JsoupUtil.SniffTorrentUrlBean> dataList) {
                    // The loading indicator is dismissed before checking the result, so both the
                    // manual and the silent sniff clear it.
                    dismissLoading();
                    if (ListUtils.isNotEmpty(dataList)){
                        // No torrent window is shown while the resolved-file list dialog is open,
                        // so a page finishing in the background does not cover it.
                        if (!listDialog.isShowing){
                            sniffTorrentWindow.setData(dataList);
                            sniffTorrentWindow.show(binding.getRoot());
                            sniffTorrentWindow.setDownloadClickCallback(new ClickCallback() {
                                @Override
                                public void click(int position) {
                                    String tUrl = dataList.get(position).getUrl();
                                    // Download: magnet links are resolved into a file list first,
                                    // and everything else is queued as a full thunder-style
                                    // download through EventBus.
                                    if (tUrl.startsWith("magnet:?xt=urn:btih")){
                                        downloadTorrent(tUrl);
                                    }else {
                                        postThunderMessage(tUrl);
                                    }
                                }
                            });
                            sniffTorrentWindow.setPreviewClickCallback(new ClickCallback() {
                                @Override
                                public void click(int position) {
                                    String tUrl = dataList.get(position).getUrl();
                                    // Preview tries, in order: a name ending in torrent, a thunder
                                    // link that decodes to a magnet, or a plain magnet all go to
                                    // downloadTorrent. Only other links are previewed directly.
                                    if (XLTaskHelper.instance().getFileName(dataList.get(position).getUrl()).endsWith("torrent")){
                                        downloadTorrent(tUrl);
                                        return;
                                    }
                                    if (tUrl.startsWith("thunder:") && XLDownloadManager.getInstance().parserThunderUrl(tUrl).startsWith("magnet:?")){
                                        downloadTorrent(tUrl);
                                        return;
                                    }
                                    if (tUrl.startsWith("magnet:?xt=urn:btih")){
                                        downloadTorrent(tUrl);
                                    }else {
                                        previewThunder(tUrl);
                                    }
                                }
                            });
                        }
                    }else if (!isAuto){
                        showToast("暂无可用资源");
                    }
                }
            });
        }catch (InternalError | NoClassDefFoundError e){
            Log.e(tag, "JsoupUtil: "+e.getMessage());
        }
    }

    private boolean handleUrl(String url){
        // Returns true when the link was taken over, which cancels WebView navigation.
        if (url.startsWith("magnet:?xt=urn:btih")){
            downloadTorrent(url);
            return true;
        }else if (DownloadUtil.isThunderDownloadUrl(url)){
            String result = url;
            if (result.startsWith("thunder:")) {
                // A thunder link is decoded first. For example, a thunder link whose decoded form
                // starts with "magnet:?" goes to downloadTorrent, and any other result continues
                // to the download window below.
                result = XLDownloadManager.getInstance().parserThunderUrl(result);
                if (result.startsWith("magnet:?")) {
                    downloadTorrent(result);
                    return true;
                }
            }
            sniffDownloadWindow = new SniffDownloadWindow(getActivity());
            List<VideoInfo> dataList = new ArrayList<>();
            VideoInfo downloadInfo = new VideoInfo();
            // The decoded, or original, link serves as both display name and URL of the single
            // window entry.
            downloadInfo.setFileName(result);
            downloadInfo.setUrl(result);
            dataList.add(downloadInfo);
            sniffDownloadWindow.setDataList(dataList);
            sniffDownloadWindow.show(binding.getRoot());
            sniffDownloadWindow.setPreviewBtnCallback(new ClickCallback() {
                @Override
                public void click(int position) {
                    String tUrl = dataList.get(position).getUrl();
                    // The window entry already holds the decoded link, so this thunder check only
                    // applies if decoding returned another thunder link. Otherwise the link is
                    // previewed.
                    if(tUrl.startsWith("thunder:") && XLDownloadManager.getInstance().parserThunderUrl(tUrl).startsWith("magnet:?"))
                        downloadTorrent(tUrl);
                    else
                        previewThunder(tUrl);
                }
            });
            return true;
        }
        return false;
    }

    private void downloadTorrent(String torrentUrl) {
        // Torrent resolution needs storage access. Both permissions are requested at runtime, and
        // only a grant continues to onPermissionGranted.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onDenied(permissions -> {
                    onStoragePermissionDenied(permissions);
                })
                .onGranted(permissions -> onPermissionGranted(torrentUrl,permissions))
                .start();
    }

    private void onStoragePermissionDenied(List<String> permissions) {
        // The permission list is not used; denial shows a toast.
        showToast("请授予存储权限再试");
    }

    private void onPermissionGranted(String torrentUrl, List<String> permissions) {
        showLoading("解析中...");
        // Resolves the magnet or torrent link into its file list; the connecting and downloading
        // callbacks are left empty.
        DownloadUtil.downloadTorrent(getActivity(), torrentUrl, new DownloadUtil.BtDownloadCallback() {
            @Override
            public void connecting() {

            }

            @Override
            public void downloadSuccess(List<TorrentFileInfo> data,String torrentPath,String storePath) {
                torrentFileInfos = data;
                WebViewFragment.this.torrentPath = torrentPath;
                dismissLoading();
                // Each file records where its torrent came from, its own index and the indices of
                // the other files, and the save folder. Later parameter beans are built from these
                // fields.
                for (int i = 0; i < torrentFileInfos.size(); i++) {
                    TorrentFileInfo torrentFileInfo = torrentFileInfos.get(i);
                    torrentFileInfo.setTorrentUrl(torrentUrl);
                    torrentFileInfo.setTorrentPath(torrentPath);
                    torrentFileInfo.setTorrentPosition(i);
                    // The other-file indices are stored per file, e.g. for three files index 1
                    // stores [0, 2].
                    torrentFileInfo.setTorrentPositions(getPositions(i,torrentFileInfos));
                    torrentFileInfo.setSavePath(storePath);
                }
                listDialog.setData(torrentFileInfos);
                listDialog.show(binding.getRoot());

            }

            @Override
            public void downloadFail(XLTaskInfo taskInfo, String error) {
                dismissLoading();
                // Failure only clears the loading state and shows a toast; torrentFileInfos keeps
                // its previous value.
                showToast("解析失败");
            }

            @Override
            public void downloading(long downloaded) {

            }
        });
    }

    /**
     * Lists every index except position, e.g. position 1 of four files gives [0, 2, 3]. A
     * single-file list gives [0], its own index, and an empty list gives an empty array.
     */
    private int[] getPositions(int position, List<TorrentFileInfo> dataList) {
        List<Integer> list = new ArrayList<>();
        if (dataList.size()==1){
            return new int[]{0};
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (position!=i){
                list.add(i);
            }
        }
        return list.stream().mapToInt(Integer::valueOf).toArray();
    }

    /**
     * Preview sources are checked in order: finished downloads stored under SP_DOWNLOADED_LIST
     * play the local file, then a link already in DownloadingFragment.thunderDownloadUrls reuses
     * or restarts that task, and only otherwise is a new cache download started.
     */
    private void previewThunder(String thunderUrl){
        // Resetting canStartPlay lets DownloadCallback open the player once the new task reports
        // data.
        canStartPlay = false;
        stopPreview(false);
        showLoading();
        String json = MMKVUtils.get("SP_DOWNLOADED_LIST");
        if (!TextUtils.isEmpty(json)){
            List<TorrentFileInfo> dataList = GsonUtil.jsonToList(json,TorrentFileInfo.class);
            if (ListUtils.isNotEmpty(dataList)){
                for(TorrentFileInfo downloadBean:dataList){
                    // A finished download with the same URL plays straight from disk, and the loop
                    // returns at the first match.
                    if (!TextUtils.isEmpty(downloadBean.getDownloadUrl())&&downloadBean.getDownloadUrl().equals(thunderUrl)){
                        String videoPath = getPreviewUrl(downloadBean);
                        previewVideoTitle = XLTaskHelper.instance().getFileName(thunderUrl);
                        openVideoPlayer(videoPath);
                        return;
                    }
                }
            }
        }

        if (DownloadingFragment.thunderDownloadUrls.contains(thunderUrl)){
            String torrentFileName = XLTaskHelper.instance().getFileName(thunderUrl);
            // Running helpers are keyed by file name, so the name is derived from the link the
            // same way the task was registered.
            DownloadHelper downloadHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(torrentFileName);
            if (downloadHelper!=null){
                TorrentFileInfo torrentFileInfo = downloadHelper.getCurDownloadFileInfo();
                // A helper that is already downloading is reused as is; otherwise the task is
                // restarted through EventBus. Either way the player opens right away on the
                // expected local path.
                if (torrentFileInfo.isDownloading()){
                    String videoPath = getPreviewUrl(torrentFileInfo);
                    previewVideoTitle = XLTaskHelper.instance().getFileName(thunderUrl);
                    openVideoPlayer(videoPath);
                }else {
                    postRestart(getParamBean(torrentFileInfo),torrentFileInfo);
                    String videoPath = getPreviewUrl(torrentFileInfo);
                    previewVideoTitle = XLTaskHelper.instance().getFileName(thunderUrl);
                    openVideoPlayer(videoPath);
                }
            }else {
                // With no helper registered, a minimal file record built from the link is enough
                // for getParamBean and getPreviewUrl.
                TorrentFileInfo torrentFileInfo = new TorrentFileInfo();
                torrentFileInfo.setmFileName(XLTaskHelper.instance().getFileName(thunderUrl));
                torrentFileInfo.setDownloadUrl(thunderUrl);
                postRestart(getParamBean(torrentFileInfo),torrentFileInfo);
                String videoPath = getPreviewUrl(torrentFileInfo);
                previewVideoTitle = XLTaskHelper.instance().getFileName(thunderUrl);
                openVideoPlayer(videoPath);
            }
        }else {
            // A new preview download starts one second later on a Handler bound to the calling
            // thread's looper. Loading stays visible until DownloadCallback opens the player or
            // reports failure.
            new Handler().postDelayed(()->startThunderDownload(thunderUrl),1000);
        }
    }

    private void startThunderDownload(String thunderUrl){
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setDownloadUrl(thunderUrl);
        downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(thunderUrl));
        // setCache(true) marks this as a preview download. DownloadCallback and stopPreview treat
        // cache files differently from full downloads.
        downloadParamsBean.setCache(true);
        downloadHelper.startDownload(downloadParamsBean);
    }

    private void setCurDownloadParamBean(TorrentFileInfo torrentFileInfo) {
        // BT entries keep torrent location, indices and their own file name, while link downloads
        // keep the URL and take the name from it. Fields set only by the other branch keep values
        // from earlier calls.
        if (torrentFileInfo.isBT()){
            curDownloadParamBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
            curDownloadParamBean.setTorrentPath(torrentFileInfo.getTorrentPath());
            curDownloadParamBean.setPosition(torrentFileInfo.getTorrentPosition());
            curDownloadParamBean.setPositions(torrentFileInfo.getTorrentPositions());
            curDownloadParamBean.setFileName(torrentFileInfo.getmFileName());
        }else {
            curDownloadParamBean.setDownloadUrl(torrentFileInfo.getDownloadUrl());
            curDownloadParamBean.setFileName(XLTaskHelper.instance().getFileName(torrentFileInfo.getDownloadUrl()));
        }
        curDownloadParamBean.setBt(torrentFileInfo.isBT());
        curDownloadParamBean.setCache(torrentFileInfo.isCache());
        curDownloadParamBean.setDownloadStatus(torrentFileInfo.getDownloadStatus());
        curDownloadParamBean.setDownloadSize(torrentFileInfo.getDownloadSize());
        curDownloadParamBean.setSavePath(torrentFileInfo.getSavePath());
        curDownloadParamBean.setSubPath(torrentFileInfo.getmSubPath());
    }

    private void playVideo(String videoPath){
        // Falls back to the address-field text as the player title when no preview title is set.
        JZDataSource jzDataSource = new JZDataSource(videoPath,TextUtils.isEmpty(previewVideoTitle)?binding.etInput.getText().toString().trim():previewVideoTitle);
        binding.videoPlayer.setData(jzDataSource,Jzvd.SCREEN_NORMAL,JZMediaSystem.class);
        binding.videoPlayer.startVideo();
    }

    private void openVideoPlayer(String videoPath) {
        // canStartPlay becomes true even for an empty path, so DownloadCallback will not try to
        // open the player again for this preview.
        dismissLoading();
        canStartPlay = true;
        if (TextUtils.isEmpty(videoPath)){
            return;
        }
        videoUrl = videoPath;
        if (binding.webTopLayoutVideo.getVisibility()==View.GONE){
            binding.webTopLayoutVideo.setVisibility(View.VISIBLE);
        }
        // Any open sniff download or torrent window is closed before playback takes over.
        if (sniffDownloadWindow!=null&&sniffDownloadWindow.isShowing){
            sniffDownloadWindow.dismiss();
        }
        if (sniffTorrentWindow!=null&&sniffTorrentWindow.isShowing){
            sniffTorrentWindow.dismiss();
        }
        // Other Jzvd players are released before the new source starts half a second later.
        Jzvd.releaseAllVideos();

        new Handler().postDelayed(() -> playVideo(videoPath),500);

        // Remembers which title was last handed to the player.
        lastPreviewVideoTitle = previewVideoTitle;
    }

    private String getPreviewUrl(TorrentFileInfo torrentFileInfo) {
        String videoPath;
        // BT paths are save folder, optional sub-folder and file name, each joined with one slash.
        // For example "dl", "S1", "ep1.mp4" gives "dl/S1/ep1.mp4", which getLocalUrl turns into a
        // playable URL.
        if (torrentFileInfo.isBT()) {
            String path = torrentFileInfo.getSavePath();
            if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
                path += "/";
            }
            // fileSavePath deliberately omits the sub-folder; it is the path stopPreview deletes.
            fileSavePath = path + torrentFileInfo.getmFileName();
            String subPath = torrentFileInfo.getmSubPath();
            if (!TextUtils.isEmpty(subPath)) {
                if (!subPath.endsWith("/")) {
                    subPath = subPath + "/";
                }
                videoPath = XLTaskHelper.instance().getLocalUrl(path + subPath + torrentFileInfo.getmFileName());
            } else {
                videoPath = XLTaskHelper.instance().getLocalUrl(path + torrentFileInfo.getmFileName());
            }
        } else {
            String path = torrentFileInfo.getSavePath();
            // Link downloads without a save path use the default folder plus a sub-folder named
            // after the link. For example, default "dl" and link name "movie.mkv" give
            // "dl/movie.mkv/" before the file name is appended.
            if (TextUtils.isEmpty(path)) {
                path = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
                if (!path.endsWith("/")) {
                    path += "/";
                }

                path += XLTaskHelper.instance().getFileName(torrentFileInfo.getDownloadUrl());
                if (!path.endsWith("/")) {
                    path += "/";
                }

            }
            // Makes sure a provided save path ends with a slash before the file name is appended.
            if(!path.endsWith("/")){
                path+="/";
            }
            videoPath = XLTaskHelper.instance().getLocalUrl(path + torrentFileInfo.getmFileName());
        }
        return videoPath;
    }

    private void setDownloadTask(EventMessage message){
        ((TorrentFileInfo)message.getObject()).setDownloading(true);
    }

    private void initDownListDialog() {
        // The list dialog shows resolved torrent files, with a per-file preview button and a
        // download button for the selected files.
        listDialog = new ListDialog(getActivity());
        listDialog.setPreviewBtnClickListener(new ListDialog.PreviewBtnClickListener<TorrentFileInfo>() {
            @Override
            public void click(int position, TorrentFileInfo data) {
                canStartPlay = false;
                // Previewing a listed file marks it as a BT cache download before previewBt builds
                // its parameters.
                data.setBT(true);
                data.setCache(true);
                previewBt(data);
                listDialog.dismiss();
            }
        });
        listDialog.setBtnClickListener(new ListDialog.BtnClickListener() {
            @Override
            public void click(List<TorrentFileInfo> dataList) {
                listDialog.dismiss();
                // Off Wi-Fi a confirmation dialog guards the download. The toast below runs
                // straight after the branch, so it appears while that dialog is still open.
                if (NetSpeed.isWifi(getActivity())){
                    download(dataList);
                }else {
                    showDialog("非WiFi网络,是否继续下载?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            download(dataList);
                        }
                    });
                }
                showToast("已添加到下载任务");
            }
        });
    }

    private void previewBt(TorrentFileInfo torrentFileInfo) {
        showLoading("请稍候");
        // Any earlier preview is stopped before choosing a source for the new one.
        stopPreview(false);
        // A file is treated as already known when DownloadingFragment lists its name or its link.
        // In that case the existing task is reused or restarted instead of starting a new cache
        // download.
        if (DownloadingFragment.torrentFileNames.contains(torrentFileInfo.getmFileName())||DownloadingFragment.thunderDownloadUrls.contains(torrentFileInfo.getDownloadUrl())){
            DownloadHelper downloadHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(torrentFileInfo.getmFileName());
            if (downloadHelper!=null&&downloadHelper.getCurDownloadFileInfo()!=null) {
                // Plays directly only when the registered helper's current file is this file and
                // is still downloading; otherwise the helper's file is restarted through EventBus
                // first.
                if (torrentFileInfo.getmFileName().equals(downloadHelper.getCurDownloadFileInfo().getmFileName()) && downloadHelper.getCurDownloadFileInfo().isDownloading()){
                    String videoPath = getPreviewUrl(downloadHelper.getCurDownloadFileInfo());
                    previewVideoTitle = torrentFileInfo.getmFileName();
                    openVideoPlayer(videoPath);
                }else {
                    postRestart(getParamBean(downloadHelper.getCurDownloadFileInfo()),downloadHelper.getCurDownloadFileInfo());
                    String videoPath = getPreviewUrl(downloadHelper.getCurDownloadFileInfo());
                    previewVideoTitle = torrentFileInfo.getmFileName();
                    openVideoPlayer(videoPath);
                }
            }else {
                if (ListUtils.isNotEmpty(DownloadingFragment.downloadingDataList)){
                    // Without a helper, every downloading entry with the same name is restarted
                    // and opened. Names that match none leave the loading indicator up.
                    for(TorrentFileInfo mTorrentFileInfo: DownloadingFragment.downloadingDataList){
                        if (mTorrentFileInfo!=null&&mTorrentFileInfo.getmFileName().equals(torrentFileInfo.getmFileName())){
                            postRestart(getParamBean(mTorrentFileInfo),mTorrentFileInfo);
                            String videoPath = getPreviewUrl(mTorrentFileInfo);
                            previewVideoTitle = mTorrentFileInfo.getmFileName();
                            openVideoPlayer(videoPath);
                        }
                    }
                }
            }
        }else {
            // An unknown file starts a cache download on this fragment's helper, and
            // DownloadCallback later opens the player.
            downloadHelper.startDownload(getParamBean(torrentFileInfo));
        }
    }

    private void download(List<TorrentFileInfo> dataList){
        // Each selected file becomes a non-cache BT download request, followed by a cache-clear
        // message for the same file.
        for(int i = 0;i<dataList.size();i++){
            TorrentFileInfo torrentFileInfo = dataList.get(i);
            torrentFileInfo.setBT(true);
            torrentFileInfo.setCache(false);
            torrentFileInfo.setTorrentPath(torrentPath);
            DownloadParamsBean paramsBean = new DownloadParamsBean();
            paramsBean.setBt(true);
            paramsBean.setFileName(torrentFileInfo.getmFileName());
            paramsBean.setTorrentPath(torrentPath);
            // Save paths always reach the request with a trailing slash.
            if (!torrentFileInfo.getSavePath().endsWith("/")) {
                paramsBean.setSavePath(torrentFileInfo.getSavePath() + "/");
            }else {
                paramsBean.setSavePath(torrentFileInfo.getSavePath());
            }
            paramsBean.setPosition(torrentFileInfo.getTorrentPosition());
            paramsBean.setPositions(torrentFileInfo.getTorrentPositions());
            paramsBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
            paramsBean.setSubPath(torrentFileInfo.getmSubPath());
            paramsBean.setCache(false);
            EventMessage message = new EventMessage();
            message.setKey("EVENT_KEY_START_DOWNLOAD_BT");
            message.setObject(paramsBean);
            EventBus.getDefault().post(message);
            checkCacheList(torrentFileInfo);
        }
    }

    private DownloadParamsBean getParamBean(TorrentFileInfo torrentFileInfo) {
        // without a direct download url the entry is a bt file
        boolean isBt = TextUtils.isEmpty(torrentFileInfo.getDownloadUrl());
        // Every field is copied from the file record. For BT entries the name comes from the
        // record, and for link entries it is derived from the link.
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setSubPath(torrentFileInfo.getmSubPath());
        downloadParamsBean.setCache(torrentFileInfo.isCache());
        downloadParamsBean.setDownloadUrl(torrentFileInfo.getDownloadUrl());
        downloadParamsBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
        downloadParamsBean.setSavePath(torrentFileInfo.getSavePath());
        downloadParamsBean.setBt(isBt);
        downloadParamsBean.setDownloadSize(torrentFileInfo.getDownloadSize());
        downloadParamsBean.setPositions(torrentFileInfo.getTorrentPositions());
        downloadParamsBean.setPosition(torrentFileInfo.getTorrentPosition());
        downloadParamsBean.setDownloadStatus(torrentFileInfo.getDownloadStatus());
        downloadParamsBean.setTorrentPath(torrentFileInfo.getTorrentPath());
        if (isBt){
            downloadParamsBean.setFileName(torrentFileInfo.getmFileName());
        }else {
            downloadParamsBean.setFileName(XLTaskHelper.instance().getFileName(torrentFileInfo.getDownloadUrl()));
        }
        return downloadParamsBean;
    }

    private void checkCacheList(TorrentFileInfo torrentFileInfo) {
        // A null file is ignored; otherwise an EVENT_KEY_CLEAR_CACHE message carrying it is
        // posted.
        if(torrentFileInfo == null) return;
        Log.i(tag, "checkCacheList: "+torrentFileInfo.getSavePath());
        EventMessage message = new EventMessage();
        message.setObject(torrentFileInfo);
        message.setKey("EVENT_KEY_CLEAR_CACHE");
        EventBus.getDefault().post(message);
    }

    private void listenClip(ResultCallback<String> resultCallback) {
        // If the fragment is detached, no listener is registered and clipChangedListener stays
        // null.
        if (getActivity()==null){
            return;
        }

        ClipboardManager mClipboardManager = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(clipChangedListener = () -> {
            // Only the first clip item's text is used, trimmed. Clips without text, such as URIs
            // only, are ignored.
            if (mClipboardManager.hasPrimaryClip() && mClipboardManager.getPrimaryClip().getItemCount() > 0) {
                if (mClipboardManager.getPrimaryClip().getItemAt(0).getText() == null){
                    return;
                }
                String data = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString().trim();
                if (resultCallback != null) {
                    resultCallback.result(data);
                }
            }
        });
    }

    /**
     * Closes the helper registered under previewVideoTitle and hides and releases the player. The
     * boolean argument does not change the behaviour.
     */
    public void stopPreview(boolean doPreviewDetected){
        String torrentFileName = previewVideoTitle;
        if (!TextUtils.isEmpty(torrentFileName)){
            DownloadHelperManager.getInstance().closeDownloadHelper(torrentFileName);
            // The helper is looked up after closing it. The cache file is deleted only if the map
            // still holds the helper and its current file is a cache download.
            DownloadHelper downloadHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(torrentFileName);
            if (downloadHelper!=null) {
                TorrentFileInfo torrentFileInfo = downloadHelper.getCurDownloadFileInfo();
                if (torrentFileInfo.isCache()){
                    FileUtil.deleteFile(fileSavePath);
                }
            }
        }
        binding.webTopLayoutVideo.setVisibility(View.GONE);
        Jzvd.releaseAllVideos();
    }

    private void doRelease() {
        // Stops the preview, deletes this fragment's preview task with its file, and stops the
        // sniffer. Requires init to have run, since curDownloadParamBean is read without a null
        // check.
        stopPreview(true);
        Jzvd.releaseAllVideos();
        downloadHelper.deleteDownload(taskId,fileSavePath);
        videoSniffer.stopSniffer();
        DownloadHelper dHelper = DownloadHelperManager.getInstance().getDownloadHelperMap().get(curDownloadParamBean.getFileName());
        if (dHelper!=null) {
            TorrentFileInfo torrentFileInfo = dHelper.getCurDownloadFileInfo();
            // The per-file helper is closed only for cache downloads, so full downloads keep
            // running after the browser is left.
            if (torrentFileInfo!=null&&torrentFileInfo.isCache()) {
                DownloadHelperManager.getInstance().closeDownloadHelper(curDownloadParamBean.getFileName());
                Log.i(tag, "doRelease: 停止任务"+curDownloadParamBean.getFileName());
            }
        }
    }

    public void setClickBackCallback(ClickCallback clickBackCallback) {
        // Set by the host to learn when the browser should be left.
        this.clickBackCallback = clickBackCallback;
    }

    private void postCacheMessage(TorrentFileInfo torrentFileInfo, int position) {
        EventMessage message = new EventMessage();
        DownloadParamsBean paramsBean = new DownloadParamsBean();
        // -100 is the position DownloadCallback uses for non-BT files. It selects the thunder
        // cache event, e.g. a BT file at index 2 posts EVENT_KEY_START_CACHE_BT with position 2.
        if (position==-100){
            message.setKey("EVENT_KEY_START_CACHE_THUNDER");
            paramsBean.setBt(false);
        }else {
            paramsBean.setBt(true);
            message.setKey("EVENT_KEY_START_CACHE_BT");
        }
        paramsBean.setCache(true);
        paramsBean.setFileName(torrentFileInfo.getmFileName());
        paramsBean.setTorrentPath(torrentPath);
        paramsBean.setPosition(position);
        paramsBean.setPositions(torrentFileInfo.getTorrentPositions());
        String savePath = torrentFileInfo.getSavePath();
        // An empty save path falls back to the default folder without adding a slash, while a
        // provided path gets one.
        if (TextUtils.isEmpty(savePath)){
            savePath = MMKVUtils.get("DOWNLOAD_SAVE_PATH");
        }else {
            if(!savePath.endsWith("/")){
                savePath+="/";
            }
        }
        paramsBean.setSavePath(savePath);
        paramsBean.setSubPath(torrentFileInfo.getmSubPath());
        paramsBean.setTorrentUrl(torrentFileInfo.getTorrentUrl());
        paramsBean.setDownloadUrl(torrentFileInfo.getDownloadUrl());
        paramsBean.setDownloadSize(torrentFileInfo.getDownloadSize());
        message.setObject(paramsBean);
        EventBus.getDefault().post(message);
    }
    private void postRestart(DownloadParamsBean downloadParamsBean,TorrentFileInfo torrentFileInfo) {
        EventMessage message = new EventMessage();
        // The event key follows the bean's BT flag, and a cache-clear message for the same file
        // follows the restart.
        message.setKey(downloadParamsBean.isBt()?"EVENT_KEY_START_DOWNLOAD_BT":"EVENT_KEY_START_DOWNLOAD_THUNDER");
        message.setObject(downloadParamsBean);
        EventBus.getDefault().post(message);
        checkCacheList(torrentFileInfo);
    }

    private void postThunderMessage(String thunderUrl) {
        EventMessage message = new EventMessage();
        DownloadParamsBean paramsBean = new DownloadParamsBean();
        paramsBean.setDownloadUrl(thunderUrl);
        paramsBean.setFileName(XLTaskHelper.instance().getFileName(thunderUrl));
        // Full downloads started from a sniffed link always go to the default save folder.
        paramsBean.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        message.setKey("EVENT_KEY_START_DOWNLOAD_THUNDER");
        message.setObject(paramsBean);
        EventBus.getDefault().post(message);
        // A throwaway non-BT record mirrors the request so checkCacheList can post the matching
        // cache-clear message.
        TorrentFileInfo torrentFileInfo = new TorrentFileInfo();
        torrentFileInfo.setBT(false);
        torrentFileInfo.setDownloadUrl(thunderUrl);
        torrentFileInfo.setmFileName(XLTaskHelper.instance().getFileName(thunderUrl));
        torrentFileInfo.setSavePath(MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        checkCacheList(torrentFileInfo);
        showToast("已添加到下载任务");
    }

    private void initDownloadHelper() {
        // Called last in init. The helper's results arrive in downloadCallback, and the empty bean
        // is filled on the first result.
        downloadHelper = new DownloadHelper(getActivity());
        curDownloadParamBean = new DownloadParamsBean();
        downloadHelper.setDownloadResultCallback(downloadCallback);
    }

    /**
     * A single instance is registered on this fragment's helper.
     */
    private final DownloadCallback downloadCallback = new DownloadCallback();

    public class DownloadCallback implements DownloadHelper.DownloadResultCallback{
        /**
         * Records the task id, title and parameters from each result. While playback has not begun
         * it also posts a cache message, then decides between error, starting the preview or
         * waiting.
         */
        @Override
        public void downloadResult(TorrentFileInfo torrentFileInfo) {
            taskId = torrentFileInfo.getTaskId();
            previewVideoTitle = torrentFileInfo.getmFileName();
            setCurDownloadParamBean(torrentFileInfo);
            if (!canStartPlay) {
                int pos = -100;
                if (torrentFileInfo.isBT()){
                    pos = torrentFileInfo.getTorrentPosition();
                }
                postCacheMessage(torrentFileInfo,pos);
            }
            // On the error status text the preview is abandoned and canStartPlay reset, so a later
            // result may try again.
            if ("下载错误".equals(torrentFileInfo.getDownloadStatus())){
                dismissLoading();
                showToast("预览失败,此资源可能已失效");
                canStartPlay = false;
            }else if (torrentFileInfo.mDownloadSize>100&&!canStartPlay) {//开始预览
                dismissLoading();
                String videoPath = getPreviewUrl(torrentFileInfo);
                openVideoPlayer(videoPath);
            } else {
                if ("下载失败".equals(torrentFileInfo.getDownloadStatus())) {
                    dismissLoading();
                    showToast("预览失败");
                    canStartPlay = false;
                } else if ("下载完成".equals(torrentFileInfo.getDownloadStatus())) {
                    dismissLoading();
                    if (!canStartPlay){
                        String videoPath = getPreviewUrl(torrentFileInfo);
                        openVideoPlayer(videoPath);
                    }
                }
            }
        }
    }
}
