/*
 * Stand-in for the StartApp SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.startapp.android.publish;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected boolean ready = false;

    public boolean isReady() {
        return ready;
    }
}
