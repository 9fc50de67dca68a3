/*
 * Drives ADManager's reward, interstitial and fullscreen entry points on a Robolectric activity
 * and checks the callbacks each one produces. The reward flow must begin with loadCompete and
 * reach adClosed with no loadError. Ten interstitial requests must show no dialog. A fullscreen
 * request with its weight set fully to one source must report adError.
 */
package com.brariro.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alveria.downloader.Waits;
import com.brariro.admanager.listener.FullscreenADCallback;
import com.brariro.admanager.listener.RewardADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads through ADManager with the stand-in ad SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    @Test
    public void rewardVideoEndsInLoadCompete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ADManager.getInstance().getRewardVideonAd(activity, new RewardADCallback() {
            @Override
            public void loadCompete() {
                calls.add("loadCompete");
            }

            @Override
            public void adLoaded() {
                calls.add("adLoaded");
            }

            @Override
            public void loadError(String errorMsg) {
                calls.add("loadError");
            }

            @Override
            public void adClosed() {
                calls.add("adClosed");
            }
        });

        // The reward flow finishes later, so the test waits up to 5 s for adClosed and only then
        // checks that loadCompete came first.
        assertTrue(Waits.until(() -> calls.contains("adClosed"), 5_000));
        assertEquals("loadCompete", calls.get(0));
        assertTrue(!calls.contains("loadError"));
    }

    @Test
    public void interstitialWithNoAdShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ten requests are made in a row, followed by a 300 ms pause, so a dialog opened late by
        // any of them would still be caught by getLatestDialog.
        for (int i = 0; i < 10; i++) {
            ADManager.getInstance().getInsetscreenAd(activity);
        }
        Waits.until(() -> false, 300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fullscreenWithNoTxAdReportsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits until ADConfig's position ID has its expected value, so the configuration is in
        // place before the weight is changed.
        assertTrue(Waits.until(() -> "950000006".equals(ADConfig.getTTInformationPosID()), 10_000));
        // Sets txIntercreenWeight to 100 in ADConfig's preferences, which sends the fullscreen
        // request to that one source. Its lack of an ad must then end in adError.
        SPUtils.setParam(ADConfig.mContext, "txIntercreenWeight", 100);
        List<String> errors = new ArrayList<>();
        ADManager.getInstance().getFullscreenAd(activity, new FullscreenADCallback() {
            @Override
            public void adLoaded() {
            }

            @Override
            public void adError(String errorMsg) {
                errors.add(errorMsg);
            }
        });

        // adError may come later, so the test polls for up to 5 s for at least one error message.
        assertTrue(Waits.until(() -> !errors.isEmpty(), 5_000));
    }
}
