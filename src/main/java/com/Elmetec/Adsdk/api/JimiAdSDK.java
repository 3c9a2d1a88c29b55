/*
 * Entry points a game calls. init signs and posts the app id, version and agent, then takes the
 * data answer and stores the token, key, ad platform and CSJ settings in AppConfig and
 * preferences. It then starts PushService and, on the own platform, fetches an own ad.
 * showRewardVideoAd chooses between the ad network's reward video and VideoPlayActivity by that
 * stored platform, so it depends on init having succeeded first. dataOf turns every answer into
 * its data object, or into a JSONException carrying the server's msg.
 */
package com.Elmetec.Adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Elmetec.Adsdk.AdPages.RewardVideoAd;
import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.callback.InitListener;
import com.Elmetec.Adsdk.common.ADSdkParams;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.common.PushService;
import com.Elmetec.Adsdk.common.WebApi;
import com.Elmetec.Adsdk.framework.utils.HttpUtils;
import com.Elmetec.Adsdk.framework.utils.LogUtils;
import com.Elmetec.Adsdk.framework.utils.Seference;
import com.Elmetec.Adsdk.model.ReceiveVideoMsg;
import com.Elmetec.Adsdk.view.VideoPlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The class a game calls. The server answers {"code":0,"msg":"...","data":{...}}; any other code
 * is an error, with msg saying why.
 */
public class JimiAdSDK {

    /**
     * Listener of the own video ad now showing; VideoPlayActivity answers it when it ends.
     */
    public static AdListener mAdListener;

    public static void init(Activity activity, final ADSdkParams params, final InitListener listener) {
        final Context context = activity.getApplicationContext();
        // Debug is on only for the exact text "true"; null, "TRUE" or "1" leave it off.
        boolean debug = "true".equals(params.isDebugMode);
        AppConfig.setDebugMode(debug);
        LogUtils.setEnableLog(debug);
        // appKey is stored before the request because getAd signs with AppConfig.appKey, not with
        // params.
        AppConfig.appId = params.appid;
        AppConfig.appKey = params.appkey;
        WebApi.init(params.host);

        // A TreeMap, so getEncryStr joins the pairs in key order: agent, appid, version.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appid", params.appid);
        map.put("version", params.version);
        map.put("agent", params.agent);
        HttpUtils.doHttpReqeust(WebApi.POST, WebApi.INIT_URL, HttpUtils.getEncryStr(params.appkey, map), new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject data = dataOf(message);
                    // getString throws on a missing token, so data without one ends in
                    // listener.fail with nothing saved. The token must be in AppConfig before
                    // getAd, which sends it as tk.
                    AppConfig.token = data.getString("token");
                    Seference seference = new Seference(context);
                    seference.savePreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_TOKEN, AppConfig.token);
                    seference.savePreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_APPKEY, params.appkey);
                    // A missing platform falls back to AD_PLATFORM_UNKOWN, which sends
                    // showRewardVideoAd down the ad network path.
                    AppConfig.CURRENT_AD_PLATFORM = data.optString("platform", AppConfig.AD_PLATFORM_UNKOWN);
                    JSONObject csj = data.optJSONObject("csj");
                    if (csj != null) {
                        AppConfig.AD_DATA_CSJ = csj.toString();
                        AppConfig.JRTT_APPID = csj.optString("appid");
                        AppConfig.JRTT_APPNAME = csj.optString("appname");
                    }
                    context.startService(new Intent(context, PushService.class));
                    if (AppConfig.AD_PLATFORM_SELF.equals(AppConfig.CURRENT_AD_PLATFORM)) {
                        // getAd answers later on the main thread, so listener.Success below comes
                        // first, and receiveVideoMsg may still be null if a game shows an ad
                        // straight away.
                        getAd();
                    }
                    listener.Success(data.toString());
                } catch (JSONException e) {
                    // Covers both malformed JSON and an error code; for an error code, dataOf puts
                    // the server's msg in the exception.
                    listener.fail(e.getMessage());
                }
            }

            @Override
            public void onFaileure(int errorCode, Exception e) {
                // errorCode is the HTTP status, or -1 when no answer came.
                listener.fail("init failed: " + errorCode + " " + e);
            }
        });
    }

    /**
     * Fetches the next own ad into AppConfig.receiveVideoMsg.
     */
    public static void getAd() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("tk", AppConfig.token);
        HttpUtils.doHttpReqeust(WebApi.POST, WebApi.GET_JIMI_AD, HttpUtils.getEncryStr(AppConfig.appKey, map), new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    // Replaces any earlier ad; if parsing fails, the earlier one, if any, stays in
                    // place.
                    AppConfig.receiveVideoMsg = new ReceiveVideoMsg(dataOf(message));
                    AppConfig.SELF_PLATFORM_ADID = AppConfig.receiveVideoMsg.getId();
                } catch (JSONException e) {
                    Log.w("adsdk", "getAd: " + e.getMessage());
                }
            }

            @Override
            public void onFaileure(int errorCode, Exception e) {
                Log.w("adsdk", "getAd failed: " + errorCode + " " + e);
            }
        });
    }

    /**
     * On the own platform ("4") plays the fetched own ad in VideoPlayActivity; on any other, the
     * ad network's reward video.
     */
    public static void showRewardVideoAd(Activity activity, String adTag, AdListener listener) {
        if (!AppConfig.AD_PLATFORM_SELF.equals(AppConfig.CURRENT_AD_PLATFORM)) {
            RewardVideoAd.showVideoAd(activity, adTag, listener);
        } else if (AppConfig.receiveVideoMsg == null) {
            listener.fail("no ad");
        } else {
            // Static, so a second show before the first ends replaces the listener that
            // VideoPlayActivity will answer.
            mAdListener = listener;
            AppConfig.GAME_AD_TAG = adTag;
            activity.startActivity(new Intent(activity, VideoPlayActivity.class));
        }
    }

    /**
     * The role's level and ext that PushService sends with the online time.
     */
    public static void setRoleInfo(Context context, String level, String ext) {
        Seference seference = new Seference(context);
        seference.savePreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_ROLE_LEVEL, level);
        seference.savePreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_ROLE_EXT, ext);
    }

    /**
     * The data of a success answer; an error answer throws with the server's msg.
     */
    private static JSONObject dataOf(String message) throws JSONException {
        JSONObject answer = new JSONObject(message);
        // A missing code counts as -1, so only an explicit 0 is success; for example
        // {"code":1,"msg":"bad sign"} throws with the message "bad sign".
        if (answer.optInt("code", -1) != 0) {
            throw new JSONException(answer.optString("msg"));
        }
        return answer.getJSONObject("data");
    }
}
