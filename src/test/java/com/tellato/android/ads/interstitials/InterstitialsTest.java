/*
 * Robolectric tests of the interstitial wrappers for AdMob, AppNext and StartApp and of the native
 * ad container. Each wrapper is driven through show, showWithAction and showEnd, with the main
 * looper idled to deliver the ad SDK's load and close callbacks. The actions counter records how
 * many times a passed action ran, and CCLog message counts show loads and failures. The StartApp
 * part also checks how fifteen native ads are laid out in one or two rows.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.R;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialsTest {
    Activity activity;
    int actions;

    @Before
    public void setUp() {
        // Sets the ads library's debug log level before each test so that the wrappers' CCLog
        // messages are written and can be counted.
        AdsWrapper.setDebugLogLevel(1);
        activity = Robolectric.setupActivity(Activity.class);
        actions = 0;
    }

    /**
     * Runs pending main-looper tasks, which is where ad loads and closes are delivered in these
     * tests.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact matches, so repeated messages count once each.
     */
    static long logged(String message) {
        return ShadowLog.getLogsForTag("CCLog").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void adMobShowsRunsTheActionAfterTheCloseOrAFailedLoadAndReloads() {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("unit");
        AdMobInterstitial adMob = new AdMobInterstitial(ad, activity);
        // nothing loaded yet: false, and another load
        assertFalse(adMob.showWithAction(activity, () -> actions++));
        assertFalse(adMob.show(activity));
        // Two load starts are logged before the looper has run, so no load has finished yet.
        assertEquals(2, logged("Start loadin interstital..."));
        idle();

        // The action does not run on show; it waits until the close arrives on the looper.
        assertTrue(adMob.showWithAction(activity, () -> actions++));
        assertEquals(0, actions);
        idle();
        assertEquals(1, actions);
        assertTrue(ad.isLoaded());
        assertTrue(adMob.show(activity));
        // Showing consumes the loaded ad.
        assertFalse(ad.isLoaded());
        idle();

        assertTrue(adMob.showWithAction(activity, () -> actions++));
        // A load failure after showWithAction runs the action at once, not on the looper, and the
        // following idle does not run it a second time.
        ad.getAdListener().onAdFailedToLoad(3);
        assertEquals(2, actions);
        idle();
        assertEquals(2, actions);
    }

    @Test
    public void adMobFailureReasons() {
        InterstitialAd ad = new InterstitialAd(activity);
        new AdMobInterstitial(ad, activity);
        idle();
        // An ad with no ad unit id fails with the "Invalid request" reason once the looper runs.
        assertEquals(1, logged("Failed to load: onAdFailedToLoad (Invalid request)"));
        String[] reasons = { "Internal error", "Invalid request", "Network Error", "No fill", "" };
        for (int code = 0; code < reasons.length; code++) {
            // Codes 0 to 3 each map to the reason at that index; 99, outside that range, gives an
            // empty reason.
            ad.getAdListener().onAdFailedToLoad(code == 4 ? 99 : code);
            assertTrue(reasons[code], logged("Failed to load: onAdFailedToLoad (" + reasons[code] + ")") > 0);
        }
    }

    @Test
    public void appNextShowsShowsAtTheEndAndRunsTheAction() {
        AppNextInterstitial appNext = new AppNextInterstitial(activity, "placement");
        // A new wrapper is not available until its first load completes on the looper.
        assertFalse(appNext.isAvailable());
        assertFalse(appNext.showWithAction(activity, () -> actions++));
        idle();
        assertTrue(appNext.isAvailable());

        assertTrue(appNext.showWithAction(activity, () -> actions++));
        // Showing clears availability until the next load finishes.
        assertFalse(appNext.isAvailable());
        idle();
        assertEquals(1, actions);
        assertTrue(appNext.show(activity));
        // A second show right after the first fails because no new ad has loaded yet.
        assertFalse(appNext.show(activity));
        idle();
        assertTrue(appNext.isAvailable());
        // showEnd behaves like showWithAction here: the ad is shown, availability clears and the
        // action runs after the close.
        assertTrue(appNext.showEnd(activity, () -> actions++));
        assertFalse(appNext.isAvailable());
        idle();
        assertEquals(2, actions);
        // the next ad was loaded once the last one closed
        assertTrue(appNext.showEnd(activity, () -> actions++));
        // No reward ad is available, so showing one with a null action returns false.
        assertFalse(appNext.isAvailableAdrewards());
        assertFalse(appNext.showAdRewardWithAction(activity, null));
    }

    @Test
    public void startAppShowsAndRendersNativeAdsInOneOrTwoRows() {
        // A StartAppAd that reports a click whenever the ad is shown, so the show path passes
        // through a tap before the ad is hidden.
        StartAppAd tapped = new StartAppAd(activity) {
            @Override
            public boolean showAd(AdDisplayListener listener) {
                boolean shown = super.showAd(listener);
                if (shown && listener != null) {
                    listener.adClicked(this);
                }
                return shown;
            }
        };
        StartAppInterstitial startApp = new StartAppInterstitial(activity, tapped, new StartAppNativeAd(activity));
        assertFalse(startApp.showWithAction(activity, () -> actions++));
        assertFalse(startApp.showEnd(activity, () -> actions++));
        idle();
        assertTrue(startApp.isAvailable());
        // The wrapper's native ad request yields fifteen ads once the looper runs.
        assertEquals(15, startApp.getNativeAds().size());

        // tapped, then hidden: the action runs once, and the next ad is loaded
        assertTrue(startApp.showWithAction(activity, () -> actions++));
        assertFalse(startApp.isAvailable());
        idle();
        assertEquals(1, actions);
        assertTrue(startApp.isAvailable());
        assertTrue(startApp.show(activity));
        assertFalse(startApp.isAvailable());
        idle();
        assertTrue(startApp.showEnd(activity, () -> actions++));
        idle();
        assertEquals(2, actions);
        // A failure reported to the wrapper's listener clears availability.
        startApp.listener.onFailedToReceiveAd(null);
        assertFalse(startApp.isAvailable());

        LinearLayout oneRow = new LinearLayout(activity);
        // HEIGHT_100 puts every native ad into the single row layoutAds.
        startApp.render(activity, oneRow, NativeHeight.HEIGHT_100);
        LinearLayout row = oneRow.findViewById(R.id.layoutAds);
        assertEquals(15, row.getChildCount());
        // Children follow the ads' order, so the second child shows the second ad's title.
        assertEquals("Ad 2", ((TextView) row.getChildAt(1).findViewById(R.id.txtNativeAdTitle)).getText().toString());
        LinearLayout twoRows = new LinearLayout(activity);
        // HEIGHT_400 splits the fifteen ads over two rows, eight in the first and seven in the
        // second.
        startApp.render(activity, twoRows, NativeHeight.HEIGHT_400);
        assertEquals(8, ((LinearLayout) twoRows.findViewById(R.id.layoutAds1)).getChildCount());
        assertEquals(7, ((LinearLayout) twoRows.findViewById(R.id.layoutAds2)).getChildCount());
    }

    @Test
    public void nativeAdContainerPassesImpressionsAndClicksOn() {
        List<String> sent = new ArrayList<>();
        // The overridden details record each call, so the list shows what the container passed on
        // and in which order.
        NativeAdContainer container = new NativeAdContainer(new NativeAdDetails("Ad", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void sendImpression(Context context) {
                sent.add("impression");
            }

            @Override
            public void sendClick(Context context) {
                sent.add("click");
            }
        });
        container.sendImpression(activity);
        container.sendClick(activity);
        assertEquals(Arrays.asList("impression", "click"), sent);
    }
}
