/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;

/** Asks the Douyin app by Intent; handleIntent reads the app's answer. */
public interface DouYinOpenApi {
    String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    /** the actions of the Douyin app's activities that take each request */
    String ACTION_AUTHORIZE = "com.bytedance.sdk.open.douyin.AUTHORIZE";
    String ACTION_SHARE = "com.bytedance.sdk.open.douyin.SHARE";
    String ACTION_SHARE_TO_PUBLISH = "com.bytedance.sdk.open.douyin.SHARE_TO_PUBLISH";
    String ACTION_SHARE_TO_CONTACT = "com.bytedance.sdk.open.douyin.SHARE_TO_CONTACT";
    String EXTRA_CLIENT_KEY = "_dy_client_key";
    String EXTRA_CALLER = "_dy_caller_package";

    boolean isAppInstalled();

    boolean isAppSupportShareToContacts();

    boolean isAppSupportShareToPublish();

    boolean authorize(Authorization.Request request);

    boolean share(Share.Request request);

    boolean shareToContacts(ShareToContact.Request request);

    /** Hands the answer in the Intent to the handler's onResp, or the Intent to onErrorIntent when it holds none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
