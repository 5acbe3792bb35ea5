package com.lorriza.nose.utils;

import android.util.Log;

/**
 * Log wrapper switched on by setLog (MyApplication passes BuildConfig.DEBUG). A null message is
 * logged as "null".
 */
public class LogUtil {

    private static boolean sIsLog = false;

    public static void setLog(boolean isLog) {
        sIsLog = isLog;
    }

    public static void d(String tag, String msg) {
        if (sIsLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sIsLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sIsLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
