package com.Elmetec.Adsdk.AdPages;

import android.content.Context;

import com.Elmetec.Adsdk.common.AppConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad network SDK once, with the CSJ app id and name that init stored.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(AppConfig.JRTT_APPID)
                    .appName(AppConfig.JRTT_APPNAME)
                    .build());
            sInit = true;
        }
    }
}
