/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig sConfig;

    public static void init(DouYinOpenConfig config) {
        sConfig = config;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity, sConfig.clientKey);
    }

    private static class Api implements DouYinOpenApi {
        private final Activity activity;
        private final String clientKey;

        Api(Activity activity, String clientKey) {
            this.activity = activity;
            this.clientKey = clientKey;
        }

        @Override
        public boolean isAppInstalled() {
            try {
                activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private boolean takes(String action) {
            return activity.getPackageManager().resolveActivity(new Intent(action).setPackage(DOUYIN_PACKAGE), 0) != null;
        }

        @Override
        public boolean isAppSupportShareToContacts() {
            return takes(ACTION_SHARE_TO_CONTACT);
        }

        @Override
        public boolean isAppSupportShareToPublish() {
            return takes(ACTION_SHARE_TO_PUBLISH);
        }

        @Override
        public boolean authorize(Authorization.Request request) {
            return send(ACTION_AUTHORIZE, request);
        }

        @Override
        public boolean share(Share.Request request) {
            return send(request.shareToPublish ? ACTION_SHARE_TO_PUBLISH : ACTION_SHARE, request);
        }

        @Override
        public boolean shareToContacts(ShareToContact.Request request) {
            return send(ACTION_SHARE_TO_CONTACT, request);
        }

        private boolean send(String action, BaseReq request) {
            if (!takes(action)) {
                return false;
            }
            Bundle extras = new Bundle();
            request.toBundle(extras);
            extras.putString(EXTRA_CLIENT_KEY, clientKey);
            extras.putString(EXTRA_CALLER, activity.getPackageName());
            activity.startActivity(new Intent(action).setPackage(DOUYIN_PACKAGE).putExtras(extras));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            int type = extras == null ? 0 : extras.getInt(BaseResp.EXTRA_TYPE);
            BaseResp resp = type == Authorization.TYPE ? new Authorization.Response()
                    : type == Share.TYPE || type == ShareToContact.TYPE ? new BaseResp() : null;
            if (resp == null) {
                handler.onErrorIntent(intent);
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
