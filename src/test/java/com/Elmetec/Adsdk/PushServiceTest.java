package com.Elmetec.Adsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.Elmetec.Adsdk.api.JimiAdSDK;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.common.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void uploadsTheSummedForegroundSecondsWithTheRole() throws Exception {
        Activity activity = TestHost.initHost(TestHost.APP_CSJ, TestHost.KEY_CSJ, new TestHost.Calls());
        JimiAdSDK.setRoleInfo(activity, "12", "guild=7");
        AppConfig.ONLIE_TIEM = 1;
        PushService.startTime = 3500;
        Robolectric.buildService(PushService.class).create();

        // In the foreground for 1 s, paused for 1 s, then in the foreground until the first upload.
        PushService.onResume();
        Thread.sleep(1000);
        PushService.onPause();
        Thread.sleep(1000);
        PushService.onResume();
        TestHost.awaitReceived("/v1/role/gameOnline", "ext=guild=7, level=12, online_seconds=2,");

        PushService.closeSchedule();
        Thread.sleep(300);
        int uploads = uploads();
        Thread.sleep(1500);
        assertEquals(uploads, uploads());
    }

    private static int uploads() throws Exception {
        int uploads = 0;
        for (String line : TestHost.server().received()) {
            uploads += line.contains("/v1/role/gameOnline") && line.contains(AppConfig.token) ? 1 : 0;
        }
        return uploads;
    }
}
