package com.Elmetec.Adsdk.framework.utils;

import android.content.Context;

/**
 * Reads and writes the SDK's strings in the app's SharedPreferences, one file per name.
 */
public class Seference {

    private final Context mContext;

    public Seference(Context context) {
        mContext = context.getApplicationContext();
    }

    public String getPreferenceData(String fileName, String key) {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void savePreferenceData(String fileName, String key, String value) {
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
