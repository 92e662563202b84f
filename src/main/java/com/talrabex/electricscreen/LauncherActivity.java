/*
 * Shows a launcher screen that lists cross-promotion rows, with buttons that open the system live
 * wallpaper chooser or a separate cross-promo screen. onCreate sets up the CrossPromoLogic
 * singleton and seeds an initial set if none is stored. It may start a download, then binds the
 * stored set's launcher list to the ListView; refreshData rebinds that list later. The
 * BillingProcessor is created last, and its initialization callback runs showAds only when
 * "full_version" is not owned. The lifecycle callbacks forward to AdsWrapper, and onDestroy also
 * releases the billing processor.
 */
package com.talrabex.electricscreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.BannerAdListener;
import com.tellato.android.ads.banner.BannerPosition;
import com.talrabex.electricscreen.cosmicmobile.lw.helpers.AdHelper;
import com.talrabex.electricscreen.crosspromo.CrossPromoActivity;
import com.talrabex.electricscreen.crosspromo.CrossPromoConsts;
import com.talrabex.electricscreen.crosspromo.CrossPromoItem;
import com.talrabex.electricscreen.crosspromo.CrossPromoListViewAdapter;
import com.talrabex.electricscreen.crosspromo.CrossPromoLogic;
import com.talrabex.electricscreen.crosspromo.CrossPromoRefreshable;
import com.talrabex.electricscreen.crosspromo.CrossPromoSet;

import java.util.List;

public class LauncherActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, CrossPromoRefreshable {
    private ListView listView;
    private Button btnSetWallpaper;
    private Button btnViewMyOtherApps;

    /**
     * Holds the list that the current adapter displays, since onItemClick looks rows up by the
     * clicked position; refreshData replaces this list and the adapter together so the two stay
     * aligned.
     */
    private List<CrossPromoItem> rowItems;

    private CrossPromoLogic crossPromoLogic;
    private RelativeLayout rlLauncher;
    private BillingProcessor bp;
    /**
     * Set to true in onBillingInitialized, once the billing processor reports that it is ready.
     */
    private boolean readyToPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);

        listView = (ListView) findViewById(R.id.list);
        btnSetWallpaper = (Button) findViewById(R.id.btnSetWallpaper);
        btnViewMyOtherApps = (Button) findViewById(R.id.btnViewMyOtherApps);

        // crosspromo logic
        String appId = CrossPromoConsts.appId;
        crossPromoLogic = CrossPromoLogic.getInstance();
        // The activity passed in implements CrossPromoRefreshable, whose refreshData rebuilds the
        // list from the stored set.
        crossPromoLogic.initialize(appId, this);
        // With no stored set yet (e.g. on first launch), an initial one is saved so that reading
        // its launcher list below has a set to work on.
        if (crossPromoLogic.getCrossPromoSet() == null) {
            crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial(appId));
        }

        // The list is built right away from whatever set is stored; a download started here does
        // not delay it.
        if (crossPromoLogic.ifDownloadNewData()) {
            // To update cross promo data
            crossPromoLogic.downloadData();
        }

        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        rowItems = crossPromoLogic.getCrossPromoSet().launcher;

        CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this,
                R.layout.custom_list_item, rowItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        btnSetWallpaper.setOnClickListener(this);
        btnViewMyOtherApps.setOnClickListener(this);

        // The billing callbacks come later; ads are started only from onBillingInitialized, never
        // directly from onCreate.
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                Log.d("ElectricScreen", "onProductPurchased: " + productId);

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.d("ElectricScreen", "onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;

                // "full_version" is the product id checked here; if it is owned, showAds is
                // skipped and neither the interstitial nor the banner is loaded.
                if (!bp.isPurchased("full_version")) {
                    showAds();
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.d("ElectricScreen", "onPurchaseHistoryRestored");
                for (String sku : bp.listOwnedProducts())
                    Log.d("ElectricScreen", "Owned Managed Product: " + sku);

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {

        // Rows whose url is null or empty do nothing on click; any other url is opened with
        // ACTION_VIEW.
        if (rowItems.get(position).url != null
                && rowItems.get(position).url.length() > 0) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(rowItems.get(position).url));
            startActivity(browserIntent);
        }
    }

    private void showLiveWallpapers() {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        startActivity(intent);
    }

    private void viewMyOtherApps() {
        Intent crossPromoIntent = new Intent(LauncherActivity.this,
                CrossPromoActivity.class);
        startActivity(crossPromoIntent);
    }

    @Override
    public void refreshData() {
        // A new adapter is built over the new list so the positions used in onItemClick match what
        // is shown.
        rowItems = crossPromoLogic.getCrossPromoSet().launcher;
        CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this,
                R.layout.custom_list_item, rowItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and the view id selects the action.
        switch (v.getId()) {
            case R.id.btnSetWallpaper:
                showLiveWallpapers();
                break;

            case R.id.btnViewMyOtherApps:
                viewMyOtherApps();
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // The ad calls run before super in onStop, onPause and onDestroy, and after super in
        // onStart and onResume.
        AdsWrapper.onStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        AdsWrapper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsWrapper.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdsWrapper.onStart(this);
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }

        AdsWrapper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first; only results it does not handle reach
        // super.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * AdHelper.initAds can keep the calling thread waiting, through up to six 200 ms sleeps (about
     * 1.2 s), before it returns.
     */
    private void showAds() {
        // initialize ads
        AdHelper.initAds(this);
        rlLauncher = (RelativeLayout) findViewById(R.id.rlLauncher);

        // The banner is requested only inside the interstitial's startAction callback, so it loads
        // after the interstitial step and not in parallel.
        AdsWrapper.loadInterstitialWithAction(LauncherActivity.this, new ActionAdListener() {
            @Override
            public void startAction() {
                AdsWrapper.loadBanner(LauncherActivity.this, rlLauncher,
                        BannerPosition.BANNER_TOP, new BannerAdListener() {
                            @Override
                            public void onAdLoaded() {
                            }
                        });
            }
        });
    }
}
