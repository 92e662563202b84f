/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.tagmanager;

/**
 * A type only: the app takes the data layer without pushing to it.
 */
public class DataLayer {
}
