/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central): nothing is shown;
 * callbacks come on the main looper, as the real SDK's do.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped here; the SDK needs one set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdLoader.load(adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // Nothing is shown, so nothing refreshes that pausing could hold back.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
