package com.tellato.android.crosspromo;

import android.content.Context;
import android.os.AsyncTask;

import com.appspot.cross_promotions.crosspromo.CrossPromotionsAPI;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.tellato.android.ads.CCLog;
import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * Reports a tap on a cross-promotion ad (its click event) to the cross-promotion service in the
 * background. The context is the caller's, as for the other tasks of the library.
 */
public class ClickAdsTask extends AsyncTask<Void, Void, Void> {
    private final LinkedAd linkedAd;

    /**
     * The context is not kept; only the ad is needed to report the click.
     */
    public ClickAdsTask(Context context, LinkedAd linkedAd) {
        this.linkedAd = linkedAd;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Builds a new API client for each report, with no request initializer, and sends the
            // ad's click event in its project.
            new CrossPromotionsAPI.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null).build()
                    .registerAdEvent(linkedAd.getProjectId(), linkedAd.getKeyString(), linkedAd.getClickEventId())
                    .execute();
            CCLog.i("Cross promo click sent: " + linkedAd);
        } catch (Exception e) {
            CCLog.e("Failed to send cross promo click", e);
        }
        return null;
    }
}
