/*
 * Writes info and error lines under one tag.
 */
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {
    private static final String TAG = "umengsocial";

    public static void I(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(Throwable e) {
        // String.valueOf logs a missing message as the text null.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
