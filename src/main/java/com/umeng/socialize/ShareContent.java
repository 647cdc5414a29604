/*
 * Holds what the app shares in public fields, any of which may be null; SimpleShareContent reads
 * them and picks the share's style from them.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

/** What the app shares: a text, one media (UMImage, UMVideo or UMWeb), several images and several videos. */
public class ShareContent {
    public String mText;
    public Object mMedia;
    public UMImage[] mMedias;
    public UMVideo[] mVideos;
}
