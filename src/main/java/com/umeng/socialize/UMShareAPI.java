/*
 * Gives out the framework's one instance and one kept handler per platform, so that later calls
 * and the Douyin app's answer reach the same object. Both methods are synchronized.
 */
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI singleton;
    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new HashMap<>();

    private UMShareAPI(Context context) {
        // Only the first get stores a context, and only that context's application context;
        // contexts passed later are ignored.
        ContextUtil.setContext(context.getApplicationContext());
    }

    public static synchronized UMShareAPI get(Context context) {
        if (singleton == null) {
            singleton = new UMShareAPI(context);
        }
        return singleton;
    }

    /** One handler per platform, kept, so that an answer reaches the handler that asked. */
    public synchronized UMSSOHandler getHandler(SHARE_MEDIA platform) {
        UMSSOHandler handler = handlers.get(platform);
        if (handler == null) {
            // Every platform gets a UMDYHandler, but each gets its own.
            handler = new UMDYHandler();
            handlers.put(platform, handler);
        }
        return handler;
    }
}
