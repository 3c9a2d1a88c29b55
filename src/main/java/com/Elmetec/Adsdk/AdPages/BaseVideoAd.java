/*
 * Shared static helpers for the ad classes: a network check, a toast, a lookup that turns a
 * caller's ad key into a unit id, an event report to the server, and the success payload for
 * listeners. getADid must run before an ad class builds its AdSlot, because it writes the unit id
 * into AppConfig. It also sets unitId and gameId, which every later reportAdRequest includes.
 * These two fields are shared by all subclasses, so a report carries the ids of whichever ad was
 * looked up last.
 */
package com.Elmetec.Adsdk.AdPages;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.common.WebApi;
import com.Elmetec.Adsdk.framework.utils.HttpUtils;
import com.Elmetec.Adsdk.framework.utils.NetworkUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVideoAd {

    /**
     * Both start empty, so a report sent before any getADid carries empty ids.
     */
    private static String unitId = "";
    private static String gameId = "";

    /**
     * A null context is skipped quietly instead of throwing.
     */
    protected static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 上报广告事件
     */
    protected static void reportAdRequest(Context mContext, String platform, String type, String action) {

        Log.i("adsdk", "action type -->  " + action);
        // TreeMap keeps keys sorted, so the map handed to getEncryStr iterates as a_action,
        // a_appId, a_c, a_gameId, a_type, a_unitId, tk, whatever the insertion order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("tk", AppConfig.token);       // token
        treeMap.put("a_c", platform);
        treeMap.put("a_type", type);
        treeMap.put("a_action", action);
        treeMap.put("a_unitId", unitId);
        treeMap.put("a_gameId", gameId);
        treeMap.put("a_appId", AppConfig.ADSDK_INIT_APPID);
        // Uses the same key, so put replaces the configured app id with an empty string when the
        // current platform is the self platform.
        if (AppConfig.AD_PLATFORM_SELF.equals(AppConfig.CURRENT_AD_PLATFORM)) {
            treeMap.put("a_appId", "");
        }

        String text = HttpUtils.getEncryStr(AppConfig.appKey, treeMap);
        // The response is only logged and failures are not acted on, so callers never learn
        // whether a report arrived.
        HttpUtils.doHttpReqeust(WebApi.POST, WebApi.REPORT_AD_URL, text, new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String resp) {
                Log.i("adsdk", "result: " + resp);
            }

            @Override
            public void onFaileure(int errCode, Exception e) {
            }
        });
    }

    protected static boolean isNetworkConnected(Context mContext) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            Log.w("adsdk", "Network is not Connected");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks adId up as a key in AppConfig.AD_DATA_CSJ and stores the unit id in the AppConfig slot
     * for adType ("1" reward, "2" full screen, "3" banner, "4" interaction). A missing key gives
     * "" through optString.
     */
    protected static void getADid(String adId, String adType) {
        Log.i("adsdk", "getADid");
        // gameId keeps the caller's key even when the lookup below finds nothing for it.
        gameId = adId;       
        try {
            JSONObject jsonObject = null;
            // With no config JSON nothing in AppConfig changes, yet the prepare-load report below
            // is still sent with the previous unitId.
            if (!TextUtils.isEmpty(AppConfig.AD_DATA_CSJ)) {
                jsonObject = new JSONObject(AppConfig.AD_DATA_CSJ);
                // Overwritten on every parse; a config without an appid key sets it to an empty
                // string.
                AppConfig.ADSDK_INIT_APPID = jsonObject.optString("appid");

                unitId = jsonObject.optString(adId);

                // An adType outside the four cases leaves every AppConfig slot unchanged but still
                // updates unitId.
                switch (adType){
                    case AppConfig.AD_REWARD:
                        AppConfig.REWARD_VIDEOAD_ID = unitId;
                        Log.i("adsdk", "REWARD_VIDEOAD_ID = " + AppConfig.REWARD_VIDEOAD_ID);
                        break;

                    case AppConfig.AD_FULLSCREEN:
                        AppConfig.FULLSCREEN_VIDEOAD_ID =  unitId;
                        break;
                    case AppConfig.AD_BANNER:
                        AppConfig.BANNER_EXPRESSAD_ID =  unitId;
                        break;
                    case AppConfig.AD_INTERACTION:
                        AppConfig.INTERACTION_EXPRESSAD_ID =  unitId;
                        break;
                }
            }
            Log.w("adsdk", "ADSDK_INIT_APPID --> " + AppConfig.ADSDK_INIT_APPID);
            Log.w("adsdk", "VIDEOAD_ID --> " + unitId);

            // Sits inside the try, so a JSON parse error skips this report as well as the id
            // updates.
            reportAdRequest(null, AppConfig.CURRENT_AD_PLATFORM, adType, AppConfig.AD_ACTION_PREPARE_LOAD);

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Listeners get a JSON string with ad_type set to AppConfig.CURRENT_AD_PLATFORM and ad_ext set
     * to adExt; each call in these ad classes passes an empty adExt.
     */
    protected static void success(String adExt, AdListener listener) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("ad_type", AppConfig.CURRENT_AD_PLATFORM);
            ret.put("ad_ext", adExt);
            listener.Success(ret.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
