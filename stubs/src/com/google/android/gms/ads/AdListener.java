/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central): nothing is shown;
 * callbacks come on the main looper, as the real SDK's do.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
