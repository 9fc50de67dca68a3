/*
 * Plays a video whose url, title and download details arrive as intent extras, in a Jzvd player
 * topped by back, projection and menu icons that hide themselves after two seconds. initData sets
 * up the player and its callbacks first, then reads the extras and starts playback, then uses
 * stored switches to decide on an interstitial ad, a banner image and a horizontal goods list
 * fetched through Retrofit. Icon visibility, the isShowIcons flag and the hide timer are changed
 * together through setIconsStatus. A retry can post a download or cache start event on EventBus
 * before playback restarts, and onDestroy releases the player, the timer and the goods request.
 */
package com.alveria.downloader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.smtt.sdk.TbsVideo;
import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.bean.EventMessage;
import com.alveria.downloader.bean.HotGoosBean;
import com.alveria.downloader.databinding.ActivityVideoPlayBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.ui.fragment.DownloadingFragment;
import com.alveria.downloader.util.ConfigConstant;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.util.OpenUtil;
import com.alveria.downloader.util.UserVipManager;
import com.alveria.downloader.util.download.DownloadHelper;
import com.alveria.downloader.util.download.DownloadHelperManager;
import com.alveria.downloader.widgets.OverFlyingLayoutManager;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.brariro.admanager.ADManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen player page; its views come from ActivityVideoPlayBinding, and BaseActivity calls
 * createBinding and initData.
 */
public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> {

    /**
     * Null when the extra is missing, in which case getIntentData never starts playback.
     */
    private String url;
    private String title;
    private boolean isLocalFile;

    /**
     * Forwarded to the projection screen; Bundle.getLong yields 0 when the extra is absent.
     */
    private long taskId;

    /**
     * Mirrors whether ivBack, ivTp and ivMenu are visible; starts true because the icons are shown
     * and initPlayer arms the hide timer.
     */
    private boolean isShowIcons = true;

    /**
     * Replaced with a new instance whenever the icons are shown, since a cancelled TimerTask
     * cannot be scheduled again.
     */
    private AutoHideTimerTask hideTimerTask;

    private Timer timer;

    private DownloadHelper downloadHelper;

    /**
     * 退出时是否需要终止下载
     */
    private boolean quitStop;

    /**
     * Present only for torrent or thunder sources; onRetry re-posts a download event only when it
     * is non-null.
     */
    private TorrentFileInfo fileInfo;

    /**
     * Kept so onDestroy can drop the goods request if the page closes before the response arrives.
     */
    private Disposable hotGoodsDisposable;

    @Override
    public ActivityVideoPlayBinding createBinding() {
        return ActivityVideoPlayBinding.inflate(inflater);
    }

    /**
     * Runs on the Timer's own thread, so the hide is posted to the UI thread before views are
     * touched.
     */
    public class AutoHideTimerTask extends TimerTask {
        private AutoHideTimerTask() {}

        private void hideIcons() {
            // setIconsStatus(false, ...) cancels this timer, so although scheduled with a 2000 ms
            // period the hide effectively fires once per showing.
            setIconsStatus(false,false);
        }
        @Override
        public void run() {
            runOnUiThread(() -> this.hideIcons());
        }
    }

    /**
     * Runs after initPlayer, whose Jzvd.releaseAllVideos would otherwise stop the video started
     * here.
     */
    private void getIntentData(){
        if(getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title");
            isLocalFile = getIntent().getExtras().getBoolean("isLocalFile");
            taskId = getIntent().getExtras().getLong("taskId");
            quitStop = getIntent().getExtras().getBoolean("quitStop");
            // Null when the extra is absent; the cast fails only if a different Serializable was
            // stored under this key.
            fileInfo = (TorrentFileInfo) getIntent().getExtras().getSerializable("fileInfo") ;
            if (!TextUtils.isEmpty(title)){
                binding.tvTitle.setText(title);
            }
            // A missing or empty url leaves the player without a data source and nothing plays.
            if (!TextUtils.isEmpty(url)){
                JZDataSource jzDataSource = new JZDataSource(url,title);
                binding.videoPlayer.setData(jzDataSource,Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
                binding.videoPlayer.startVideo();
            }
        }
    }

    @Override
    public void initData() {
        // Adds a top margin of statusBarHeight so the player sits below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.videoPlayer.getLayoutParams();
        params.setMargins(0,statusBarHeight ,0 , 0);
        binding.videoPlayer.setLayoutParams(params);
        setStatusBarColor(R.color.black, false);
        initPlayer();
        getIntentData();
        // The stored value must be exactly the string "true"; null, "false" or "TRUE" all fall to
        // the else branch.
        if ("true".equals(MMKVUtils.get("SP_AD_SWITCH_SHOW"))) {
            getAd();
            // With the ad switch on, the goods banner and list also need getScAd to be true.
            if (ConfigConstant.getScAd()) {
                initHotGoods();
                BannerGoods();
            }
        } else {
            // A null VIP bean means no banner and no goods list in this branch.
            if (UserVipManager.getInstance().getVipBean() != null) {
                // the VIP flag is read but does not restrict the goods display
                UserVipManager.getInstance().getVipBean().getData().getIsvip().booleanValue();
                initHotGoods();
                BannerGoods();
            }
        }

    }

    /**
     * Loads the image URL saved under GOODS_IMAGE, or the default URL when none is stored, and
     * hands any tap to OpenUtil.openWX.
     */
    private void BannerGoods(){
        Glide.with(this).load(SPUtils.getInstance().getString("GOODS_IMAGE","https://cdn.example/goods/banner.jpg")).into(binding.adImage);
        binding.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUtil.openWX(VideoPlayActivity.this);
            }
        });
    }

    private void getAd(){
        ADManager.getInstance().getInsetscreenAd(VideoPlayActivity.this);
    }

    /**
     * Wires every player and overlay callback and arms the first auto-hide; downloadHelper is also
     * created here.
     */
    private void initPlayer(){
        downloadHelper = new DownloadHelper(this);
        binding.ivBack.setOnClickListener(this::onBackClick);
        Jzvd.releaseAllVideos();
        binding.videoPlayer.titleTextView.setVisibility(View.GONE);
        binding.videoPlayer.backButton.setVisibility(View.VISIBLE);
        binding.videoPlayer.setProgressDragRate(10f);
        // A tap on the video flips the overlay icons between shown and hidden.
        binding.videoPlayer.setPlayerClickListener(()->{
            toggleIcons();
        });
        binding.videoPlayer.setMenuItemClickListener(new ClickCallback() {
            @Override
            public void click(int position) {
                // Positions 0 to 3 map to projection, feedback, tiny window and kernel switch; any
                // other position is ignored.
                switch (position){
                    case 0 :
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", title);
                        startActivity(ProjectionScreenHelperActivity.class,bundle);
                        break;
                    case 1:
                        startActivity(FeedbackActivity.class);
                        break;
                    case 2 :
                        binding.videoPlayer.gotoTinyScreen();
                        break;
                    case 3 :
                        binding.videoPlayer.changeKernel();
                        break;
                }
            }
        });

        // Unlike menu position 0, this projection path also passes taskId.
        binding.videoPlayer.setTpBtnCallback(new ClickCallback() {
            @Override
            public void click(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putLong("taskId",taskId);
                startActivity(ProjectionScreenHelperActivity.class,bundle);
            }
        });

        binding.videoPlayer.setRetryClickListener(this::onRetry);
        binding.ivTp.setOnClickListener(this::onProjectionClick);
        binding.ivMenu.setOnClickListener(this::showMenu);
        timer = new Timer();
        hideTimerTask = new AutoHideTimerTask();
        // The first hide happens 2000 ms after start unless a tap re-arms the timer.
        timer.schedule(hideTimerTask,2000,2000);
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * Null-checked so it can run repeatedly, from setIconsStatus and from onDestroy; cancelling
     * the Timer also ends its background thread.
     */
    private void releaseTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (hideTimerTask != null){
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
    }

    /**
     * Applies the flag to all three icons, always drops any pending hide, and arms a new 2000 ms
     * hide only when showing. Example: icons hidden, tap, so the icons show and hide again 2 s
     * later; tap while shown, so they hide with no timer left running.
     */
    private void setIconsStatus(boolean isShowIcons,boolean isCache){
        this.isShowIcons = isShowIcons;
        // Guards timer callbacks that could arrive when no binding is available.
        if (binding != null) {
            binding.ivBack.setVisibility(isShowIcons ? View.VISIBLE:View.GONE);
            binding.ivTp.setVisibility(isShowIcons ? View.VISIBLE:View.GONE);
            binding.ivMenu.setVisibility(isShowIcons ? View.VISIBLE:View.GONE);
        }
        releaseTimer();
        if (isShowIcons){
            timer = new Timer();
            hideTimerTask = new AutoHideTimerTask();
            timer.schedule(hideTimerTask,2000,2000);
        }
    }

    private void toggleIcons(){
        // The field is flipped first, and setIconsStatus then receives the already flipped value.
        isShowIcons = !isShowIcons;
        setIconsStatus(isShowIcons,true);
    }

    /**
     * Before replaying, restarts the source feeding the stream. A title found in torrentFileNames
     * or a URL found in thunderDownloadUrls yields a START_DOWNLOAD key, otherwise a START_CACHE
     * key; isBt then picks BT or THUNDER. Example: an untracked BT file posts
     * EVENT_KEY_START_CACHE_BT.
     */
    private void onRetry(int src){
        Log.i("DownloadHelper","retry: " + binding.videoPlayer.getSaveProgress());
        if (fileInfo != null){
            DownloadParamsBean downloadParamsBean = getParamBean(fileInfo);
            EventMessage eventMessage = new EventMessage();
            if (DownloadingFragment.torrentFileNames.contains(title) || DownloadingFragment.thunderDownloadUrls.contains(fileInfo.getDownloadUrl())){
                eventMessage.setKey(downloadParamsBean.isBt() ?"EVENT_KEY_START_DOWNLOAD_BT" :"EVENT_KEY_START_DOWNLOAD_THUNDER");
            }else {
                eventMessage.setKey(downloadParamsBean.isBt() ?"EVENT_KEY_START_CACHE_BT" :"EVENT_KEY_START_CACHE_THUNDER");
            }
            eventMessage.setObject(downloadParamsBean);
            EventBus.getDefault().post(eventMessage);
        }
        binding.videoPlayer.startVideo();
        // Passes the saved position to the player so the restarted playback resumes where it
        // stopped instead of at zero.
        binding.videoPlayer.seekToInAdvance = binding.videoPlayer.getSaveProgress();
    }
    /**
     * 获取实体类参数
     */
    private DownloadParamsBean getParamBean(TorrentFileInfo fileInfo){
        DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
        downloadParamsBean.setSubPath(fileInfo.getmSubPath());
        downloadParamsBean.setCache(fileInfo.isCache());
        downloadParamsBean.setDownloadUrl(fileInfo.getDownloadUrl());
        downloadParamsBean.setTorrentUrl(fileInfo.getTorrentUrl());
        downloadParamsBean.setSavePath(fileInfo.getSavePath());
        downloadParamsBean.setBt(fileInfo.isBT());
        downloadParamsBean.setDownloadSize(fileInfo.getDownloadSize());
        downloadParamsBean.setPositions(fileInfo.getTorrentPositions());
        downloadParamsBean.setPosition(fileInfo.getTorrentPosition());
        downloadParamsBean.setDownloadStatus(fileInfo.getDownloadStatus());
        downloadParamsBean.setTorrentPath(fileInfo.getTorrentPath());
        downloadParamsBean.setFileName(fileInfo.getmFileName());
        return downloadParamsBean;
    }

    /**
     * Opens the projection screen with the current url, title and taskId.
     */
    private void onProjectionClick(View v){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        bundle.putLong("taskId",taskId);
        startActivity(ProjectionScreenHelperActivity.class,bundle);
    }

    /**
     * The listener is attached after show(), which still catches every choice because clicks only
     * come later; each handled item pauses the player before leaving it.
     */
    private void showMenu(View v){
        PopupMenu menu = new PopupMenu(this,binding.ivMenu,Gravity.BOTTOM);
        //创建菜单
        menu.inflate(R.menu.menu_player_menu);
        //显示菜单
        menu.show();

        //监听菜单选项点击事件
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_x5:
                        binding.videoPlayer.onStatePause();
                        // An empty url shows the failure toast instead of opening TbsVideo.
                        if (!TextUtils.isEmpty(url)){
                            TbsVideo.openVideo(VideoPlayActivity.this, url);
                        }else {
                            showToast("播放失败");
                        }
                        break;

                    // This path omits taskId, so the projection screen gets no task id from it.
                    case R.id.menu_tp:
                        binding.videoPlayer.onStatePause();
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("title",title);
                        startActivity(ProjectionScreenHelperActivity.class,bundle);
                        break;

                    case R.id.menu_feedback:
                        binding.videoPlayer.onStatePause();
                        startActivity(FeedbackActivity.class);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getContentLayoutId(int actionbarSize) {
        return R.layout.activity_video_play;
    }


    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Closes the download helper registered under the title only when the caller asked for it
        // via quitStop.
        if (quitStop){
            DownloadHelperManager.getInstance().closeDownloadHelper(title);
        }
        // Releases the player before super.onDestroy so no playback outlives the page.
        Jzvd.releaseAllVideos();
        releaseTimer();
        if (hotGoodsDisposable != null){
            hotGoodsDisposable.dispose();
        }
       super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys bypass the player so system volume keeps working.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            return super.onKeyDown(keyCode, event);
        }
        //避免和播放返回事件冲突

        if (Jzvd.backPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The request runs on the io scheduler and its result is delivered on the main thread; errors
     * are only logged.
     */
    private void initHotGoods(){
        hotGoodsDisposable = RetrofitClient.getInstance().getVXApi().GetHot().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HotGoosBean>() {
            @Override
            public void accept(HotGoosBean bean) throws Exception {
                // Only errno 0 with a non-empty goods list reaches showHotGoods; a zero-length
                // list leaves the list area untouched.
                if (bean.getErrno() == 0){
                    if (bean.getData().getGoodsList().size() <= 0){
                        return;
                    }else {
                        showHotGoods(bean);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "accept: " + throwable.toString() );
            }
        });
    }


    /**
     * Binds each goods item's picture, name and prices, labelled 原价 and 现价, into rvGg, which uses
     * OverFlyingLayoutManager with items spaced by 20.
     */
    public void showHotGoods(HotGoosBean hotBean){
        BaseQuickAdapter adapter =  new BaseQuickAdapter<HotGoosBean.DataBean.GoodsListBean, BaseViewHolder>(R.layout.item_hot_goods,hotBean.getData().getGoodsList()){

            @Override
            public void convert(BaseViewHolder holder,HotGoosBean.DataBean.GoodsListBean item) {
                ImageView mIv = holder.getView(R.id.iv);
                TextView Title =  holder.getView(R.id.tv_title);
                TextView oldPrice =  holder.getView(R.id.tv_original_price);
                TextView newPrice = holder.getView(R.id.tv_present_price);

                // Caches the images on disk and skips the fade-in animation, so rebound items show
                // without flicker.
                Glide.with(VideoPlayActivity.this).load(item.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(mIv);
                Title.setText(item.getName());
                oldPrice.setText("原价:"+item.getCounterPrice());
                newPrice.setText("现价:"+item.getRetailPrice());
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoPlayActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        OverFlyingLayoutManager mLayoutManager = new OverFlyingLayoutManager(0.75f,385,OverFlyingLayoutManager.HORIZONTAL);
        mLayoutManager.setItemSpace(20);
        binding.rvGg.setLayoutManager(mLayoutManager);
        binding.rvGg.setAdapter(adapter);


        // Every item, whatever its position, hands the tap to OpenUtil.openWX.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OpenUtil.openWX(VideoPlayActivity.this);
            }
        });
    }
}
