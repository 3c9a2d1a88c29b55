/*
 * Loads one bytedance banner express ad and shows its rendered view in an ExpressContainer at a
 * screen position the caller gives. showVideoAd stores the context, listener and position in
 * static fields, checks the network, resolves the unit id through getADid and starts the load. The
 * load callback passes the first ad to bindAdListener, which attaches render and dislike handlers,
 * and then render is called. Render success places the view, render failure reports fail, and
 * choosing a dislike reason reports success and removes the banner. All state is static, so a new
 * call replaces the context, listener and position that pending callbacks will read.
 */
package com.Elmetec.Adsdk.AdPages;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.view.ExpressContainer;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerExpressAd extends BaseVideoAd {

    /**
     * Holds the first ad of the latest successful load; each load overwrites it.
     */
    private static TTNativeExpressAd mTTAd;

    /**
     * The container showing the current banner, or null before the first render success and after
     * a dislike removes it.
     */
    private static ExpressContainer mExpressContainer;

    private static TTAdNative mTTAdNative;
    private static Context mContext;
    private static AdListener mAdListener;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;//窗口的属性
    private int mScreenWidth;       //表示当前手机屏幕的宽度
    private int mScreenHeight;      //表示当前手机屏幕的高度

    /**
     * Position is captured by showVideoAd but read only later, in onRenderSuccess, so a newer call
     * moves where a pending render is placed.
     */
    private static int mViewX, mViewY;//view 区域

    //展示banner广告
    public static void showVideoAd(final Context ctx, final String adId, int viewX, int viewY, int viewWidth, final AdListener listener) {
        Log.i("adsdk", "showVideoAd==========");
        mContext = ctx;
        mAdListener = listener;
        mViewX = viewX;
        mViewY = viewY;

        // Without a network, fail is reported before any SDK work, so no prepare-load report is
        // sent either.
        if (!BaseVideoAd.isNetworkConnected(ctx)) {
            listener.fail("网络未连接");
            return;
        }
        // Must run before the AdSlot is built: it writes AppConfig.BANNER_EXPRESSAD_ID, which
        // setCodeId reads next. If AppConfig.AD_DATA_CSJ is empty, the id left from an earlier
        // call is used.
        getADid(adId, AppConfig.AD_BANNER);
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdManagerHolder.init(ctx.getApplicationContext());
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        mTTAdNative = ttAdManager.createAdNative(ctx);

        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.BANNER_EXPRESSAD_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(viewWidth, 0)
                .setOrientation(2) //期望视频的播放方向
                .build();

        //请求广告，加载到广告后开始渲染
        mTTAdNative.loadBannerExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors go to the listener captured by this call, while render failures go
                // to the static mAdListener of the latest call.
                listener.fail(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as failure; only the first ad is used, matching
                // setAdCount(1).
                if (ads == null || ads.size() == 0) {
                    listener.fail("no ad");
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Called after bindAdListener, so the render outcome reaches the handlers attached
                // there.
                mTTAd.render(); //调用render开始渲染广告
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("adsdk", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("adsdk", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("adsdk", "onRenderFail");
                // A render failure passes the SDK message to the listener as it is, with no code
                // added.
                mAdListener.fail(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("adsdk", "渲染成功 width = " + width + ",  height =" + height);
                // A new container is made per successful render, so the view is placed only after
                // render and never before; a banner still shown is taken down first.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                }
                mExpressContainer = new ExpressContainer(mContext);
                mExpressContainer.show(view, mViewX, mViewY);
            }
        });

        // The dislike setup casts mContext to Activity, so showVideoAd must be given an Activity
        // context or this call throws ClassCastException.
        bindDislike(ad, false);

        if (ad.getInteractionType() != 4) {
            return;
        }
    }

    /**
     * 设置广告的不喜欢回调，用户选择不喜欢原因后移除广告展示。
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                Log.i("adsdk", "点击了 " + value);
                // In this class, choosing a dislike reason is the only path that reports success;
                // the JSON carries an empty ad_ext.
                success("", mAdListener);
                // No container before a render has created it, or after it was already cleared.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer = null;
                }
            }

            @Override
            public void onCancel() {

                Log.i("adsdk", "点击取消");
            }
        });


    }

}
