/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.douyin;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static final int TYPE = 6;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public ContactHtmlObject htmlObject;
        public String mState;

        @Override
        public void toBundle(Bundle bundle) {
            if (mMediaContent != null) {
                mMediaContent.mMediaObject.serialize(bundle);
            }
            if (htmlObject != null) {
                htmlObject.serialize(bundle);
            }
            bundle.putString(Share.EXTRA_STATE, mState);
        }
    }
}
