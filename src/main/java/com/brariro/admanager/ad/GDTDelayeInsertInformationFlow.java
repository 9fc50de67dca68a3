/*
 * Loads one native express ad on request and shows it in a DelayeInfoDialog as a popup. show()
 * stores the caller's context and callback in the shared singleton, builds a loader for the
 * ADConfig placement and asks for one ad; the SDK then calls onADLoaded or onNoAD on this object.
 * onADLoaded swaps in the new view, renders it, reports success and opens the dialog. Dismissing
 * the dialog runs onDestroy, which releases the view and drops the context and callback. Because
 * the instance is shared, a second show() replaces the context and callback of any load still in
 * progress.
 */
package com.brariro.admanager.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.listener.InsertADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.view.DelayeInfoDialog;

import java.util.List;

public class GDTDelayeInsertInformationFlow implements NativeExpressAD.NativeExpressADListener {

    public NativeExpressAD nativeExpressAD;

    public String tag = "GDTInformationFlow";
    public InsertADCallback callback;
    public NativeExpressADView expressAdView;
    public Context context;

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static GDTDelayeInsertInformationFlow singleton;

    private GDTDelayeInsertInformationFlow() {
    }

    public static GDTDelayeInsertInformationFlow getInstance() {
        if (singleton == null) {
            synchronized (GDTDelayeInsertInformationFlow.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (singleton == null) {
                    singleton = new GDTDelayeInsertInformationFlow();
                }
            }
        }
        return singleton;
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
        // The callback is null once onDestroy has run, and then the failure is only logged.
        if (callback != null) {
            callback.loadError(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(),
                    adError.getErrorMsg()));
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(tag, "onADLoaded: " + list.size());

        // Destroy the view from an earlier load before replacing it, so the singleton holds at
        // most one view.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        // Only the first view is used, matching the single ad that show() requests with loadAD(1).
        expressAdView = list.get(0);
        // pattern type 2: video ad
        if (expressAdView.getBoundData().getAdPatternType() == 2) {
            // Pattern type 2 marks a video ad; its media listener below only logs events.
            expressAdView.setMediaListener(mediaListener);

        }
        expressAdView.render();

        // Success is reported before the dialog is built, so the caller hears of the load first
        // and the dialog appears afterwards.
        if (callback != null) {
            callback.loadCompete();
        }

        AlertDialog alertDialog = new DelayeInfoDialog.Builder(context).setView(expressAdView).create();
        alertDialog.show();
        // However the dialog is closed, onDestroy then destroys the view and clears the context
        // and callback held by the singleton.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestroy();
            }
        });
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onADExposure");

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onADClosed");

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(tag, "onADLeftApplication");
    }


    /**
     * The context is kept because onADLoaded later builds the dialog from it; results arrive later
     * through the listener methods, not as a return value.
     */
    public void show(Context context, InsertADCallback callback) {
        this.callback = callback;
        this.context = context;
        // Width 340 with AUTO_HEIGHT leaves the SDK to size the height to the ad's content.
        nativeExpressAD = new NativeExpressAD(context, new ADSize(340, ADSize.AUTO_HEIGHT),
                ADConfig.getTXInformationPosID(), this);
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());

        // Returns at once; the result comes through onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Attached only to video ads; every handler here only logs, and onVideoCached does nothing.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

            Log.i(tag, "onVideoLoading");
        }

        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(tag, "onVideoError");

        }

        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoPageOpen");

        }

        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoPageClose");

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i(tag, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoStart: ");

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoPause: ");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoComplete: ");
        }

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(tag, "onVideoInit: ");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    /**
     * Can be called more than once because the view is null-checked; afterwards all three fields
     * stay null until the next show().
     */
    public void onDestroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        expressAdView = null;
        context = null;
        callback = null;
    }
}
