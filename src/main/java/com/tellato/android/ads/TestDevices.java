package com.tellato.android.ads;

/**
 * Device ids that AdMob is told to serve test ads to.
 */
public class TestDevices {
    /**
     * Empty, so no device is marked to receive test ads.
     */
    public static final String[] TEST_DEVICES = {};
}
