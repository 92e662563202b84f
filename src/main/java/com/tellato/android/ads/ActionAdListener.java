package com.tellato.android.ads;

/**
 * The action to run once an interstitial is done with, or at once when none is shown.
 */
public interface ActionAdListener {
    /**
     * Runs after the interstitial is done with, or directly when none is shown.
     */
    void startAction();
}
