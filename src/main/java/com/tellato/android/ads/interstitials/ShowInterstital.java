/*
 * Contract for an interstitial. AdsWrapper calls isAvailable and then showWithAction, and moves on
 * to the next ad when showWithAction returns false.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;

/**
 * An interstitial of one network.
 */
public interface ShowInterstital {
    boolean isAvailable();

    boolean show(Activity activity);

    boolean showWithAction(Activity activity, ActionAdListener listener);
}
