/*
 * Stand-in for the AppNext SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
