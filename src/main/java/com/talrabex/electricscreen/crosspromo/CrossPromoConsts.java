/*
 * Shared settings: the server root, this app's id used as a path segment, and the private data
 * file name.
 */
package com.talrabex.electricscreen.crosspromo;

/**
 * Constants
 * 
 *
 */
public class CrossPromoConsts {

    public static String endpointUrl = "https://promo-server.example/crosspromo";
    public static final String appId = "wp-electric";
    public static final String dataFilename = "set.data";
}
