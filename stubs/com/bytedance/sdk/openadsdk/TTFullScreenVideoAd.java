/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new StandInVideo() {
            void onShow() {
                listener.onAdShow();
            }

            void onBarClick() {
                listener.onAdVideoBarClick();
            }

            void onComplete() {
                listener.onVideoComplete();
            }

            void onSkip() {
                listener.onSkippedVideo();
            }

            void onClose() {
                listener.onAdClose();
            }
        }.show(activity);
    }
}
