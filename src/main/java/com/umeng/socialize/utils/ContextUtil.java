/*
 * Holds one context in a static field; getContext gives null before setContext is called, and the
 * latest value after.
 */
package com.umeng.socialize.utils;

import android.content.Context;

/** The app's context, kept from where it first reaches the framework (UMShareAPI.get). */
public class ContextUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
