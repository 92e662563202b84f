/*
 * Wraps an AdMob interstitial behind the shared interstitial and native-ad interfaces. The
 * constructor attaches one listener to the InterstitialAd and starts the first load. isAvailable
 * and the close callback start further loads. showWithAction stores a pending action that the
 * listener's close or load-failure callback runs once and then discards. On the native side,
 * getNativeAds returns an empty list, and render adds a view only for a native ad field that has
 * been set.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.TestDevices;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Collections;
import java.util.List;

public class AdMobInterstitial implements ShowInterstital, NativeAds {
    private InterstitialAd interstitialAd;
    /**
     * Pending action set by showWithAction just before showing; the close or failure callback runs
     * it and then nulls it. A second showWithAction before the close replaces it.
     */
    private ActionAdListener actionAdListener = null;

    private NativeAppInstallAd nativeAppInstallAd = null;
    private NativeContentAd nativeContentAd = null;
    /**
     * Cleared by render after each call, whether or not a view was added.
     */
    boolean availableNative = false;


    public AdMobInterstitial(final InterstitialAd interstitialAd, Activity activity) {
        this.interstitialAd = interstitialAd;

        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CCLog.i("Admob intersitial closed");

                // Reloading before the action runs means the next ad starts loading as soon as
                // this one is closed.
                loadAdMob();

                if (actionAdListener != null) {
                    actionAdListener.startAction();
                    // Nulling the field keeps a later close or failure from running the same
                    // action again.
                    actionAdListener = null;
                }
            }

            @Override
            public void onAdLoaded() {
                CCLog.i("Admob intersitial loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                CCLog.i("Admob intersitial opened");
            }


            @Override
            public void onAdFailedToLoad(int reason) {
                // getErrorReason returns an empty string for codes outside its four cases, so such
                // a failure logs "onAdFailedToLoad ()".
                String errorReason = String.format("onAdFailedToLoad (%s)", getErrorReason(reason));
                CCLog.i("Failed to load: " + errorReason);

                // A failed load runs and clears any pending action in the same way a close does,
                // so the caller is not left waiting.
                if (actionAdListener != null) {
                    actionAdListener.startAction();
                    actionAdListener = null;
                }
            }
        });

        // Loading starts at construction, so isAvailable can become true without any further call.
        loadAdMob();
        loadNativeAd();
    }


    private void loadNativeAd() {
    }

    /**
     * Maps the four AdRequest error constants to readable text for logging; any other code maps to
     * an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }



    private void loadAdMob() {
        CCLog.i("Start loadin interstital...");
        AdRequest.Builder builder = new AdRequest.Builder();

        // Every id in TestDevices.TEST_DEVICES is registered on the request as a test device.
        for (String s : TestDevices.TEST_DEVICES) {
            builder.addTestDevice(s);
        }

        AdRequest adRequest = builder.build();
        // The load is asynchronous; its outcome arrives through onAdLoaded or onAdFailedToLoad on
        // the listener set in the constructor.
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean isAvailable() {
        // A false result has a side effect: it starts a new load, so polling this method also
        // retries loading.
        boolean loaded = interstitialAd.isLoaded();
        CCLog.i("AdMobInterstitial isAvailable: " + loaded);
        if (!loaded) {
            loadAdMob();
        }
        return loaded;
    }

    @Override
    public boolean show(Activity activity) {
        // Shows only a loaded ad, and reports whether one was shown.
        if (!interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }


    @Override
    public boolean showWithAction(Activity activity, ActionAdListener listener) {
        CCLog.i("Admob intersitial showWithAction");
        // Going through isAvailable means a miss also triggers a reload. The listener is stored
        // before show() so the close callback can find it.
        if (isAvailable()) {
            actionAdListener = listener;
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<NativeAdContainer> getNativeAds() {
        // This class supplies no native ads through this list.
        return Collections.emptyList();
    }

    @Override
    public void render(Context contextForNewView, LinearLayout templateContainer, NativeHeight nativeHeight) {
        // A content ad is preferred over an app-install ad; if neither is set, nothing is added to
        // the container.
        NativeAdView nativeAdView = null;
        if (nativeContentAd != null) {
            nativeAdView = new NativeContentAdView(contextForNewView);
            nativeAdView.setNativeAd(nativeContentAd);
        } else if (nativeAppInstallAd != null) {
            nativeAdView = new NativeAppInstallAdView(contextForNewView);
            nativeAdView.setNativeAd(nativeAppInstallAd);
        }


        if (nativeAdView != null) {
            templateContainer.addView(nativeAdView);
        }
        availableNative = false;
    }
}
