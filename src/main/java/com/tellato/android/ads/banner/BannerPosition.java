package com.tellato.android.ads.banner;

/**
 * Where a banner is placed in its layout.
 */
public enum BannerPosition {
    /**
     * The only value; AdsWrapper centres the banner and pins it to the top.
     */
    BANNER_TOP
}
