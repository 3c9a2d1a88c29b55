/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
