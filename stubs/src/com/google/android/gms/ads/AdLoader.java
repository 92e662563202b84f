/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central): nothing is shown;
 * callbacks come on the main looper, as the real SDK's do.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The load both ad kinds share: a request with an ad unit id loads, one without fails as an
 * invalid request; the listener hears of it on the main looper.
 */
final class AdLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void load(String adUnitId, final AdListener listener, final Runnable onLoaded) {
        final boolean valid = !TextUtils.isEmpty(adUnitId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    onLoaded.run();
                }
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
