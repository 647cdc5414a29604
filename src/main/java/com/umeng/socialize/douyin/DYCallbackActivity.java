/*
 * Receives the reply Intent the Douyin app sends after a share or authorization, hands it to the
 * UMDYHandler chosen by the static UMDYHandler.ShareType, and then closes itself. ShareType must
 * already be set by the handler that started the request, because it decides which SHARE_MEDIA
 * handler is fetched here. The parsed response comes back through onResp and goes on to that
 * handler's event dispatcher.
 */
package com.umeng.socialize.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.utils.SLog;

public class DYCallbackActivity extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;
    public UMDYHandler umdyHandler=null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI umShareAPI = UMShareAPI.get(getApplicationContext());
        // ShareType 0, 1 and 2 select the BYTEDANCE, BYTEDANCE_PUBLISH and BYTEDANCE_FRIENDS
        // handlers, so the reply reaches the same handler whose listener is waiting.
        if(UMDYHandler.ShareType==0){//默认
            umdyHandler = (UMDYHandler) umShareAPI.getHandler(SHARE_MEDIA.BYTEDANCE);
            // The application context is not an Activity, so UMDYHandler.onCreate returns before
            // it rebuilds its DouYinOpenApi. The api created when the handler was first set up
            // with an Activity is the one that parses this Intent.
            umdyHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.BYTEDANCE));
        }else if(UMDYHandler.ShareType==1){//发表
            umdyHandler = (UMDYHandler) umShareAPI.getHandler(SHARE_MEDIA.BYTEDANCE_PUBLISH);
            umdyHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.BYTEDANCE_PUBLISH));
        }else if(UMDYHandler.ShareType==2){//好友
            umdyHandler = (UMDYHandler) umShareAPI.getHandler(SHARE_MEDIA.BYTEDANCE_FRIENDS);
            umdyHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.BYTEDANCE_FRIENDS));
        }
        handleIntent(getIntent());
    }

    protected void handleIntent(Intent intent) {
        // The SDK decodes the Intent and calls back onResp or onErrorIntent on this activity.
        umdyHandler.getDYapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (umdyHandler != null&&resp!=null) {
            try {
                // Exceptions thrown by the handler's listeners are only logged, so finish below
                // still runs.
                umdyHandler.getDYEventHandler().onResp(resp);
            } catch (Exception e) {
                SLog.error(e);
            }
        }
        // Runs for every response, handled or not, so this activity never stays on screen.
        finish();
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {

    }
}
