/*
 * Checks the values the app loads at start from the test server: the ad configuration read through
 * ADConfig, and the sys config looked up by key through CommonUtils. Each test first waits up to
 * ten seconds, pumping the main looper, for one sentinel value to arrive, and only then asserts
 * the rest.
 */
package com.alveria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alveria.downloader.util.CommonUtils;
import com.brariro.admanager.util.ADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's one-time set-up: the ad configuration and the sys config fetched from the servers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void adConfigurationFromTheServerEndsUpInAdConfig() {
        assertTrue(Waits.until(() -> "950000002".equals(ADConfig.getTTRewardCodeID()), 10_000));
        assertEquals("9000000000000002", ADConfig.getTxRewardPosID());
        assertEquals("5000001", ADConfig.getTtId());
        assertEquals(30, ADConfig.getTxIntercreenTypeWeight_1());
        assertEquals(50, ADConfig.getTxRewardWeight());
    }

    @Test
    public void sysConfigFromTheServerAnswersByKey() {
        assertTrue(Waits.until(() -> !CommonUtils.findSysConfigValueByKey("AppUpdateLib").isEmpty(), 10_000));
        assertTrue(CommonUtils.findSysConfigValueByKey("AppUpdateLib").contains("\"versionName\":\"1.0.0\""));
        // An unknown key yields the empty string, not null.
        assertEquals("", CommonUtils.findSysConfigValueByKey("NoSuchKey"));
    }
}
