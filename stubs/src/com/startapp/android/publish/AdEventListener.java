/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
