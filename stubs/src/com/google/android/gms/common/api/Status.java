/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    /**
     * Takes a success flag; the real Status is built from a status code.
     */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
