/*
 * Contract for a rewarded ad: check isAvailableAdrewards, then call showAdRewardWithAction with an
 * activity and a listener.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdRewardListener;

/**
 * A rewarded ad of one network.
 */
public interface ShowAdReward {
    boolean isAvailableAdrewards();

    boolean showAdRewardWithAction(Activity activity, ActionAdRewardListener actionRewardListener);
}
