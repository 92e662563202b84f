/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

/**
 * A load gives as many plain native ads as the preferences ask for.
 */
public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                int size = preferences.imageSize.pixels;
                // Always adsNumber ads and never a failure; the SDK may return fewer or fail.
                for (int i = 0; i < preferences.adsNumber; i++) {
                    Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    image.eraseColor(Color.HSVToColor(new float[] { i * 360f / preferences.adsNumber, 0.6f, 0.9f }));
                    nativeAds.add(new NativeAdDetails("Ad " + (i + 1), image));
                }
                ready = true;
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
