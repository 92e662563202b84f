/*
 * Robolectric tests of the launcher's ads and billing, each in a fresh process and with a test
 * billing service bound before the activity starts. The unpaid path is followed through the CCLog
 * messages of the ads wrapper: interstitial step, banner placement and load, then each lifecycle
 * call passed on. Owning the full version is set up on the billing service and must leave the ads
 * wrapper uninitialised. The tag manager wrapper is checked once with its container loaded and
 * once with background tasks never run.
 */
package com.talrabex.electricscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.talrabex.electricscreen.cosmicmobile.lw.helpers.AdHelper;
import com.talrabex.electricscreen.cosmicmobile.lw.helpers.TagManagerWrapper;
import com.talrabex.electricscreen.host.PlayBillingService;
import com.tellato.android.ads.AdsWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherAdsTest {
    final Application app = RuntimeEnvironment.getApplication();
    PlayBillingService billing;
    @Rule
    public final Host.FreshProcess fresh = new Host.FreshProcess();

    @Before
    public void setUp() throws Exception {
        // Bound before each test so the activity's billing connection reaches this service; tests
        // mark products as owned through it before starting the activity.
        billing = PlayBillingService.bind(app);
    }

    /**
     * Looks only at direct children of rlLauncher and returns the first AdView, or null while no
     * banner has been added.
     */
    static AdView banner(Activity activity) {
        RelativeLayout layout = activity.findViewById(R.id.rlLauncher);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                return (AdView) layout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Matches whole messages against the log lines Robolectric captured for the tag.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * readyToPurchase is private, so it is read by reflection; the field name must follow any
     * rename in the activity.
     */
    static boolean billingReady(LauncherActivity activity) throws Exception {
        Field ready = LauncherActivity.class.getDeclaredField("readyToPurchase");
        ready.setAccessible(true);
        return ready.getBoolean(activity);
    }

    @Test
    public void unpaidLauncherGetsTheInterstitialStepThenTheBannerAndPassesItsLifecycleOn() throws Exception {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The banner is added only after the ads set-up finishes in the background, hence the wait
        // of up to ten seconds.
        assertTrue(Host.settle(() -> banner(launcher.get()) != null, 10000));
        assertTrue(AdsWrapper.isInitilized());
        assertTrue(logged("CCLog", "AdsWrapper no interstitial available"));
        AdView banner = banner(launcher.get());
        // The banner must sit at the top of the launcher layout.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertTrue(Host.settle(() -> logged("CCLog", "AdsWrapper banner loaded"), 2000));

        // Each lifecycle step of the controller must reach the ads wrapper, shown by one log line
        // per call.
        launcher.pause();
        assertTrue(logged("CCLog", "AdsWrapper onPause banner"));
        launcher.resume();
        assertTrue(logged("CCLog", "AdsWrapper onResume banner"));
        launcher.pause().stop();
        assertTrue(logged("CCLog", "AdsWrapper onStop"));
        launcher.start();
        assertTrue(logged("CCLog", "AdsWrapper onStart"));

        // an activity result goes to billing first
        launcher.get().onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // The billing error is logged with the response code taken from the intent's RESPONSE_CODE
        // extra, here 1.
        assertTrue(logged("ElectricScreen", "onBillingError: 1"));

        launcher.stop().destroy();
        // Destroying the activity must detach the banner from its layout.
        assertNull(banner.getParent());
        // Destroy must release the billing connection, leaving one unbound connection on the
        // application.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void ownerOfTheFullVersionGetsNoAds() throws Exception {
        billing.own("full_version");
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(Host.settle(() -> {
            try {
                return billingReady(activity);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        // Runs the looper a further 500 ms so any late ads set-up would have happened before
        // asserting there is none.
        Host.settle(() -> false, 500);

        assertFalse(AdsWrapper.isInitilized());
        assertNull(banner(activity));
    }

    @Test
    public void tagManagerWrapperAnswersTheContainerOnceItIsLoaded() {
        // Before any container is loaded, macro lookups return null.
        assertNull(TagManagerWrapper.getMacroStringValue("admob_banner_id"));
        assertNull(TagManagerWrapper.getMacroLongValue("startapp_id"));

        AdHelper.initTagManagerAsync(app);
        // The loaded container answers at once after initTagManagerAsync returns, with string,
        // long and double forms of its macros.
        assertEquals("ca-app-pub-0000000000000000/2222222222", TagManagerWrapper.getMacroStringValue("admob_banner_id"));
        assertEquals(Long.valueOf(200000000L), TagManagerWrapper.getMacroLongValue("startapp_id"));
        assertEquals(200000000d, TagManagerWrapper.getMacroDoubleValue("startapp_id"), 0);
        // An unknown macro reads as false rather than failing.
        assertFalse(TagManagerWrapper.getMacroBooleanValue("no_such_macro"));
        assertTrue(TagManagerWrapper.getLastRefreshTime() > 0);
    }

    @Test
    public void noContainerInTimeLeavesTheAdsUninitialised() {
        // A no-op executor drops every AsyncTask, so the container load never runs and the ads
        // set-up finds no container.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        AdHelper.initAds(Robolectric.setupActivity(Activity.class));

        assertNull(TagManagerWrapper.getContainerHolder());
        assertFalse(AdsWrapper.isInitilized());
    }
}
