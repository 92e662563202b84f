package com.tellato.android.ads;

/**
 * Listener of a rewarded ad; the networks in use have no rewarded ads, so it is only passed on.
 */
public interface ActionAdRewardListener {
}
