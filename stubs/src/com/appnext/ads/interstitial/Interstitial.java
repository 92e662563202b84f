/*
 * Stand-in for the AppNext SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * A load with a placement id succeeds; showing a loaded ad uses it up and, with nothing shown,
 * closes it at once; showing with nothing loaded reports an error.
 */
public class Interstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loaded = false;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
        this.onAdClicked = onAdClicked;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.length() == 0) {
                    if (onAdError != null) {
                        onAdError.adError("Placement id is missing");
                    }
                    return;
                }
                loaded = true;
                if (onAdLoaded != null) {
                    onAdLoaded.adLoaded();
                }
            }
        });
    }

    public void showAd() {
        final boolean shown = loaded;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (shown && onAdClosed != null) {
                    onAdClosed.onAdClosed();
                } else if (!shown && onAdError != null) {
                    onAdError.adError("No ads");
                }
            }
        });
    }
}
