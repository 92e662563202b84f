/*
 * Keeps all ad state in static fields: the interstitial list, the banner unit id, the one live
 * banner view and an initialised flag. initialiseIIM must run first, because it fills the list and
 * reads the banner id. Before that call, loadInterstitialWithAction runs its action at once and
 * loadBanner returns without a view. The lifecycle methods act only on the banner whose context is
 * the calling activity, and onDestroy drops it so later calls do nothing.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tagmanager.Container;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.banner.BannerPosition;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.AppNextInterstitial;
import com.tellato.android.ads.interstitials.ShowInterstital;
import com.tellato.android.ads.interstitials.StartAppInterstitial;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the ad library: creates the interstitials whose ids the Tag Manager container
 * holds, shows them, places the banner and passes the activity lifecycle on to them.
 */
public class AdsWrapper {
    public static final String ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String ADMOB_BANNER_ID = "admob_banner_id";
    public static final String STARTAPP_ID = "startapp_id";
    public static final String APPNEXT_PLACEMENT_ID = "appnext_placement_id";

    private static boolean initialized = false;
    /**
     * Filled in the order AdMob, StartApp, AppNext, which is the order interstitials are tried in.
     * The list is never cleared, so calling initialiseIIM again appends more instances.
     */
    private static final List<ShowInterstital> interstitials = new ArrayList<ShowInterstital>();
    /**
     * Stays null until initialiseIIM runs, and loadBanner returns early while it is null or empty.
     */
    private static String bannerUnitId = null;
    /**
     * Only one banner is held: a second loadBanner replaces this reference, so lifecycle calls
     * reach only the newest banner.
     */
    private static AdView bannerView = null;

    private AdsWrapper() {
    }

    public static void setDebugLogLevel(int level) {
        // CCLog prints info and warnings only when this level is above 0.
        CCLog.level = level;
    }

    public static boolean isInitilized() {
        return initialized;
    }

    /**
     * Creates an interstitial for each network whose id the container holds; a missing id leaves
     * that network out.
     */
    public static void initialiseIIM(Activity activity, Container container) {
        String adMobId = container.getString(ADMOB_INTERSTITIAL_ID);
        if (!TextUtils.isEmpty(adMobId)) {
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(adMobId);
            interstitials.add(new AdMobInterstitial(interstitialAd, activity));
        }
        if (!TextUtils.isEmpty(container.getString(STARTAPP_ID))) {
            interstitials.add(new StartAppInterstitial(activity, new StartAppAd(activity), new StartAppNativeAd(activity)));
        }
        String appNextId = container.getString(APPNEXT_PLACEMENT_ID);
        if (!TextUtils.isEmpty(appNextId)) {
            interstitials.add(new AppNextInterstitial(activity, appNextId));
        }
        // Stored even when empty, because the emptiness check happens in loadBanner.
        bannerUnitId = container.getString(ADMOB_BANNER_ID);
        initialized = true;
        CCLog.i("AdsWrapper initialised with " + interstitials.size() + " interstitials");
    }

    /**
     * Shows the first available interstitial, which runs the action when it is done; with none
     * available the action runs at once.
     */
    public static void loadInterstitialWithAction(Activity activity, ActionAdListener listener) {
        for (ShowInterstital interstitial : interstitials) {
            // showWithAction is tried only on an available ad. If it returns false the loop moves
            // on to the next ad, and if no ad accepted, the fallback below runs the listener.
            if (interstitial.isAvailable() && interstitial.showWithAction(activity, listener)) {
                return;
            }
        }
        CCLog.i("AdsWrapper no interstitial available");
        // With an empty list, for example before initialiseIIM or with every id missing, the
        // action runs synchronously on the caller's thread.
        listener.startAction();
    }

    public static void loadBanner(Activity activity, RelativeLayout layout, BannerPosition position,
                                  final BannerAdListener listener) {
        if (TextUtils.isEmpty(bannerUnitId)) {
            CCLog.w("AdsWrapper no banner id");
            return;
        }
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(bannerUnitId);
        // Only the loaded event is forwarded to the caller's listener.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                CCLog.i("AdsWrapper banner loaded");
                listener.onAdLoaded();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is always centred horizontally, and BANNER_TOP also pins it to the parent's
        // top edge.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (position == BannerPosition.BANNER_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        layout.addView(bannerView, params);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    private static boolean holdsBanner(Activity activity) {
        // Compares contexts by identity, so lifecycle calls from another activity leave the banner
        // alone.
        return bannerView != null && bannerView.getContext() == activity;
    }

    public static void onStart(Activity activity) {
        CCLog.i("AdsWrapper onStart");
    }

    public static void onResume(Activity activity) {
        if (holdsBanner(activity)) {
            CCLog.i("AdsWrapper onResume banner");
            bannerView.resume();
        }
    }

    public static void onPause(Activity activity) {
        if (holdsBanner(activity)) {
            CCLog.i("AdsWrapper onPause banner");
            bannerView.pause();
        }
    }

    public static void onStop(Activity activity) {
        CCLog.i("AdsWrapper onStop");
    }

    /**
     * Destroys the banner of that activity and takes it out of its layout.
     */
    public static void onDestroy(Activity activity) {
        // The view is destroyed, detached from its parent and the field is nulled, so later
        // lifecycle calls skip it. getParent must still return the layout the banner was added to.
        if (holdsBanner(activity)) {
            CCLog.i("AdsWrapper onDestroy banner");
            bannerView.destroy();
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView = null;
        }
    }
}
