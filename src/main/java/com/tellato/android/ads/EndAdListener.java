package com.tellato.android.ads;

/**
 * Told when an interstitial shown at the end is closed, clicked or fails.
 */
public interface EndAdListener {
    /**
     * A single callback, so the caller cannot tell close, click and failure apart.
     */
    void onClick();
}
