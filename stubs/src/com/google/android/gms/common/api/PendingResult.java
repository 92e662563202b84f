/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {
    /**
     * The result, or null when it did not arrive in time.
     */
    public abstract R await(long time, TimeUnit unit);
}
