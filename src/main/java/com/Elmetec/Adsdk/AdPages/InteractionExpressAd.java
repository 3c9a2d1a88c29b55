/*
 * Loads one bytedance interaction express ad at a fixed width of 300 and shows it on the stored
 * Activity once it renders. showVideoAd checks the network, resolves the unit id and requests the
 * ad. The load callback takes the first ad, attaches the shared adInteractionListener and calls
 * render. Render success shows the ad, reports finish and sends success at once, while render
 * failure, load error and dismissal send fail. All state is static, so a later call replaces the
 * ad, context and listener that pending callbacks use.
 */
package com.Elmetec.Adsdk.AdPages;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionExpressAd extends BaseVideoAd{

    private static TTNativeExpressAd mTTAd;

    private static TTAdNative mTTAdNative;
    private static Context mContext;
    private static AdListener mAdListener;

    //展示插屏广告
    public static void showVideoAd(final Context ctx, final String adId, final AdListener listener) {
        Log.i("adsdk", "showVideoAd==========");
        mContext = ctx;
        mAdListener = listener;

        if (!BaseVideoAd.isNetworkConnected(ctx)) {
            listener.fail("网络未连接");
            return;
        }
        // Runs before the AdSlot so that AppConfig.INTERACTION_EXPRESSAD_ID holds this key's unit
        // id when setCodeId reads it.
        getADid(adId, AppConfig.AD_INTERACTION);
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdManagerHolder.init(ctx.getApplicationContext());
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        mTTAdNative = ttAdManager.createAdNative(ctx);

        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.INTERACTION_EXPRESSAD_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(300, 0)
                .build();

        //请求广告，加载到广告后开始渲染
        mTTAdNative.loadInteractionExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("adsdk", "onError==========load error : " + code + ", " + message);
                // Besides failing the listener, a load error also raises a long toast on mContext.
                showToast(mContext, "load error : " + code + ", " + message);
                mAdListener.fail("code = " + code + "  msg = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("adsdk", "onNativeExpressAdLoad==========" + (ads == null ? 0 : ads.size()));
                // A null or empty list fails with "no ad"; only the first ad is used, matching
                // setAdCount(1).
                if (ads == null || ads.size() == 0) {
                    mAdListener.fail("no ad");
                    return;
                }
                mTTAd = ads.get(0);

                // Attached before render so the outcome reaches onRenderSuccess or onRenderFail.
                mTTAd.setExpressInteractionListener(adInteractionListener);
                mTTAd.render(); //调用render开始渲染广告
            }
        });
    }


    private static TTNativeExpressAd.AdInteractionListener adInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdDismiss() {
            Log.i("adsdk", "onAdDismiss==========");
            // Dismissal sends fail even though onRenderSuccess has already sent success, so one
            // shown ad reaches the listener twice.
            mAdListener.fail("dismiss");
        }

        @Override
        public void onAdClicked(View view, int type) {
            Log.i("adsdk", "onAdClicked==========");
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_INTERACTION, AppConfig.AD_ACTION_CLICK);
        }

        @Override
        public void onAdShow(View view, int type) {
            Log.i("adsdk", "onAdShow==========");
        }

        @Override
        public void onRenderFail(View view, String message, int code) {

            Log.i("adsdk", "onRenderFail==========");
            mAdListener.fail("code = " + code + "  msg = " + message);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {

            Log.i("adsdk", "onRenderSuccess==========");
            // mContext must be an Activity. Success is sent right after this show call and the
            // finish report, not when the user closes the ad.
            mTTAd.showInteractionExpressAd((Activity) mContext);
            reportAdRequest(mContext, AppConfig.AD_PLATFORM_CSJ, AppConfig.AD_INTERACTION, AppConfig.AD_ACTION_FINISH);
            success("", mAdListener);
        }
    };

}
