package com.Elmetec.Adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.common.PushService;
import com.Elmetec.Adsdk.framework.utils.Seference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initKeepsTokenAndSettingsAndStartsPushService() throws Exception {
        TestHost.Calls calls = new TestHost.Calls();
        Activity activity = TestHost.initHost(TestHost.APP_CSJ, TestHost.KEY_CSJ, calls);

        assertTrue(calls.list.get(0), calls.list.get(0).startsWith("Success "));
        assertFalse(AppConfig.token.isEmpty());
        Seference seference = new Seference(activity);
        assertEquals(AppConfig.token, seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_TOKEN));
        assertEquals(TestHost.KEY_CSJ, seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_APPKEY));
        assertEquals(AppConfig.AD_PLATFORM_CSJ, AppConfig.CURRENT_AD_PLATFORM);
        assertEquals("5000001", AppConfig.JRTT_APPID);
        assertTrue(AppConfig.AD_DATA_CSJ.contains("\"reward_coins\":\"900000001\""));
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void wrongAppKeyFailsWithTheServersMessage() throws Exception {
        TestHost.Calls calls = new TestHost.Calls();
        TestHost.initHost(TestHost.APP_CSJ, "wrong-key", calls);
        assertEquals("fail sign error", calls.list.get(0));
    }
}
