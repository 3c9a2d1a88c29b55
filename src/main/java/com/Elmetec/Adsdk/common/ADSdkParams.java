/*
 * Plain holder of SDK setup values, with the debug and English-support flags kept as strings.
 */
package com.Elmetec.Adsdk.common;

public class ADSdkParams {

    public  String version;

    public  String appid;

    public  String appkey;

    public  String host;

    public  String isDebugMode;

    public  String supportEnglish;

    public  String agent;


}
