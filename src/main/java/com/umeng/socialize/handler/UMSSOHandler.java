/*
 * Defines a platform's login and share operations and the listener fallback they share. A listener
 * passed to a call wins over the one set with setAuthListener. When neither exists, a proxy that
 * only logs takes its place, so subclasses can call the listener without null checks. release
 * drops the set listener.
 */
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.SLog;

import java.lang.reflect.Proxy;

/** A platform's login and share; UMShareAPI hands one out per platform. */
public abstract class UMSSOHandler {
    private UMAuthListener mListener;

    /** Hands the handler its context and its platform's config; each handler keeps what it needs of them. */
    public void onCreate(Context context, PlatformConfig.Platform p) {
    }

    public void setAuthListener(UMAuthListener listener) {
        mListener = listener;
    }

    public void release() {
        mListener = null;
    }

    /** The caller's listener, else the one set, else one that only logs. */
    protected UMAuthListener getAuthListener(UMAuthListener listener) {
        // Example: authorize(null) after setAuthListener(a) reports to a; after release it only
        // logs.
        UMAuthListener given = listener != null ? listener : mListener;
        return given != null ? given : logging(UMAuthListener.class);
    }

    protected UMShareListener getShareListener(UMShareListener listener) {
        return listener != null ? listener : logging(UMShareListener.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T logging(Class<T> type) {
        // Every listener method returns void, so answering each call with a log line and null fits
        // them all.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            SLog.I(method.getName() + " with no listener");
            return null;
        });
    }

    public abstract void authorize(UMAuthListener listener);

    public abstract void deleteAuth(UMAuthListener listener);

    public abstract void getPlatformInfo(UMAuthListener listener);

    public abstract boolean share(ShareContent content, UMShareListener listener);

    public abstract boolean isAuthorize();

    public abstract boolean isHasAuthListener();

    public abstract boolean isSupport();

    public abstract boolean isSupportAuth();

    public abstract String getSDKVersion();

    public abstract int getRequestCode();
}
