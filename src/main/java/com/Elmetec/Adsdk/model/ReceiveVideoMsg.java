/*
 * Immutable holder for one own video ad, read from the data object of the getAd answer. The fields
 * are copied once in the constructor and afterwards only read through the getters.
 */
package com.Elmetec.Adsdk.model;

import org.json.JSONObject;

/**
 * The SDK's own video ad as the ad server answers it.
 */
public class ReceiveVideoMsg {

    private final String id;
    private final String videoUrl;
    private final String gameName;
    private final String gameDesc;
    private final String starCount;
    private final String downloadBtn;
    private final String downloadUrl;
    private final String icon;
    private final String adBg;
    private final String closeTime;

    /**
     * optString turns a missing key into an empty string and a number into its text. Every getter
     * therefore returns a string, never null, and a starCount or closeTime of 5 arrives as "5".
     */
    public ReceiveVideoMsg(JSONObject data) {
        id = data.optString("id");
        videoUrl = data.optString("videoUrl");
        gameName = data.optString("gameName");
        gameDesc = data.optString("gameDesc");
        starCount = data.optString("starCount");
        downloadBtn = data.optString("downloadBtn");
        downloadUrl = data.optString("downloadUrl");
        icon = data.optString("icon");
        adBg = data.optString("adBg");
        closeTime = data.optString("closeTime");
    }

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public String getStarCount() {
        return starCount;
    }

    public String getDownloadBtn() {
        return downloadBtn;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getAdBg() {
        return adBg;
    }

    public String getCloseTime() {
        return closeTime;
    }
}
