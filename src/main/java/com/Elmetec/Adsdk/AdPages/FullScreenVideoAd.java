/*
 * Loads a bytedance full-screen video ad and shows it as soon as it loads. showVideoAd checks the
 * network, resolves the unit id through getADid and starts the load with the shared load listener.
 * That listener installs the shared interaction listener on the ad and shows it on the stored
 * Activity. Completion reports finish and success, a skip reports not-finish and fail, and a bar
 * click is reported to the server. Both listeners are static and read mContext and mAdListener
 * when they fire, so a newer showVideoAd call redirects the callbacks of an earlier ad.
 */
package com.Elmetec.Adsdk.AdPages;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoAd extends BaseVideoAd {
    private static TTFullScreenVideoAd mTTFullScreenVideoAd;
    private static AdListener mAdListener;
    private static Context mContext;

    public static void showVideoAd(final Context ctx, final String adId, final AdListener listener) {
        mContext = ctx;
        mAdListener = listener;
        if (!BaseVideoAd.isNetworkConnected(ctx)) {
            listener.fail("网络未连接");
            return;
        }

        // Runs before the AdSlot so that AppConfig.FULLSCREEN_VIDEOAD_ID holds this key's unit id
        // when setCodeId reads it.
        getADid(adId, AppConfig.AD_FULLSCREEN);

        TTAdManagerHolder.init(ctx.getApplicationContext());
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(ctx.getApplicationContext());

        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.FULLSCREEN_VIDEOAD_ID)
                .setSupportDeepLink(true)
                .build();

        // The result arrives in mLoadFullVideoAdListener; an error is passed on without a retry.
        mTTAdNative.loadFullScreenVideoAd(mAdSlot, mLoadFullVideoAdListener);
    }

    //视频不同状态监听
    private static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.i("adsdk", "onAdShow==========");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.i("adsdk", "onAdVideoBarClick==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_FULLSCREEN, AppConfig.AD_ACTION_CLICK);
        }

        @Override
        public void onAdClose() {
            // Closing sends nothing to the listener; only onVideoComplete and onSkippedVideo do.
            Log.i("adsdk", "onAdClose==========");
        }

        @Override
        public void onVideoComplete() {
            Log.i("adsdk", "onVideoComplete==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_FULLSCREEN, AppConfig.AD_ACTION_FINISH);
            success("", mAdListener);
        }

        @Override
        public void onSkippedVideo() {
            Log.i("adsdk", "onSkippedVideo ==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_FULLSCREEN, AppConfig.AD_ACTION_NOT_FINISH);
            mAdListener.fail("skip");
        }
    };

    private static TTAdNative.FullScreenVideoAdListener mLoadFullVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.i("adsdk", "onError==========" + message);
            // The message joins both values with two spaces, e.g. code 3 with message "x" becomes
            // "code = 3  msg = x".
            mAdListener.fail("code = " + code + "  msg = " + message);
        }

        @Override
        public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
            Log.i("adsdk", "onFullScreenVideoAdLoad==========");
            mTTFullScreenVideoAd = ad;
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
            // mContext must be an Activity for this cast; the interaction listener is set just
            // before so playback events reach it.
            mTTFullScreenVideoAd.showFullScreenVideoAd((Activity) mContext);
        }

        @Override
        public void onFullScreenVideoCached() {
            // Caching needs no action because the ad is already shown when it loads.
            Log.i("adsdk", "onFullScreenVideoCached==========");
        }
    };


}
