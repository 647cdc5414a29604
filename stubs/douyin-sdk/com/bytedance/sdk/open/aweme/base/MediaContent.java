/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class MediaContent {
    public IMediaObject mMediaObject;

    public interface IMediaObject {
        void serialize(Bundle bundle);
    }
}
