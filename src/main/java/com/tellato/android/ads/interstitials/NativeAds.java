/*
 * Contract for one network's native ads: getNativeAds lists the loaded containers, and render
 * fills a given LinearLayout in the given context at the chosen NativeHeight.
 */
package com.tellato.android.ads.interstitials;

import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;

import java.util.List;

/**
 * Native ads of one network.
 */
public interface NativeAds {
    List<NativeAdContainer> getNativeAds();

    void render(Context contextForNewView, LinearLayout templateContainer, NativeHeight nativeHeight);
}
