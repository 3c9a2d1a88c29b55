/*
 * Reports one ad event to the server. The event fields, the token and the app id go into a
 * key-sorted TreeMap. That map and AppConfig.appKey are passed to HttpUtils.getEncryStr, and the
 * result is posted to REPORT_AD_URL; the reply is only logged.
 */
package com.Elmetec.Adsdk.framework.utils;

import android.util.Log;

import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.common.WebApi;

import java.util.TreeMap;

public class DataReportUtil {

    /**
     * 上传广告行为的信息和用户的token
     */
    public static void reportAdRequest(String platform, String type, String unitId, String gameId, String action){
        TreeMap<String, String> map  = new TreeMap<>();
        // Token, app id and appKey come from AppConfig statics, so they must be set before
        // reporting.
        map.put("tk", AppConfig.token);
        map.put("a_c", platform);
        map.put("a_type", type);
        map.put("a_action", action);
        map.put("a_unitId", unitId);
        map.put("a_gameId", gameId);
        map.put("a_appId", AppConfig.ADSDK_INIT_APPID);

        if(AppConfig.AD_PLATFORM_SELF.equals(AppConfig.CURRENT_AD_PLATFORM)){
            // put replaces the value stored above, so events from the SDK's own platform carry an
            // empty app id.
            map.put("a_appId", "");
        }


        String encryStr = HttpUtils.getEncryStr(AppConfig.appKey, map);

        HttpUtils.doHttpReqeust(WebApi.POST, WebApi.REPORT_AD_URL, encryStr, new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String message) {
                Log.i("adsdk","result: "+message);
            }

            @Override
            public void onFaileure(int errorCode, Exception e) {

            }
        });


    }
}
