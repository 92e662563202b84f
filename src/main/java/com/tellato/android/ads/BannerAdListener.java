package com.tellato.android.ads;

/**
 * Told when a banner has loaded.
 */
public interface BannerAdListener {
    /**
     * Called from the AdMob listener whenever the banner has loaded an ad.
     */
    void onAdLoaded();
}
