package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * Told once for each cross-promotion ad that is put on screen.
 */
public interface OnCrossViewListener {
    /**
     * CrossLinkPreference calls this on its first bind only, not on each rebind.
     */
    void onItemView(LinkedAd linkedAd);
}
