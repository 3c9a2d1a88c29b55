/*
 * Wraps android.util.Log so that each output call prints only when sIS_SHOW_LOG is true. The flag
 * is off by default and switched by setEnableLog. The tag constants name the logging areas that
 * use the wrapper.
 */
package com.Elmetec.Adsdk.framework.utils;

import android.util.Log;

public class LogUtils {

    public static boolean sIS_SHOW_LOG = false;

    public final static String LOG_TAG = "Jcat_Stat";

    public final static String LOG_TAG_UTILS = "Jcat_Stat_Utils";

    public final static String LOG_TAG_DB = "Jcat_Stat_DB";

    public final static String LOG_TAG_SERVICE = "Jcat_Stat_SERVICE";

    /**
     * 设置log是否打印，true为打印，false为不打印
     * 默认为不打印
     *
     * @param onOff true 为打印，反之为false
     */
    public static void setEnableLog(boolean onOff) {
        // This line goes straight to Log, so the switch itself is logged even while logging is
        // off.
        Log.i("eeee", "on0ff = " + onOff);
        sIS_SHOW_LOG = onOff;
    }

    public static void d(String logTag, String messageStr) {
        if (sIS_SHOW_LOG)
            Log.d(logTag, messageStr);
    }

    public static void i(String logTag, String messageStr) {
        if (sIS_SHOW_LOG)
            Log.i(logTag, messageStr);
    }

    public static void w(String logTag, String messageStr) {
        if (sIS_SHOW_LOG)
            Log.w(logTag, messageStr);
    }

    public static void w(String logTag, Throwable tr) {
        if (sIS_SHOW_LOG)
            Log.w(logTag, tr);
    }

    public static void e(String logTag, String messageStr) {
        if (sIS_SHOW_LOG)
            Log.e(logTag, messageStr);
    }

    public static void e(String logTag, String messageStr, Throwable tr) {
        if (sIS_SHOW_LOG)
            Log.e(logTag, messageStr, tr);
    }

    public static void v(String logTag, String messageStr) {
        if (sIS_SHOW_LOG)
            Log.i(logTag, messageStr);
    }
    public static void v(String logTag, String messageStr, Throwable tr) {
        if (sIS_SHOW_LOG)
            Log.v(logTag, messageStr, tr);
    }


    /**
     * Trims msg and splits it into chunks of at most 3800 characters, each trimmed and logged at
     * the level chosen by type. The values 2 to 5 match Android's VERBOSE, DEBUG, INFO and WARN;
     * any other value logs at INFO. For example, 9000 characters log as 3800, 3800 and 1400.
     */
    private static void show(int type, String tag, String msg) {
        String vmsg = msg.trim();
        int index = 0;
        int maxLength = 3800;

        // A message that is empty after trimming logs nothing.
        while (index < vmsg.length()) {
            String sub;
            // When the remaining text fits in one chunk, the rest is taken; otherwise exactly
            // maxLength characters are taken.
            if (vmsg.length() <= index + maxLength) { //剩下的文本可以显示完
                sub = vmsg.substring(index);
            } else { //剩下的文本还是显示不完
                sub = vmsg.substring(index, index + maxLength);
            }

            // The index advances by the full maxLength even on the last chunk, which pushes it
            // past the length and ends the loop.
            index += maxLength;

            sub = sub.trim();
            if (index == 0) {
                sub = tag + " --- " + sub.trim();
            }

            if (type == 2)
                Log.v(tag, sub);
            else if (type == 3) {
                Log.d(tag, sub);
            } else if (type == 4) {
                Log.i(tag, sub);
            } else if (type == 5) {
                Log.w(tag, sub);
            } else {
                Log.i(tag, sub);
            }
        }
    }

}
