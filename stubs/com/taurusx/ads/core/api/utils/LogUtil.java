package com.taurusx.ads.core.api.utils;

import android.util.Log;

/** Stand-in for the ad SDK's logger: hands messages to android.util.Log. */
public class LogUtil {
    private static final String DEFAULT_TAG = "TaurusX";

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
