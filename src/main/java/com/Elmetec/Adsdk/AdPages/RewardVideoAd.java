/*
 * Loads a bytedance reward video, shows it as soon as it loads, and turns the close event into
 * success or fail. showVideoAd resets the retry count and reward flag, builds the AdSlot into a
 * static field and starts the load. On error the load listener retries with that same slot; on
 * load it installs the interaction listener and shows the ad on the stored Activity. The
 * interaction listener records the reward verdict and reports clicks, completion and skips. Both
 * listeners are static and read the latest mContext and mAdListener.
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
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reward video: a load error is retried, and success is sent on close if the reward was verified,
 * fail otherwise.
 */
public class RewardVideoAd extends BaseVideoAd {
    private static TTRewardVideoAd mTTRewardVideoAd;

    private static TTAdNative mTTAdNative;
    /**
     * Kept static so a retry reloads with the same slot instead of building a new one.
     */
    private static AdSlot mAdSlot;
    private static Context mContext;
    private static AdListener mAdListener;
    private static int retryTimes = 0; //激励视频加载失败重试
    /**
     * Set only by onRewardVerify and read in onAdClose.
     */
    private static boolean mRewardVerify;

    public static void showVideoAd(final Context ctx, final String adId, final AdListener listener) {

        mContext = ctx;
        mAdListener = listener;

        if (!BaseVideoAd.isNetworkConnected(ctx)) {
            listener.fail("网络未连接");
            return;
        }

        Log.i("adsdk", "reward_id --> " + adId);
        // Runs before the AdSlot so that AppConfig.REWARD_VIDEOAD_ID holds this key's unit id when
        // setCodeId reads it.
        getADid(adId, AppConfig.AD_REWARD);

        TTAdManagerHolder.init(ctx.getApplicationContext());
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        mTTAdNative = mTTAdManager.createAdNative(ctx.getApplicationContext());

        mAdSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.REWARD_VIDEOAD_ID)
                .setSupportDeepLink(true)
                .setMediaExtra("media_extra")
                .build();

        // Reset on each call, so a new show starts with a full retry budget and no reward verdict
        // carried over from the previous ad.
        retryTimes = 0;
        mRewardVerify = false;
        mTTAdNative.loadRewardVideoAd(mAdSlot, mLoadRewardVideoAdListener);
    }

    //视频不同状态监听
    private static TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

            Log.i("adsdk", "onAdVideoBarClick==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_REWARD, AppConfig.AD_ACTION_CLICK);
        }

        @Override
        public void onAdClose() {
            Log.i("adsdk", "onAdClose==========");
            // A close counts as success only after onRewardVerify granted the reward.
            if (mRewardVerify) {
                success("", mAdListener);
            } else {
                mAdListener.fail("no reward");
            }

            // The reference is dropped after close so the finished ad is not kept.
            if (mTTRewardVideoAd != null){
                mTTRewardVideoAd = null;
            }
        }

        @Override
        public void onVideoComplete() {
            Log.i("adsdk", "onVideoComplete==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_REWARD, AppConfig.AD_ACTION_FINISH);

        }

        @Override
        public void onVideoError() {
            // A playback error fails the listener at once instead of waiting for close.
            mAdListener.fail("onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // The last verdict reported wins; a false verdict makes onAdClose send fail.
            mRewardVerify = rewardVerify;
        }

        @Override
        public void onSkippedVideo() {
            Log.i("adsdk", "onSkippedVideo==========");
            // A skip only sends the not-finish report; the listener learns the outcome from
            // onAdClose.
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_REWARD, AppConfig.AD_ACTION_NOT_FINISH);
        }
    };

    private static TTAdNative.RewardVideoAdListener mLoadRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(final int code, final String message) {
            Log.e("adsdk", "onError========== " + message);
            // Retries until retryTimes passes 4: starting from 0, errors one to five each trigger
            // a reload and the sixth error fails, so one show makes at most six loads.
            if (retryTimes > 4) {
                mAdListener.fail(message);
            } else if (mTTAdNative != null) {
                    retryTimes++;
                    // Reuses the static mAdSlot and this same listener, so every retry requests
                    // the same unit id.
                    mTTAdNative.loadRewardVideoAd(mAdSlot, mLoadRewardVideoAdListener);
            }

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.i("adsdk", "onRewardVideoAdLoad==========");
            if (ad != null) {
                Log.i("adsdk", "ad != null");
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
                // mContext must be an Activity. START_PLAY is reported right after the show call,
                // not from onAdShow.
                mTTRewardVideoAd.showRewardVideoAd((Activity) mContext);
                reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_REWARD, AppConfig.AD_ACTION_START_PLAY);
            } else {
                showToast(mContext, "TTRewardVideoAd is null");
                // A null ad raises a toast and then fails with an empty message.
                mAdListener.fail("");
            }
        }

        @Override
        public void onRewardVideoCached() {
            Log.i("adsdk", "onRewardVideoCached==========");
        }
    };
}
