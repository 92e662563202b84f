/*
 * Loads the cross-promotion ads for one ad location in the background. It then shows them in a
 * list view or as preference entries, depending on the constructor used. doInBackground first
 * reads a JSON copy from shared preferences and uses it as is when it was saved under five minutes
 * ago. Otherwise, when a network is up, it compares the service's metadata with the saved
 * modification date, and fetches and saves the full list only if the content changed. When nothing
 * could be loaded, ads bundled in the app resources are used. onPostExecute then builds the
 * adapter or the preference entries from the result on the UI thread.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appspot.cross_promotions.crosspromo.CrossPromotionsAPI;
import com.appspot.cross_promotions.crosspromo.model.AppPromotion;
import com.appspot.cross_promotions.crosspromo.model.CrossPromo;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.components.CrossLinkPreference;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DownloadAdsTask extends AsyncTask<Void, LinkedAd, List<LinkedAd>> implements CrossPromoConst {

    private final static long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Divisor for getSignedDiffInMinutes, whose result is checked against the five-minute cache
     * window.
     */
    private final static long MILLISECS_PER_MINUTE = 60000;

    Context context;
    CrossPromotionsAPI crossPromotionsAPI;
    /**
     * Where the result is shown. No constructor sets both, and onPostExecute checks the list view
     * first. Constructors that take neither only load and cache ads and report the count to
     * adsLoadedListener.
     */
    ListView listViewFreeApps = null;
    PreferenceCategory preferenceScreen = null;
    OnCrossClickListener onCrossClickListener = null;
    OnCrossViewListener onCrossViewListener = null;
    Typeface typeFace = null;
    AdsLoadedListener adsLoadedListener = null;

    /**
     * Every constructor replaces this default. The location's value selects both the server query
     * and the shared-preferences key of the cache.
     */
    AdLocations adLocations = AdLocations.launcher;

    public DownloadAdsTask(Context context, AdLocations adLocations) {
        this.context = context;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(Context context, AdLocations adLocations, AdsLoadedListener adsLoadedListener) {
        this.context = context;
        this.adLocations = adLocations;
        this.adsLoadedListener = adsLoadedListener;
        init();
    }

    public DownloadAdsTask(PreferenceCategory preferenceScreen, Context context, AdLocations adLocations) {
        this.context = context;
        this.preferenceScreen = preferenceScreen;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(PreferenceCategory preferenceScreen, Context context, AdLocations adLocations, Typeface typeFace) {
        this.context = context;
        this.preferenceScreen = preferenceScreen;
        this.adLocations = adLocations;
        this.typeFace = typeFace;
        init();
    }

    public DownloadAdsTask(ListView listViewFreeApps, Context context, AdLocations adLocations) {
        this.listViewFreeApps = listViewFreeApps;
        this.context = context;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(ListView listViewFreeApps, Context context, AdLocations adLocations, Typeface typeFace) {
        this.listViewFreeApps = listViewFreeApps;
        this.context = context;
        this.adLocations = adLocations;
        this.typeFace = typeFace;
        init();
    }


    /**
     * Builds the API client with no request initializer, then sets one that gives every request a
     * five-second connect and read timeout. A slow server therefore throws soon, and the bundled
     * ads below are used instead.
     */
    private void init() {
        CrossPromotionsAPI.Builder builder = new CrossPromotionsAPI.Builder(AndroidHttp.newCompatibleTransport(),
                new GsonFactory(), null);
        crossPromotionsAPI = builder.setHttpRequestInitializer(new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                httpRequest.setConnectTimeout(5 * 1000);
                httpRequest.setReadTimeout(5 * 1000);
            }
        }).build();
    }

    @Override
    protected List<LinkedAd> doInBackground(Void... params) {
        List<LinkedAd> ads = new ArrayList<LinkedAd>();
        // The package name identifies this app in both service calls and is stored in every ad
        // built here.
        String gtProjectId = context.getPackageName();

        SavedState savedAds = deserialiseAds();

        // The age is now minus the last download, in whole minutes, truncated. Downloaded at
        // 12:02:00 and checked at 12:06:59 gives 4, so the cache is used. At 12:07:00 it gives 5
        // and the network path runs.
        if (savedAds != null && savedAds.getLastDownloadDate() != null &&
                getSignedDiffInMinutes(new Date(), savedAds.getLastDownloadDate()) < 5) {
            CCLog.i("Cross promotion from local cache");

            // The listener hears only about a non-empty cache. The cached list is then returned at
            // the end without going through the bundled fallback.
            if (savedAds.getAds().size() > 0 && adsLoadedListener != null) {
                adsLoadedListener.onAdLoaded(savedAds.getAds().size());
            }

            ads = savedAds.getAds();
        } else {
            if(isNetAvailable(context)) {
                try {
                    // A small metadata call first. The full promotion list is fetched only when
                    // the server's modification date is newer than the saved one.
                    CrossPromo crossPromoMetadata = crossPromotionsAPI.takeCrossPromoMetadataForApp(gtProjectId, adLocations.getValue()).execute();

                    // No cache or no saved download date forces a full fetch. Otherwise the saved
                    // modification date must be strictly before the server's.
                    if (savedAds == null || savedAds.getLastDownloadDate() == null ||
                            savedAds.getLastModificationDate().before(new Date(crossPromoMetadata.getLastModificationDate().getValue()))) {
                        CCLog.i("Update cross promotion from network");
                        CrossPromo crossPromo = crossPromotionsAPI.takeCrossPromoForApp(gtProjectId, adLocations.getValue()).execute();

                        // For each promotion, the crosspromo folder on external storage is created
                        // if missing or emptied of its files. Then an ad is built from the
                        // promotion's app data, with an image URL and no bundled resource.
                        for (AppPromotion appPromotion : crossPromo.getAppPromotions()) {

                            //clear cache
                            String baseDir = Environment.getExternalStorageDirectory().getPath();
                            File destinationDir = new File(baseDir + "/crosspromo");
                            if (!destinationDir.exists()) {
                                destinationDir.mkdirs();
                            } else {
                                try {
                                    File[] files = destinationDir.listFiles();
                                    for (File f : files)
                                        f.delete();
                                } catch (Exception e) {
                                    Log.e("crosspromo", "Failed to list files");
                                }
                            }


                            LinkedAd ad = new LinkedAd(appPromotion.getSequenceNo(),
                                    appPromotion.getApp().getPreviewImageURL(),
                                    appPromotion.getApp().getAppDownloadURL(),
                                    appPromotion.getApp().getTitle(), null,
                                    appPromotion.getApp().getName(),
                                    appPromotion.getAdViewEventId(),
                                    appPromotion.getAdClickEventId(),
                                    crossPromo.getKeyString(),
                                    gtProjectId);

                            ads.add(ad);
                        }

                        // The current time becomes the download date, which restarts the
                        // five-minute window. The server's modification date is kept for the next
                        // comparison.
                        serialiseAds(ads, new Date(), new Date(crossPromo.getLastModificationDate().getValue()));
                    } else {
                        CCLog.i("Cross remains the same");

                        // Content unchanged: the cached list is returned at once, so neither the
                        // fallback nor the listener call below runs. The download date is not
                        // refreshed, so each later run repeats the metadata check.
                        if (savedAds.getAds().size() > 0 && adsLoadedListener != null) {
                            adsLoadedListener.onAdLoaded(savedAds.getAds().size());
                        }

                        ads = savedAds.getAds();
                        return ads;
                    }
                } catch (Exception e) {
                    // A failure in either call or while building ads falls through with the ads
                    // gathered so far. The bundled fallback runs only if that list is still empty.
                    Log.e("crosspromo", "Failed to download Cross Promo", e);
                }
            }

            //when there is an error return basic ads...
            if (ads.size() == 0) {
                // The five arrays are read in parallel by index, and the image array sets the
                // count, so each of the others needs at least as many entries. Bundled ads are
                // never written to the cache.
                TypedArray adLinks = context.getResources().obtainTypedArray(R.array.adsLinks);
                TypedArray appTitles = context.getResources().obtainTypedArray(R.array.adsTitles);
                TypedArray imgResources = context.getResources().obtainTypedArray(R.array.adsImages);
                TypedArray appName = context.getResources().obtainTypedArray(R.array.adsNames);
                TypedArray gaEvent = context.getResources().obtainTypedArray(R.array.adsGA);


                for (int index = 0; index < imgResources.length(); index++) {
                    // Gives -1 when the entry is not a resource reference.
                    int imageResource = imgResources.getResourceId(index, -1);
                    String adLink = adLinks.getString(index);
                    String appTitle = appTitles.getString(index);
                    String uniqueAppName = appName.getString(index);
                    String gaEventToFire = gaEvent.getString(index);

                    // The index serves as the id. The view and click event names come from one
                    // template, with its action_to_make placeholder replaced by view and by click
                    // respectively.
                    LinkedAd ad = new LinkedAd(index, null, adLink, appTitle, imageResource,
                            uniqueAppName,
                            gaEventToFire.replaceAll("action_to_make", "view"),
                            gaEventToFire.replaceAll("action_to_make", "click"),
                            null,
                            gtProjectId);

                    ads.add(ad);
                }

                // Each TypedArray is recycled once read so the system can reuse it.
                imgResources.recycle();
                appTitles.recycle();
                adLinks.recycle();
                appName.recycle();
                gaEvent.recycle();
            }

            // Reached for freshly downloaded ads or the bundled fallback. An empty result is never
            // reported to the listener.
            if (ads.size() > 0 && adsLoadedListener != null) {
                adsLoadedListener.onAdLoaded(ads.size());
            }
        }
        return ads;
    }


    /**
     * Runs on the UI thread with the list returned by doInBackground. With neither a list view nor
     * a category set, nothing is shown.
     */
    protected void onPostExecute(List<LinkedAd> result) {

        if (listViewFreeApps != null) {

            AdAdapter adapter = new AdAdapter(context, result);
            adapter.setOnCrossClickListener(onCrossClickListener);
            adapter.setOnCrossViewListener(onCrossViewListener);
            adapter.setTypeFace(typeFace);

            listViewFreeApps.setAdapter(adapter);

            // A row click first tells the click listener, then opens the ad's link with an
            // ACTION_VIEW intent, then starts ClickAdsTask. An exception at any step is logged and
            // skips the steps after it.
            listViewFreeApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    // item was clicked
                    final LinkedAd linkedAd = (LinkedAd) listViewFreeApps.getItemAtPosition(position);

                    if (linkedAd != null) {
                        CCLog.i("Linkedad: " + linkedAd);
                        try {

                            if (onCrossClickListener != null) {
                                onCrossClickListener.onItemClick(linkedAd);
                            }

                            // open the link
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedAd.getLink()));
                            context.startActivity(browserIntent);

                            new ClickAdsTask(context, linkedAd).execute();
                        } catch (final Exception e) {
                            CCLog.e("Failed to launch cross promo");
                        }
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } else if (preferenceScreen != null) {
            // Each ad becomes its own preference appended to the category, and each carries both
            // listeners.
            for (LinkedAd ad : result) {
                CrossLinkPreference crossLinkPreference = new CrossLinkPreference(context, ad);
                crossLinkPreference.setOnCrossClickListener(onCrossClickListener);
                crossLinkPreference.setOnCrossViewListener(onCrossViewListener);
                preferenceScreen.addPreference(crossLinkPreference);
            }
        }
        CCLog.i("Cross promo Finished !");

    }

    /**
     * Stores the ads with their download and modification dates in shared preferences.
     */
    protected void serialiseAds(List<LinkedAd> ads, Date lastDownloadDate, Date lastModificationDate) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps null fields in the JSON, such as the image URL of a bundled ad or
        // the resource of a downloaded one.
        Gson gson = gsonBuilder.serializeNulls().create();

        SavedState savedState = new SavedState(ads, lastDownloadDate);
        savedState.setLastModificationDate(lastModificationDate);

        CCLog.i("Last modificaiton date: " + lastDownloadDate);

        // All locations share one preferences file, but each has its own entry keyed by its value,
        // so the cache of one location never overwrites another's. apply writes in the background.
        SharedPreferences settings = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();

        String json = gson.toJson(savedState);
        ed.putString(adLocations.getValue(), json);
        ed.apply();
    }

    /***
     * Returns the cached ads, or an empty list when there is no cache.
     */
    public List<LinkedAd> loadLocalAds() {
        SavedState savedState = deserialiseAds();
        return savedState == null ? Collections.<LinkedAd>emptyList() : savedState.getAds();
    }

    /**
     * Reads the cached ads from shared preferences; a broken entry is removed.
     *
     * @return the saved state, or null if none could be read
     */
    protected SavedState deserialiseAds() {
        SavedState savedState = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            SharedPreferences settings = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE);
            // Reads the same key that serialiseAds writes for this location.
            String json = settings.getString(adLocations.getValue(), "");
            savedState = gson.fromJson(json, SavedState.class);
        } catch (Exception ex) {
            // A parse failure removes the stored entry, so the next run has no cache and takes the
            // network path. In that case null is returned.
            SharedPreferences settings = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = settings.edit();
            ed.remove(adLocations.getValue());
            ed.apply();
            CCLog.e("Failed to deserialise ads.", ex);
        }

        return savedState;
    }

    private static long getDateToLong(final Date date) {
        // Keeps only the local year, month and day and turns them into UTC midnight, so the time
        // of day drops out of day differences.
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }

    /**
     * Counts calendar days from begin to end. One day at 23:00 to the next day at 01:00 gives 1,
     * though only two hours apart, and an end before the begin gives a negative count.
     */
    public static int getSignedDiffInDays(final Date beginDate, final Date endDate) {
        final long beginMS = getDateToLong(beginDate);
        final long endMS = getDateToLong(endDate);
        long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);

        return (int) diff;
    }

    /**
     * The order is begin minus end, the reverse of getSignedDiffInDays, so passing now first gives
     * a positive age. Division truncates toward zero.
     */
    public static int getSignedDiffInMinutes(final Date beginDate, final Date endDate) {
        final long beginMS = beginDate.getTime();
        final long endMS = endDate.getTime();
        long diff = (beginMS - endMS) / (MILLISECS_PER_MINUTE);

        return (int) diff;
    }

    public static int getUnsignedDiffInDays(final Date beginDate, final Date endDate) {
        return Math.abs(getSignedDiffInDays(beginDate, endDate));
    }

    /**
     * A connection on either Wi-Fi or mobile counts as available. Any exception while asking is
     * logged and treated as no network.
     */
    private boolean isNetAvailable(Context con) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return wifiInfo.isConnected() || mobileInfo.isConnected();
        } catch (Exception e) {
            CCLog.e("Error checking connection", e);
        }
        return false;
    }


    public OnCrossClickListener getOnCrossClickListener() {
        return onCrossClickListener;
    }

    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public OnCrossViewListener getOnCrossViewListener() {
        return onCrossViewListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }


    /**
     * The JSON shape of the cache. The private no-argument constructor lets Gson create it when
     * reading.
     */
    protected static class SavedState {
        List<LinkedAd> ads;
        Date lastDownloadDate;
        Date lastModificationDate;

        private SavedState() {

        }

        private SavedState(List<LinkedAd> ads, Date lastDownloadDate) {
            this.ads = ads;
            this.lastDownloadDate = lastDownloadDate;
        }

        public List<LinkedAd> getAds() {
            return ads;
        }

        public void setAds(List<LinkedAd> ads) {
            this.ads = ads;
        }


        public Date getLastDownloadDate() {
            return lastDownloadDate;
        }

        public void setLastDownloadDate(Date lastDownloadDate) {
            this.lastDownloadDate = lastDownloadDate;
        }

        public Date getLastModificationDate() {
            return lastModificationDate;
        }

        public void setLastModificationDate(Date lastModificationDate) {
            this.lastModificationDate = lastModificationDate;
        }
    }
}
