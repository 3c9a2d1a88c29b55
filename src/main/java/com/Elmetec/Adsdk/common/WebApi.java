/*
 * Builds the server endpoint URLs from one host; the URL fields stay null until init runs.
 */
package com.Elmetec.Adsdk.common;

import android.text.TextUtils;

public class WebApi {

    public final static String GET = "GET";
    public final static String POST = "POST";

    public static String BASE_SERVER_URL;
    public static String INIT_URL;
    public static String GET_JIMI_AD;
    public static String GAME_ONLINE_URL;
    public static String REPORT_AD_URL;

    public static void init(String host){
        if(TextUtils.isEmpty(host)){
            // An empty or null host falls back to this default.
            host = "https://adserver.example";
        }
        BASE_SERVER_URL = host+ "/v1";
        INIT_URL = BASE_SERVER_URL + "/app/game";
        GAME_ONLINE_URL = BASE_SERVER_URL + "/role/gameOnline";
        REPORT_AD_URL = BASE_SERVER_URL + "/report/ad";
        GET_JIMI_AD = BASE_SERVER_URL + "/report/getA";
    }

}
