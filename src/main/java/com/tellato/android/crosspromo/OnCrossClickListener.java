package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * Told when the user taps a cross-promotion ad, before its link opens.
 */
public interface OnCrossClickListener {
    /**
     * Called before the link opens, even if opening it then fails.
     */
    void onItemClick(LinkedAd linkedAd);
}
