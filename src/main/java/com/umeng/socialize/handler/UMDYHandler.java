/*
 * Connects the Umeng share and auth framework to the Douyin open SDK for three targets: default
 * share, publish and share to contacts. onCreate must receive an Activity to build the
 * DouYinOpenApi. authorize and share record their target in the static ShareType and start the SDK
 * request. DYCallbackActivity then receives the app's reply and passes it to mEventHandler, which
 * routes it by response type. A successful login swaps the auth code for tokens on a background
 * thread, stores them in DouyinPreferences, fetches the user info and reports it to the auth
 * listener as a map.
 */
package com.umeng.socialize.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StringName;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.media.DouyinShareContent;
import com.umeng.socialize.net.DYAuthUtils;
import com.umeng.socialize.net.DecryptMobile;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UMAuthUtils;
import com.umeng.socialize.utils.UmengText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMDYHandler extends UMSSOHandler {
    private static final String TAG = "UMDYHandler";
    private static final int REFRESH_TOKEN_EXPIRES = 1296000;

    /**
     * Values compared with BaseResp.getType() in mEventHandler: 2 for auth, 4 for share, 6 for
     * share to contacts.
     */
    private static final int RESP_TYPE_AUTH = 2;
    private static final int RESP_TYPE_SHARE = 4;

    private static final int RESP_TYPE_SHARE_FRIEND =6;


    private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
    private PlatformConfig.APPIDPlatform config;
    /**
     * Refreshed from config.getName() before each auth, share or getmTarget. This is the platform
     * reported to share listeners.
     */
    private SHARE_MEDIA mTarget=SHARE_MEDIA.BYTEDANCE;//抖音分享与登录走的一个 提高可读性独立定义

    DouYinOpenApi douYinOpenApi;
    private ArrayList<String> mUri=new ArrayList<>();
    static final int PHOTO_REQUEST_GALLERY = 10;
    private String VERSION = "7.3.7";

    /**
     * 分享
     */
    private UMShareListener umShareListener;
    /**
     * 授权
     */
    public UMAuthListener mAuthListener;



    /**
     * Stores the application context and opens the "douyin" preferences whatever the context is.
     * Only an Activity context gets as far as SDK setup; otherwise douYinOpenApi keeps its earlier
     * value.
     */
    @Override
    public void onCreate(Context context, PlatformConfig.Platform p) {
        super.onCreate(context, p);
        mAppContext = context.getApplicationContext();
        douyinPreferences=new DouyinPreferences(mAppContext, "douyin");
        config = (PlatformConfig.APPIDPlatform) p;
        if (!(context instanceof Activity)) {
            return;
        }
        activity=(Activity)context;
        DouYinOpenConfig douYinOpenConfig=new DouYinOpenConfig(config.appId);
        // The factory is initialised with the app id before create, which builds the api bound to
        // this activity.
        DouYinOpenApiFactory.init(douYinOpenConfig);
        douYinOpenApi = DouYinOpenApiFactory.create(activity);
    }

    public String getVersion(){
        return VERSION;
    }

    public boolean isInstall() {

        return isClientInstalled();
    }



    /**
     * Depends on douYinOpenApi having been built by an onCreate call that received an Activity.
     */
    private boolean isClientInstalled() {
        return douYinOpenApi.isAppInstalled();
    }

    /**
     * Clears only the locally stored tokens, without any network call, then reports completion
     * with action 1 on the main thread.
     */
    @Override
    public void deleteAuth(final UMAuthListener listener) {
        douyinPreferencesDelete();
        QueuedWork.runInMain(new Runnable() {
            @Override
            public void run() {
                getAuthListener(listener).onComplete(SHARE_MEDIA.BYTEDANCE, 1 , null);
            }
        });
    }

    private void douyinPreferencesDelete(){
        if(douyinPreferences != null){
            douyinPreferences.delete();
        }
    }

    @Override
    public boolean isSupport() {

        return true;
    }




    /**
     * DYCallbackActivity feeds SDK responses into this dispatcher.
     */
    public IApiEventHandler getDYEventHandler() {
        return mEventHandler;
    }

    public DouYinOpenApi getDYapi(){
        return douYinOpenApi;
    }

    /**
     * 抖音回调，按回调类型分发到授权、分享、分享好友
     */
    private IApiEventHandler mEventHandler=new IApiEventHandler() {

        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp baseResp) {
            // Any other type is ignored, so no listener fires. Type 2 responses are cast to
            // Authorization.Response so the auth code can be read.
            int type = baseResp.getType();
            switch (type) {
                case RESP_TYPE_AUTH:
                    onAuthCallback((Authorization.Response) baseResp);
                    break;
                case RESP_TYPE_SHARE:
                    onShareCallback(baseResp);
                    break;
                case RESP_TYPE_SHARE_FRIEND:
                    onShareCallbackFriends(baseResp);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorIntent(Intent intent) {

        }
    };

    /**
     * 设置auth监听
     */
    @Override
    public void setAuthListener(UMAuthListener listener) {
        super.setAuthListener(listener);
        this.mAuthListener = listener;
    }

    @Override
    public boolean isHasAuthListener() {
        return this.mAuthListener != null;
    }

    @Override
    public void authorize(UMAuthListener umAuthListener) {
        if (config!=null) {
            // The config name tells whether this handler serves default, publish or friends, so
            // the callback returns to it.
            this.mTarget = config.getName();//抖音 分享/发表/好友
        }
        // For example, BYTEDANCE_PUBLISH gives 1. Because ShareType is static, a later share or
        // auth on another handler overwrites it before this reply arrives.
        ShareType = mTarget == SHARE_MEDIA.BYTEDANCE_FRIENDS ? 2 : mTarget == SHARE_MEDIA.BYTEDANCE_PUBLISH ? 1 : 0;//回调交给发起授权的handler
        // Replaces any earlier listener. onAuthCallback and loadOauthData report to whichever
        // listener is stored when the reply comes.
        this.mAuthListener = umAuthListener;//将传递过来的umAuthListener赋给AuthListener
        /** 发送授权请求 */
        Authorization.Request authRequest = new Authorization.Request();
        authRequest.scope = "user_info";//固定参数
        authRequest.optionalScope1 = "mobile";
        authRequest.state = "ww";//自定义请求值
        // Returns at once. The result arrives later through DYCallbackActivity, then
        // mEventHandler, then onAuthCallback.
        douYinOpenApi.authorize(authRequest);
    }

    private void runInMainThread(Runnable run) {
        QueuedWork.runInMain(run);
    }

    @Override
    public boolean isAuthorize() {

        // Checks presence only and ignores expiry, like DouyinPreferences.isAuth.
        return douyinPreferences.isAuth();
    }

    private Bundle parseAuthData(String response) {
        Bundle bundle = new Bundle();
        // Null or empty input yields an empty Bundle. Malformed JSON fails in the constructor, so
        // that case also returns an empty Bundle.
        if (TextUtils.isEmpty(response)) {
            return bundle;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator<String> it = jsonObject.keys();
            String key = "";
            while (it.hasNext()) {
                key = it.next();
                // Every top-level value is stored as a string through optString, so numbers such
                // as expires_in reach DouyinPreferences.setBundle as text.
                bundle.putString(key, jsonObject.optString(key));
            }

        } catch (JSONException e) {
            SLog.error(e);
        }

        return bundle;
    }

    /**
     * 授权回调，返回中转码
     */
    private void onAuthCallback(Authorization.Response baseResp) {
        // The exchange URL carries config.click_key, config.appkey and the returned auth code. It
        // is built first but used only on success.
        String url="https://open.douyin.com/oauth/access_token/?client_key="+config.click_key+"&client_secret="+config.appkey+"&code="+baseResp.authCode+"&grant_type=authorization_code";
        // -2 means the user cancelled and 0 means success. Any other code goes to onError with the
        // SDK's code and message.
        if (baseResp.errorCode == -2) {
            getAuthListener(mAuthListener).onCancel(SHARE_MEDIA.BYTEDANCE, 0);
        } else if (baseResp.errorCode == 0) {
            loadOauthData(url);
        } else {
            getAuthListener(mAuthListener).onError(SHARE_MEDIA.BYTEDANCE, 0,
                    new Throwable(UmengErrorCode.AuthorizeFailed.getMessage() + "code:" + baseResp.errorCode + "msg:" + baseResp.errorMsg));
        }
    }

    /**
     * 获得第一步 token，openid，expires的网络请求
     * （根据中转码获取用户授权数据）
     */
    private void loadOauthData(final String url) {
        // Both HTTP requests and all listener calls below run inside this background runnable.
        // getPlatformInfo moves its own results back to the main thread.
        QueuedWork.runInBack(new Runnable() {
            @Override
            public void run() {
                String response = DYAuthUtils.request(url);
                JSONObject jsonObject=null;
                try {
                    jsonObject = new JSONObject(response);
                    // The body's "data" field is read as text and parsed again as its own object.
                    // Its error_code "0" marks success.
                    String data = jsonObject.getString("data");
                    jsonObject = new JSONObject(data);
                    if(jsonObject.getString("error_code").equals("0")){
                        final Bundle bundle = parseAuthData(data);
                        // Tokens are saved before the user-info request, so they stay stored even
                        // if that second step fails.
                        setBundle(bundle);
                        // 上方为获得token，openid，expire的网络请求
                        // 下方为获得用户信息的网络请求
                        String userInfoUrl="https://open.douyin.com/oauth/userinfo/?access_token="+jsonObject.getString("access_token")
                                +"&open_id="+ jsonObject.getString("open_id");
                        // Uses the access_token and open_id from the token response just parsed.
                        String userResponse = DYAuthUtils.request(userInfoUrl);
                        jsonObject = new JSONObject(userResponse);
                        data = jsonObject.getString("data");
                        jsonObject = new JSONObject(data);
                        // Both getString calls throw when a field is missing, and the catch below
                        // turns that into onError.
                        final String loginCode = jsonObject.getString("error_code");
                        String description = jsonObject.getString("description");
                        if (loginCode.equals("0")) {
                            Map<String, String> map = SocializeUtils.jsonToMap(data);
                            try {
                                String key = "encrypt_mobile";
                                // encrypt_mobile is removed first. If it was non-empty, it is
                                // replaced by its value decrypted with the app secret and then
                                // re-encrypted with UMAuthUtils under that same secret. If
                                // anything here throws, the key is simply left out of the map.
                                String encryptMobile = map.remove(key);
                                if (!TextUtils.isEmpty(encryptMobile)) {
                                    String decrypt = DecryptMobile.main(config.getAppSecret(), encryptMobile);
                                    decrypt = UMAuthUtils.encrypt(decrypt, config.getAppSecret());
                                    map.put(key, decrypt);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getAuthListener(mAuthListener).onComplete(SHARE_MEDIA.BYTEDANCE, 0, map);
                        }else if(loginCode.equals("xxxxx")){
                            getAuthListener(mAuthListener).onCancel(SHARE_MEDIA.BYTEDANCE, 0);
                        }else if(loginCode.equals("2100005")){
                            // Code 2100005 is reported with a parameter-error message.
                            getAuthListener(mAuthListener).onError(SHARE_MEDIA.BYTEDANCE, 0,
                                    new Throwable(UmengErrorCode.AuthorizeFailed.getMessage()
                                            + UmengText.errorWithUrl(UmengText.AUTH.AUTH_DENIED, "Parameter error")));
                        }else if(loginCode.equals("xxxxx")){
                            getAuthListener(mAuthListener).onCancel(SHARE_MEDIA.BYTEDANCE, 0);
                        }else{
                            // Every other user-info code is reported with its code and
                            // description.
                            String msg = "douyin auth error (" + loginCode + "):" + description;
                            getAuthListener(mAuthListener).onError(SHARE_MEDIA.BYTEDANCE, 0,
                                    new Throwable(UmengErrorCode.AuthorizeFailed.getMessage()
                                            + msg));
                        }
                    }else{
                        // The token exchange itself failed, so its own error_code and description
                        // are reported and no user info is fetched.
                        getAuthListener(mAuthListener).onError(SHARE_MEDIA.BYTEDANCE, 0, new Throwable(UmengErrorCode.AuthorizeFailed.getMessage()
                                + "douyin auth error (" + jsonObject.getString("error_code") + "):" + jsonObject.optString("description")));
                    }
                } catch (JSONException e) {
                    // Any parse failure, including a non-JSON body or a missing field, becomes
                    // onError with the parser's message.
                    e.printStackTrace();
                    getAuthListener(mAuthListener).onError(SHARE_MEDIA.BYTEDANCE, 0, new Throwable(UmengErrorCode.AuthorizeFailed.getMessage() + e.getMessage()));
                }


            }
        },true);


    }

    /**
     * douyinPreferences exists only after onCreate. DouyinPreferences.setBundle already saves the
     * values.
     */
    private void setBundle(Bundle bundle) {
        if(douyinPreferences != null){
            douyinPreferences.setBundle(bundle).commit();
        }

    }

    @Override
    public String getSDKVersion() {
        return "3.1.1";
    }

    @Override
    public boolean isSupportAuth() {

        return true;
    }

    @Override
    public int getRequestCode() {

        return 10086;
    }

    /**
     * Runs the full authorize flow, and so replaces mAuthListener. Each outcome is reposted to the
     * main thread for the caller's listener, and onStart is ignored.
     */
    @Override
    public void getPlatformInfo(final UMAuthListener listener) {

        authorize(new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA platform,final int action,final Map<String, String> data) {
                QueuedWork.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        getAuthListener(listener).onComplete(platform,action,data);
                    }
                });
            }

            @Override
            public void onError(final SHARE_MEDIA platform,final int action, final Throwable t) {
                QueuedWork.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        getAuthListener(listener).onError(platform,action,t);
                    }
                });
            }

            @Override
            public void onCancel(final SHARE_MEDIA platform,final int action) {
                QueuedWork.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        getAuthListener(listener).onCancel(platform,action);
                    }
                });
            }
        });
    }

    public String getGender(Object value) {
        String male = StringName.male;
        String female = StringName.female;

        // A null value maps to an empty string. Unmatched strings and integers come back as their
        // own text, so Integer 0 gives "0".
        if (value == null) {
            return "";
        }

        // "m", "1" and UmengText.MAN map to male; "f", "2" and UmengText.WOMAN map to female.
        if (value instanceof String) {
            if (value.equals("m") || value.equals("1") || value.equals(UmengText.MAN)) {
                return male;
            } else if (value.equals("f") || value.equals("2") || value.equals(UmengText.WOMAN)) {
                return female;
            }

            return value.toString();
        } else if (value instanceof Integer) {
            if (((Integer) value).intValue() == 1) {
                return male;
            } else if (((Integer) value).intValue() == 2) {
                return female;
            }

            return value.toString();
        }
        return value.toString();
    }
    /**
     * sso分享
     */
    @Override
    public boolean share(ShareContent shareContent, UMShareListener listener) {
        if (config!=null) {
            this.mTarget = config.getName();
        }
        // The API-level flag and config.getFileProvider() are passed to DouyinShareContent, which
        // builds the message for the SDK.
        boolean useFileProvider = this.checkAndroidNotBelowN();
        DouyinShareContent douyinShareContent=new DouyinShareContent(mAppContext,shareContent,douYinOpenApi,useFileProvider,config.getFileProvider());
        douyinShareContent.setSupport(true);
        // Each share replaces the listener that onShareCallback and onShareCallbackFriends report
        // to.
        umShareListener=listener;
        // Each branch sets ShareType first, so DYCallbackActivity routes the reply back to this
        // handler.
        if(this.mTarget == SHARE_MEDIA.BYTEDANCE){//默认
            ShareType =0;
            douYinOpenApi.share(douyinShareContent.getMessage(mAppContext));
        }else if(this.mTarget == SHARE_MEDIA.BYTEDANCE_PUBLISH){//发表

            ShareType =1;
            douYinOpenApi.share(douyinShareContent.getMessage(mAppContext));
        }else if(this.mTarget == SHARE_MEDIA.BYTEDANCE_FRIENDS){//好友
            ShareType =2;
            // On app versions without contact sharing, the error is reported at once and nothing
            // is sent to the SDK.
            if(douYinOpenApi.isAppSupportShareToContacts()){
                douYinOpenApi.shareToContacts(douyinShareContent.getMessageFriends(mAppContext));
            }else{
                getShareListener(umShareListener).onError(mTarget, new Throwable(UmengErrorCode.ShareFailed.getMessage() + "douyin does not support share to contacts"));
            }
        }
        // Always returns true. Outcomes reach the listener only through the callbacks or the
        // immediate error above.
        return true;
    }

    /**
     * Shared by every UMDYHandler instance. It is written by authorize and share and read by
     * DYCallbackActivity.
     */
    public static int ShareType=0;


    private String mFileProvider;


    private Context mAppContext;

    /**
     * 分享回调:
     */
    protected void onShareCallback(BaseResp resp) {

        // -3 and -1 report the SDK message as an error, -2 is a cancel and 0 is success. Any other
        // code is an error that shows the code and message.
        switch (resp.errorCode) {
            case -3:
            case -1:
                getShareListener(umShareListener).onError(mTarget, new Throwable(UmengErrorCode.ShareFailed.getMessage() + resp.errorMsg));
                break;
            case -2:
                getShareListener(umShareListener).onCancel(mTarget);
                break;
            case 0:
                getShareListener(umShareListener).onResult(mTarget);
                break;
            default:
                getShareListener(umShareListener).onError(mTarget,
                        new Throwable(UmengErrorCode.ShareFailed.getMessage() + "code:" + resp.errorCode + "msg:" + resp.errorMsg));
        }
    }
    /**
     * 分享回调:分享至好友
     */
    protected void onShareCallbackFriends(BaseResp resp){
        // Contact-share replies use their own codes: 20000 is success, 20001, 20003 and 20006 are
        // errors, and 20004 and 20013 are cancels.
        switch (resp.errorCode) {
            case 20000:
                getShareListener(umShareListener).onResult(mTarget);
                break;
            case 20001:
            case 20003:
            case 20006:
                getShareListener(umShareListener).onError(mTarget, new Throwable(UmengErrorCode.ShareFailed.getMessage() + resp.errorMsg));
                break;
            case 20004:
            case 20013:
                getShareListener(umShareListener).onCancel(mTarget);
                break;
            default:
                getShareListener(umShareListener).onError(mTarget,
                        new Throwable(UmengErrorCode.ShareFailed.getMessage() + "code:" + resp.errorCode + "msg:" + resp.errorMsg));
        }
    }
    /**
     * VERSION_CODES.N is API level 24.
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    /**
     * Only the auth listener and the activity are dropped. umShareListener, douYinOpenApi and the
     * stored tokens remain.
     */
    @Override
    public void release() {
        super.release();
        mAuthListener = null;
        activity = null;
    }
    /**
     * Re-reads the config name, so the result matches the target that auth and share would use.
     */
    public SHARE_MEDIA getmTarget(){
        if (config!=null) {
            this.mTarget = config.getName();
        }
        return this.mTarget;
    }

    private static final String REFRESH_TOKEN_EXPIRES_KEY = "refresh_token_expires";

    private static final String NICKNAME = "nickname";   //用户的昵称
    private static final String LANGUAGE = "language";   //用户的语言
    private static final String HEADIMGURL = "headimgurl";  //用户头像
    private static final String SEX = "sex";  //用户性别
    private static final String PRIVILEGE = "privilege";  //用户特权信息
    private static final String ERRORCODE = "errcode";    //错误码
    private static final String ERRMSG = "errmsg";    //错误信息

    private static final String ERROR_CODE_TOKEN_FAIL = "40001";
    private static final String ERROR_CODE_TOKEN_REFESH_FAIL = "40030";
    private static final String ERROR_CODE_TOKEN_ACCESS_FAIL = "42002";

    /**
     * Set only when onCreate receives an Activity.
     */
    private Activity activity;
    private DouyinPreferences douyinPreferences;

}
