/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE100X100;

    public enum NativeAdBitmapSize {
        SIZE100X100(100);

        final int pixels;

        NativeAdBitmapSize(int pixels) {
            this.pixels = pixels;
        }
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /**
     * Ignored; the SDK gives bitmaps only when this is true.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
