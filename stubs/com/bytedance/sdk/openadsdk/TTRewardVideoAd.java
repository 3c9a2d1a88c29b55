/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new StandInVideo() {
            void onShow() {
                listener.onAdShow();
            }

            void onBarClick() {
                listener.onAdVideoBarClick();
            }

            void onComplete() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward");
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
