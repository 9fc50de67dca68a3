/*
 * Loads an interstitial ad through a shared singleton and shows it as soon as it has rendered.
 * LoadAD stores the context, replaces any earlier ad object through getIAD, applies default video
 * options, starts the load and stores the callback. The SDK then calls this object: onADReceive
 * attaches the video listener, onRenderSuccess reports success and calls showAD, and onNoAD
 * reports failure. onADClosed clears the context, so showAD does nothing until the next LoadAD.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.brariro.admanager.listener.InsertADCallback;

import java.util.Locale;

public class GdtInsertAD implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private static final String TAG = GdtInsertAD.class.getSimpleName();


    private UnifiedInterstitialAD iad;
    public InsertADCallback callback;
    public String posId;

    private Context mContext;


    private volatile static GdtInsertAD singleton;

    private GdtInsertAD() {
    }

    /**
     * Closes and destroys any previous ad first, so at most one is held; mContext must already be
     * set and must be an Activity, or the cast throws ClassCastException.
     */
    private UnifiedInterstitialAD getIAD(String posId) {
        this.posId = posId;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            iad = null;
        }
        this.iad = new UnifiedInterstitialAD((Activity) mContext, this.posId, this);
        return iad;
    }


    public static GdtInsertAD getInstance() {
        if (singleton == null) {
            synchronized (GdtInsertAD.class) {
                if (singleton == null) {
                    singleton = new GdtInsertAD();
                }
            }
        }
        return singleton;
    }

    /**
     * A VideoOption built with no settings leaves the SDK defaults in place; iad must be non-null,
     * so this runs after getIAD.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        iad.setVideoOption(videoOption);
    }

    public void LoadAD(Context context, String posId, InsertADCallback callback) {
        this.mContext=context;
        iad = this.getIAD(posId);
        setVideoOption();
        iad.loadAD();
        this.callback = callback;
    }

    /**
     * After this, a later onADReceive rebuilds an ad object from the stored posId and context.
     */
    public void close() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        iad = null;
    }

    @Override
    public void onADReceive() {
        // If close() ran while a load was in progress, build a new ad object from the saved posId;
        // that object has not itself been loaded.
        if (iad == null) {
            iad = this.getIAD(posId);
        }
        if (iad == null) {
            return;
        }
        // pattern type 2: video ad
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.e(TAG, "onNoAD: " + msg);
        if (callback != null) {
            // Only the SDK's message goes to the caller, without the error code that is logged
            // above.
            callback.loadError(adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        // With the context cleared, any later showAD does nothing until LoadAD stores a new one.
        mContext = null;
    }

    @Override
    public void onRenderSuccess() {
        // The caller is told of success first, then the ad is shown at once.
        if (callback != null) {
            callback.loadCompete();
        }
        showAD();
    }

    @Override
    public void onRenderFail() {
    }

    /**
     * Does nothing when no context is held, before any load or after the ad has closed; with a
     * context but no ad object it shows a toast instead.
     */
    public void showAD() {
        if (mContext != null) {
            if (iad != null) {
                iad.show();
            } else {
                Toast.makeText(mContext, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
            }
        }
    }

    private String getPosID() {
        return "8012423099803260";
    }

    @Override
    public void onVideoInit() {
        Log.i(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.i(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady(long duration) {
        Log.i(TAG, "onVideoReady, duration = " + duration);
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.i(TAG, "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        Log.i(TAG, "onVideoError, code = "
                + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        Log.i(TAG, "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        Log.i(TAG, "onVideoPageClose");
    }
}
