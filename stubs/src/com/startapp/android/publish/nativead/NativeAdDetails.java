/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One native ad: a title and a solid image; impressions and clicks go nowhere.
 */
public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    public NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
    }
}
