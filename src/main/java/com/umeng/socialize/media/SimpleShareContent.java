/*
 * Wraps the app's ShareContent and fixes its style once, in the constructor, from the media it
 * holds. The getters read the fields each time they are called and give null for a media of
 * another kind.
 */
package com.umeng.socialize.media;

import android.text.TextUtils;

import com.umeng.socialize.ShareContent;

/** The app's ShareContent as a platform reads it, with its style: 1 text, 2 image, 3 text and image, 8 video,
 * 11 images with videos, 16 web. */
public class SimpleShareContent {
    private final ShareContent mShareContent;
    private final int mStyle;

    public SimpleShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        Object media = shareContent.mMedia;
        boolean images = media instanceof UMImage || !isEmpty(shareContent.mMedias);
        boolean videos = media instanceof UMVideo || !isEmpty(shareContent.mVideos);
        // A web link wins over everything else, even when images or videos sit in the arrays.
        if (media instanceof UMWeb) {
            mStyle = 16;
        } else if (!isEmpty(shareContent.mMedias) && !isEmpty(shareContent.mVideos)) {
            mStyle = 11;
        } else if (videos) {
            mStyle = 8;
        } else if (images) {
            // Text decides between 2 and 3 only when images are shared; a text alone, or nothing
            // at all, gives 1.
            mStyle = TextUtils.isEmpty(shareContent.mText) ? 2 : 3;
        } else {
            mStyle = 1;
        }
    }

    private static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public int getmStyle() {
        return mStyle;
    }

    public String getText() {
        return mShareContent.mText;
    }

    public UMImage getImage() {
        return mShareContent.mMedia instanceof UMImage ? (UMImage) mShareContent.mMedia : null;
    }

    public UMImage[] getmImages() {
        return mShareContent.mMedias;
    }

    public UMVideo getVideo() {
        return mShareContent.mMedia instanceof UMVideo ? (UMVideo) mShareContent.mMedia : null;
    }

    public UMVideo[] getUmVideos() {
        return mShareContent.mVideos;
    }

    public UMWeb getUmWeb() {
        return mShareContent.mMedia instanceof UMWeb ? (UMWeb) mShareContent.mMedia : null;
    }

    protected boolean canFileValid(UMImage image) {
        // Checks that the image has a local file and that the file exists at this moment; an image
        // made from an address fails the check.
        return image != null && image.asFileImage() != null && image.asFileImage().exists();
    }

    /** An image with no local file is handed on by its address. */
    protected String getImageData(UMImage image) {
        return image.toUrl();
    }

    protected String objectSetTitle(UMWeb web) {
        return web.getTitle();
    }

    protected String objectSetDescription(UMWeb web) {
        return web.getDescription();
    }
}
