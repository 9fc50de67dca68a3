/*
 * Plays one video, taken from the "videoPlayerUrl" extra, in a StandardGSYVideoPlayer hosted by
 * GSYBaseActivityDetail. onCreate sets the layout and then runs init, which must happen before any
 * lifecycle callback that touches player or orientationUtils. Pause and resume are forwarded to
 * the player, while onDestroy releases all videos and the orientation listener. The DLNA cast
 * service is bound in onStart and unbound in onStop, and back from landscape first leaves full
 * screen.
 */
package com.alveria.downloader.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.alveria.downloader.R;

public class PlayerActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {


    public StandardGSYVideoPlayer player;

    public OrientationUtils orientationUtils;

    private void init() {
        player = findViewById(R.id.detail_player);
        String videoPlayerUrl = getIntent().getStringExtra("videoPlayerUrl");
        // The true argument turns on caching while playing, matching setCacheWithPlay in the
        // option builder.
        player.setUp(videoPlayerUrl, true, "测试视频");

        player.getTitleTextView().setVisibility(View.VISIBLE);

        player.getBackButton().setVisibility(View.VISIBLE);


        // Must be created before the fullscreen listener and onBackPressed use it.
        orientationUtils = new OrientationUtils(this, player);

        orientationUtils.setRotateWithSystem(false);

        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the screen between portrait and landscape.
                orientationUtils.resolveByClick();
            }
        });

        player.setIsTouchWiget(true);

        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        player.startPlayLogic();




    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        init();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return player;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {


        // An empty thumbnail view with no image set.
        ImageView imageView = new ImageView(this);

        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setCacheWithPlay(true)
                .setVideoTitle("这里是一个竖直方向的视频")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the base class rotate the detail screen automatically.
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back behaves like the fullscreen button and rotates back instead of
        // leaving the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getFullscreenButton().performClick();
            return;
        }
        // Detaches the callbacks before leaving so later player events do not reach the finishing
        // activity.
        player.setVideoAllCallBack(null);

        super.onBackPressed();
    }

    /**
     * Kept empty because the fullscreen button's own listener in init handles rotation.
     */
    @Override
    public void clickForFullScreen() {

    }


    @Override
    public void onStart() {
        super.onStart();
        DLNACastManager.getInstance().bindCastService(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DLNACastManager.getInstance().unbindCastService(this);
    }
}
