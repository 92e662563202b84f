/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish;

import android.content.Context;

/**
 * A load succeeds; showing a ready ad uses it up: it is displayed and, with nothing shown, hidden
 * at once; showing with nothing ready reports it not displayed.
 */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Never calls onFailedToReceiveAd, unlike the SDK when no ad is available.
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd() {
        return showAd(null);
    }

    public boolean showAd(final AdDisplayListener listener) {
        final boolean shown = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (shown) {
                    listener.adDisplayed(StartAppAd.this);
                    listener.adHidden(StartAppAd.this);
                } else {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return shown;
    }
}
