package com.tellato.android.crosspromo;

/**
 * Constants of the cross-promotion library.
 */
public interface CrossPromoConst {

    /**
     * Places in an app where cross-promotion ads are shown; the value is the name sent to the
     * service and the key of the cache.
     */
    enum AdLocations {
        /**
         * The value is sent to the service and also keys the cache, so changing it affects both.
         */
        launcher("launcher"), settings("settings"), wall("wall");

        private final String value;

        AdLocations(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
