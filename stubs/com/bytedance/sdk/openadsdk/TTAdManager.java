/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

/**
 * Its loads answer on the main thread: an error for a slot with no code id, else an ad.
 */
public class TTAdManager {

    static final int ERROR_NO_CODE_ID = 40006;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
                handler.post(() -> {
                    if (TextUtils.isEmpty(slot.codeId)) {
                        listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    } else {
                        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                        listener.onRewardVideoCached();
                    }
                });
            }

            @Override
            public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
                handler.post(() -> {
                    if (TextUtils.isEmpty(slot.codeId)) {
                        listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    } else {
                        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                        listener.onFullScreenVideoCached();
                    }
                });
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                loadInteractionExpressAd(slot, listener);
            }

            @Override
            public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
                handler.post(() -> {
                    if (TextUtils.isEmpty(slot.codeId)) {
                        listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    } else {
                        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
                    }
                });
            }
        };
    }
}
