/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

import java.util.ArrayList;

public class Share {
    public static final int TYPE = 4;
    public static final String EXTRA_HASHTAGS = "_dy_share_hashtags";
    public static final String EXTRA_STATE = "_dy_share_state";

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public boolean shareToPublish;
        public ArrayList<String> mHashTagList;
        public String mState;

        @Override
        public void toBundle(Bundle bundle) {
            if (mMediaContent != null) {
                mMediaContent.mMediaObject.serialize(bundle);
            }
            bundle.putStringArrayList(EXTRA_HASHTAGS, mHashTagList);
            bundle.putString(EXTRA_STATE, mState);
        }
    }
}
