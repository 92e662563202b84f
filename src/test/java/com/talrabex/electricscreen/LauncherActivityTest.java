/*
 * Robolectric tests of the launcher screen's cross-promotion list and its buttons, each started as
 * in a new process with its own promo server through the FreshProcess rule. A test either serves
 * nothing, so the app's download of DATA fails, or stores a set through CrossPromoLogic before the
 * activity starts, or serves a replacement set and makes the stored one stale. The main looper is
 * driven with Host.settle so that downloads and image loads finish before the list is read. The
 * titles and icon helpers are shared with the cross-promo activity's tests.
 */
package com.talrabex.electricscreen;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.electricscreen.crosspromo.CrossPromoActivity;
import com.talrabex.electricscreen.crosspromo.CrossPromoConsts;
import com.talrabex.electricscreen.crosspromo.CrossPromoItem;
import com.talrabex.electricscreen.crosspromo.CrossPromoLogic;
import com.talrabex.electricscreen.crosspromo.CrossPromoSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {
    /**
     * Path the app requests from the promo server, "/" + appId + "/data.json"; served only by
     * tests that write a file there.
     */
    static final String DATA = "/" + CrossPromoConsts.appId + "/data.json";
    @Rule
    public final Host.FreshProcess fresh = new Host.FreshProcess();
    /**
     * Lays the list out at 720x1280 first, because a ListView creates no child rows until it is
     * measured and laid out; only rows that fit that height are read, in order from the top.
     */
    public static List<String> titles(ListView list) {
        Host.draw(list, 720, 1280);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * The row index is a child index, which matches the adapter position only while the list is
     * scrolled to its top, as it is after titles.
     */
    static ImageView icon(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.icon);
    }

    /** A stored set, as an earlier download leaves it. */
    static void store(Date date, CrossPromoItem... launcher) {
        // Starts from the initial set and replaces its launcher items and download date, so every
        // other part of the set stays as the initial one.
        CrossPromoSet set = CrossPromoSet.initial(CrossPromoConsts.appId);
        set.downloadDate = date;
        set.launcher = new ArrayList<>(Arrays.asList(launcher));
        // initialize runs before the save so the logic has the app id and the application; the
        // activity started afterwards lists this set in place of the initial one.
        CrossPromoLogic.getInstance().initialize(CrossPromoConsts.appId, RuntimeEnvironment.getApplication());
        CrossPromoLogic.getInstance().saveCrossPromoSet(set);
    }

    @Test
    public void firstStartListsTheInitialLauncherItemsAndKeepsThemWhenTheDownloadFails() throws Exception {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        // The trailing space in "GET " + DATA + " " makes the request line match this exact path,
        // not a longer one that starts with it.
        assertTrue(Host.settle(() -> fresh.server.requests.contains("GET " + DATA + " "), 5000));
        // A condition that never holds makes settle run the full 300 ms, so the failed download's
        // callbacks finish before the list is checked.
        Host.settle(() -> false, 300);

        ListView list = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("Angry Monkey", "Fire Explosion", "Electric screen", "Galaxy and Space", "Fluffy Ball"),
                titles(list));
        for (int row = 0; row < 5; row++) {
            assertNotNull(icon(list, row).getDrawable());
        }
        // Only a successful download stamps the set, so after the failure the date stays null.
        assertNull(CrossPromoLogic.getInstance().getCrossPromoSet().downloadDate);
    }

    @Test
    public void tappingARowOpensItsUrlUnlessItHasNone() {
        store(new Date(), new CrossPromoItem(null, R.drawable.birds, "Birds", "https://example.com/birds"),
                new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", ""));
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        ListView list = activity.findViewById(R.id.list);
        titles(list);

        // performItemClick takes the row view, its position and its id; here all point at the
        // first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/birds", opened.getDataString());
        // The second item's url is empty, so this tap starts nothing and no intent is queued.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheWallpaperChooserAndTheOtherApps() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        activity.findViewById(R.id.btnSetWallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btnViewMyOtherApps).performClick();
        assertEquals(CrossPromoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleSetIsDownloadedStampedStoredAndListed() throws Exception {
        // The served item's ico_url points at this copy, so the icon is fetched from the promo
        // server.
        Files.copy(Paths.get("src/main/res/drawable/birds.png"), fresh.server.root.toPath().resolve("birds.png"));
        Host.serve(fresh.server, DATA, "{\"appId\":\"wp-electric\",\"launcher\":[{\"ico_url\":\"" + fresh.server.url()
                + "/birds.png\",\"title\":\"Storm Birds\",\"url\":\"https://example.com/storm\"}],\"settings\":[],\"wall\":[]}");
        // One day plus one second ago (86400000 + 1000 ms), just past the point where a download
        // becomes due, so the start triggers a new download.
        store(new Date(System.currentTimeMillis() - 86401000L), new CrossPromoItem(null, R.drawable.birds, "Birds", "x"));
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        ListView list = activity.findViewById(R.id.list);

        // The served set has an empty wall while the stored one, built from the initial set, keeps
        // its wall items, so an empty wall shows the downloaded set has replaced it.
        assertTrue(Host.settle(() -> CrossPromoLogic.getInstance().getCrossPromoSet().wall.isEmpty(), 5000));
        assertEquals(Arrays.asList("Storm Birds"), titles(list));
        // the icon loaded from its url, in place of the hourglass
        assertTrue(Host.settle(() -> {
            // Polls the shown drawable's centre pixel until it equals the expected colour,
            // retrying for up to five seconds.
            Bitmap shown = ((BitmapDrawable) icon(list, 0).getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xFF00897B;
        }, 5000));
        assertNotNull(CrossPromoLogic.getInstance().getCrossPromoSet().downloadDate);
        // what was stored is what a later start reads
        CrossPromoLogic.getInstance().getCrossPromoSet().launcher.clear();
        // The in-memory launcher list was just cleared, so finding the title again proves
        // refreshSet read it back from the stored file.
        assertTrue(CrossPromoLogic.getInstance().refreshSet());
        assertEquals("Storm Birds", CrossPromoLogic.getInstance().getCrossPromoSet().launcher.get(0).title);
    }
}
