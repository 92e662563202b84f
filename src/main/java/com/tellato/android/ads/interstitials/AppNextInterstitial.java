/*
 * Wraps an AppNext interstitial for one placement id. The constructor builds the display config,
 * registers this object as the load callback and starts the first load. Each show variant consumes
 * the available flag. showEnd and showWithAction install close, click and error callbacks that
 * funnel into startActionWithClearListeners. That helper removes the callbacks, runs the caller's
 * action and starts the next load. The reward path only logs its flag and reports that nothing was
 * shown.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;

/**
 * Wraps one AppNext interstitial; available becomes true only through adLoaded and is cleared by
 * every show.
 */
public class AppNextInterstitial implements ShowInterstital, ShowInterstitalEnd, ShowAdReward, OnAdLoaded {
    boolean available = false;
    /**
     * Returned by isAvailableAdrewards and logged by showAdRewardWithAction; no assignment appears
     * in this class.
     */
    boolean availableAdrewards = false;
    Interstitial interstitialAd = null;

    /**
     * Kept for logging; the same id is passed to the Interstitial created below.
     */
    private String appNextPlacementId;

    public AppNextInterstitial(final Context context, String appNextPlacementId) {
        this.appNextPlacementId = appNextPlacementId;
        CCLog.i("AppNextInterstitial: " + appNextPlacementId);
        InterstitialConfig config = new InterstitialConfig();
        config.setBackButtonCanClose(false);
        config.setAutoPlay(true);
        config.setMute(false);
        config.setCreativeType("managed");
        // This call overrides the false set above, so the final config lets the back button close
        // the ad.
        config.setBackButtonCanClose(true);
        CCLog.i("AppNextInterstitial config: " + config.toString());
        interstitialAd = new Interstitial(context,
                appNextPlacementId, config);
        CCLog.i("AppNextInterstitial created");
        //load ad
        interstitialAd.setOnAdLoadedCallback(this);
        CCLog.i("AppNextInterstitial callback");
        interstitialAd.loadAd();
        CCLog.i("AppNextInterstitial loadad");

        CCLog.i("AppNextInterstitial init");
    }


    @Override
    public boolean isAvailable() {
        CCLog.i("AppNextInterstitial available:" + available);
        // This is true only between an adLoaded callback and the next show, showEnd or
        // showWithAction that succeeds.
        return available;
    }

    @Override
    public boolean isAvailableAdrewards() {
        return availableAdrewards;
    }

    @Override
    public void adLoaded() {
        // This is the only place the flag becomes true; no callback is installed here to reset it
        // on a failed load.
        available = true;
        CCLog.i("AppNextInterstitial adLoaded:" + available);
    }


    @Override
    public boolean show(Activity activity) {
        CCLog.i("AppNextInterstitial show interstitial");
        if (available) {
            // The shown ad is used up: cleared, and the next one loaded.
            available = false;
            interstitialAd.showAd();
            interstitialAd.loadAd();
            return true;
        }
        return false;
    }


    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        CCLog.i("AppNextInterstitial showEnd: " + available);
        if (available) {
            available = false;
            // Close, click and error all end in onClick; the first of them clears the callbacks,
            // so the listener fires once for one display, and loads the next ad.
            final ActionAdListener endAction = new ActionAdListener() {
                @Override
                public void startAction() {
                    // Adapts the EndAdListener to an ActionAdListener so the shared helper can run
                    // it.
                    clickInterface.onClick();
                }
            };
            // Setting these callbacks replaces any left over from a previous display.
            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    startActionWithClearListeners(endAction);
                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    startActionWithClearListeners(endAction);
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    startActionWithClearListeners(endAction);
                }
            });
            interstitialAd.showAd();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener listener) {
        CCLog.i("AppNextInterstitial showWithAction: " + available);
        // Here a click only logs; the action waits for the close or an error, so the callbacks
        // stay installed after a click.
        if (available) {
            available = false;
            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    CCLog.i("AppNextInterstitial onAdClosed");
                    startActionWithClearListeners(listener);
                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    CCLog.i("AppNextInterstitial adClicked");
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    CCLog.i("AppNextInterstitial adError");
                    startActionWithClearListeners(listener);
                }
            });
            interstitialAd.showAd();
            return true;
        } else {
            // A miss starts a reload here. show and showEnd just return false and leave loading to
            // other calls.
            interstitialAd.loadAd();
            return false;
        }
    }

    /**
     * Callbacks are removed before the action runs, so events from the same display find none and
     * cannot run the action a second time. The next ad is requested only after the action returns.
     */
    private void startActionWithClearListeners(ActionAdListener listener) {
        interstitialAd.setOnAdErrorCallback(null);
        interstitialAd.setOnAdClosedCallback(null);
        interstitialAd.setOnAdClickedCallback(null);
        listener.startAction();
        interstitialAd.loadAd();
    }

    @Override
    public boolean showAdRewardWithAction(Activity activity, ActionAdRewardListener actionRewardListener) {
        CCLog.i("AppNextInterstitial showAdRewardWithAction: " + availableAdrewards);
        return false;
    }


}
