/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

import java.util.ArrayList;

public class VideoObject implements MediaContent.IMediaObject {
    public static final String EXTRA_PATHS = "_dy_video_paths";

    public ArrayList<String> mVideoPaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList(EXTRA_PATHS, mVideoPaths);
    }
}
