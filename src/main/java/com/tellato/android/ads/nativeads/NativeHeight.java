package com.tellato.android.ads.nativeads;

/**
 * Height of the native ad block: 300 and 400 show two rows, the smaller one row.
 */
public enum NativeHeight {
    /**
     * Declared smallest first; the two larger heights both show two rows.
     */
    HEIGHT_100, HEIGHT_300, HEIGHT_400
}
