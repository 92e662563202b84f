/*
 * Stand-in for the Facebook Audience Network SDK's native ad: a type only, as the ad library
 * holds one without calling it.
 */
package com.facebook.ads;

public class NativeAd {
}
