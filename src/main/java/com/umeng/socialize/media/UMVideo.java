/*
 * A video to share, known only by its local file.
 */
package com.umeng.socialize.media;

import java.io.File;

public class UMVideo {
    private final File mFile;

    public UMVideo(File file) {
        mFile = file;
    }

    public File getLocalVideoFile() {
        return mFile;
    }
}
