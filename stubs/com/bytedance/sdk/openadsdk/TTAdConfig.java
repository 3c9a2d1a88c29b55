/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
