package com.tellato.android.crosspromo;

/**
 * Told how many cross-promotion ads were loaded.
 */
public interface AdsLoadedListener {
    /**
     * Receives how many cross-promotion ads the request loaded.
     */
    void onAdLoaded(int count);
}
