/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** The Douyin app's answer, read from the extras of the Intent that it opens the caller with. */
public class BaseResp {
    public static final String EXTRA_TYPE = "_dy_resp_type";
    public static final String EXTRA_ERROR_CODE = "_dy_resp_error_code";
    public static final String EXTRA_ERROR_MSG = "_dy_resp_error_msg";

    public int errorCode;
    public String errorMsg;
    private int type;

    public int getType() {
        return type;
    }

    public void fromBundle(Bundle bundle) {
        type = bundle.getInt(EXTRA_TYPE);
        errorCode = bundle.getInt(EXTRA_ERROR_CODE);
        errorMsg = bundle.getString(EXTRA_ERROR_MSG);
    }
}
