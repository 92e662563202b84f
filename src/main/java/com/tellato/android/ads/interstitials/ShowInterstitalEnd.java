package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.EndAdListener;

/**
 * An interstitial that can be shown when the user leaves.
 */
public interface ShowInterstitalEnd {
    /**
     * The listener is told however the ad ends: closed, clicked or failed.
     */
    boolean showEnd(Activity activity, EndAdListener clickInterface);
}
