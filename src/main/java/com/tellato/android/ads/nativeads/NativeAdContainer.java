/*
 * Wraps one ad object from one of three native ad SDKs so callers can hold any of them in a single
 * type. Each constructor fills only its own fields and leaves the others null.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.startapp.android.publish.nativead.NativeAdDetails;

public class NativeAdContainer {
    NativeAdDetails nativeAdDetails = null;
    NativeAd nativeAd = null;
    NativeAppInstallAd nativeAppInstallAd = null;
    NativeContentAd nativeContentAd = null;

    public NativeAdContainer(NativeAd nativeAd){
        this.nativeAd = nativeAd;
    }

    public NativeAdContainer(NativeAppInstallAd nativeAppInstallAd, NativeContentAd nativeContentAd){
        this.nativeAppInstallAd = nativeAppInstallAd;
        this.nativeContentAd = nativeContentAd;
    }

    public NativeAdContainer(NativeAdDetails nativeAdDetails) {
        this.nativeAdDetails = nativeAdDetails;
    }


    /**
     * Only a container built from NativeAdDetails forwards anything here. For the other
     * constructors this method and sendClick do nothing.
     */
    public void sendImpression(Context context) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendImpression(context);
        }
    }

    public void sendClick(Context context){
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(context);
        }
    }
}
