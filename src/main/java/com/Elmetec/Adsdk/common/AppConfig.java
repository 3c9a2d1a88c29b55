/*
 * Process-wide static settings for the ad SDK. Some fields are mutable IDs, keys and the current
 * platform, filled in at runtime and read by classes such as DataReportUtil and PushService.
 * Others are fixed string codes for ad platforms, ad types and ad actions, which are sent in
 * reports. It also holds key names for one shared preference file, and two helpers that look up
 * resources by name in the host app's package.
 */
package com.Elmetec.Adsdk.common;

import android.content.Context;

import com.Elmetec.Adsdk.model.ReceiveVideoMsg;

public class AppConfig {


    public static String ADSDK_INIT_APPID = "";//app初始化的id
    public static String PACKAGE_NAME = "";//包名

    public static final String version = "1.0.9";//sdk目前的版本

    public static String JRTT_APPID = "";
    public static String JRTT_APPNAME = "";

    public static String AD_DATA_CSJ = "";//穿山甲
    public static String AD_DATA_GOOGLE = "";//google
    public static String AD_DATA_GDT = "";//广点通
    public static String AD_PRIVATE = "";

    public static String REWARD_VIDEOAD_ID = "";//激励视频广告
    public static String FULLSCREEN_VIDEOAD_ID = "";//全屏视频广告
    public static String INTERACTION_EXPRESSAD_ID = "";//插屏广告
    public static String BANNER_EXPRESSAD_ID = "";//banner广告

    /**
     * Seconds between online-time uploads; PushService multiplies it by 1000 for its timer, so 60
     * gives 60000 ms.
     */
    public static int ONLIE_TIEM = 60;//默认60s上传一次在线时长

    /**
     * Name of the preference file that PushService reads through Seference, using the key
     * constants below; the token and appKey entries must be stored there for uploads to happen.
     */
    public final static String PREFERENCE_FILE_NAME = "jimiadsdk";
    public final static String PREFERENCE_OAID = "oaid_unique";
    public final static String PREFERENCE_APPID = "appid_unique";
    public final static String PREFERENCE_APPKEY = "appKey_unique";
    public final static String PREFERENCE_TOKEN = "token_unique";
    public final static String PREFERENCE_FLOAT_URL = "floatUrl_unique";
    public final static String PREFERENCE_USER_NAME = "name_unique";
    public static final String PREFERENCE_ROLE_LEVEL = "rolelevel_unique";
    public static final String PREFERENCE_ROLE_EXT = "roleext_unique";


    //广告平台
    public final static String AD_PLATFORM_CSJ = "1";
    public final static String AD_PLATFORM_GOOGLE = "2";
    public final static String AD_PLATFORM_GDT = "3";

    public final static String AD_PLATFORM_SELF = "4";  //自有平台id
    /**
     * Shared by platforms and actions to mark an unknown value; CURRENT_AD_PLATFORM starts with it
     * until a platform is chosen.
     */
    public final static String AD_PLATFORM_UNKOWN = "99";


    public static String SELF_PLATFORM_ADID;

    //广告类型
    public final static String AD_REWARD = "1";
    public final static String AD_FULLSCREEN = "2";
    public final static String AD_BANNER = "3";
    public final static String AD_INTERACTION = "4";
    //广告行为
    public final static String AD_ACTION_CLICK = "1";
    public final static String AD_ACTION_FINISH = "2";
    public final static String AD_ACTION_NOT_FINISH = "3";
    public final static String AD_ACTION_PREPARE_LOAD = "4";
    public final static String AD_ACTION_START_PLAY = "5";
    public final static String AD_ACTION_UNKOWN = "99";

    /**
     * DataReportUtil compares this with AD_PLATFORM_SELF and sends an empty a_appId when they
     * match.
     */
    public static String CURRENT_AD_PLATFORM = AD_PLATFORM_UNKOWN;//当前使用的广告平台
    public static String appId;
    public static String appKey;
    /**
     * appKey and token are read by DataReportUtil for every report, so they must be set before any
     * ad event is reported.
     */
    public static String token;

    public static boolean isDebug = false;

    public static final int PLAY_RESULT_CODE = 111;

    public static ReceiveVideoMsg receiveVideoMsg = null;
    public static boolean isPlayOver = false;

    public static String GAME_AD_TAG = null;

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package, so callers get 0 rather than an exception.
     */
    public static int resourceId(Context ctx, String id, String type) {
        return ctx.getResources().getIdentifier(id, type, ctx.getPackageName());
    }


    /**
     * When the key matches no string resource, id is 0 and getString throws
     * Resources.NotFoundException.
     */
    public static String getString(Context ctx, String key) {
        int id = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
        return ctx.getResources().getString(id);
    }

    public static void setDebugMode(boolean debug){
        isDebug = debug;
    }

}
