/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which no package
 * registry serves. Written from this project's own callers.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its URL.
 */
public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMImage[" + mUrl + "]";
    }
}
