/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;
    public static final String EXTRA_SCOPE = "_dy_auth_scope";
    public static final String EXTRA_OPTIONAL_SCOPE = "_dy_auth_optional_scope";
    public static final String EXTRA_STATE = "_dy_auth_state";
    public static final String EXTRA_AUTH_CODE = "_dy_auth_code";

    public static class Request extends BaseReq {
        public String scope;
        public String optionalScope1;
        public String state;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString(EXTRA_SCOPE, scope);
            bundle.putString(EXTRA_OPTIONAL_SCOPE, optionalScope1);
            bundle.putString(EXTRA_STATE, state);
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString(EXTRA_AUTH_CODE);
            state = bundle.getString(EXTRA_STATE);
        }
    }
}
