/*
 * Loads a Tag Manager container and passes it to AdsWrapper for ad setup. initAds starts
 * DownloadTagManager, which runs initTagManagerAsync on a background thread. That method stores
 * the TagManager in TagManagerWrapper, plus the ContainerHolder if one comes back within one
 * second. Meanwhile initAds polls TagManagerWrapper for the holder. It initializes AdsWrapper only
 * if a holder appeared and AdsWrapper is not already initialized.
 */
package com.talrabex.electricscreen.cosmicmobile.lw.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellato.android.ads.AdsWrapper;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.talrabex.electricscreen.R;

import java.util.concurrent.TimeUnit;

public class AdHelper {

    private static final String TAG = "AdsWrapper";

    // GTM ID
    private static final String TAG_CONTAINER_ID = "GTM-NCG88G";

    private AdHelper() {
    }

    // Method to Initiate/Avail GTM
    public static void initTagManagerAsync(Context ctx) {
        // create new GTM
        TagManager newTagManager;
        // obtain instance of main GTM or create new
        if (TagManagerWrapper.getTagManager() == null) {
            // A TagManager already stored in TagManagerWrapper is reused, so repeated calls share
            // one instance.
            newTagManager = TagManager.getInstance(ctx);
        } else {
            newTagManager = TagManagerWrapper.getTagManager();
        }

        newTagManager.setVerboseLoggingEnabled(false);
        TagManagerWrapper.setTagManager(newTagManager);
        // The bundled raw resource gtm_default_container is named as the default container for
        // this load.
        PendingResult<ContainerHolder> tmResults = newTagManager.loadContainerPreferFresh(
                TAG_CONTAINER_ID, R.raw.gtm_default_container);
        // Blocks the background thread for at most one second waiting for the holder.
        ContainerHolder tmHolder = tmResults.await(1l, TimeUnit.SECONDS);
        if (tmHolder != null) {
            // The holder is stored even when its status is not success, so a non-null holder in
            // TagManagerWrapper does not by itself mean the load succeeded.
            TagManagerWrapper.setContainerHolder(tmHolder);

            if (!tmHolder.getStatus().isSuccess()) {
                Log
                        .e(TAG,
                                "failure loading GTM container");
            } else {
                TagManagerWrapper.setContainerHolder(tmHolder);
            }
            Log.i(TAG, "GTM status: "
                    + tmHolder.getStatus().isSuccess());
        }
    }

    // Method to initiate Ad
    public static void initAds(Activity atv) {
        AdsWrapper.setDebugLogLevel(1);

        // asynchronously load GTM
        new DownloadTagManager().execute(atv);

        // wait for GTM Container to load
        if (TagManagerWrapper.getContainerHolder() == null) {
            // Polls every 200 ms for up to six counts: a holder stored after 500 ms ends the loop
            // at count 3, and none at all stops it after count 6. An interrupted sleep skips the
            // count++, so that pass does not count toward the six.
            int count = 0;
            do {
                try {
                    Thread.sleep(200l);
                    count++;
                    Log.i(TAG, "Current wait...." + count
                            + " init: " + TagManagerWrapper.chkProperInit());
                } catch (InterruptedException e) {
                    Log.e(TAG,
                            "Failed to wait for container");
                }
            } while (TagManagerWrapper.getContainerHolder() == null && count < 6);
        }

        // pass over container settings and initialize ads
        ContainerHolder containerHolder = TagManagerWrapper.getContainerHolder();

        // If no holder appeared while waiting, this call leaves AdsWrapper uninitialized.
        if (containerHolder != null) {
            Container container = TagManagerWrapper.getContainerHolder().getContainer();

            // Keeps a repeated showAds from initializing AdsWrapper a second time.
            if (!AdsWrapper.isInitilized()) {
                AdsWrapper.initialiseIIM(atv, container);
            }
        }
    }
}
