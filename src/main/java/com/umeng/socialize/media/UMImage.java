/*
 * An image holds either a file or an address, and the getter for the other gives null;
 * canFileValid and getImageData rely on this.
 */
package com.umeng.socialize.media;

import java.io.File;

/** An image, from a local file or from its address. */
public class UMImage {
    private File mFile;
    private String mUrl;

    public UMImage(File file) {
        mFile = file;
    }

    public UMImage(String url) {
        mUrl = url;
    }

    public File asFileImage() {
        return mFile;
    }

    public String toUrl() {
        return mUrl;
    }
}
