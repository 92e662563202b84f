/*
 * Runs DownloadAdsTask and AdAdapter under Robolectric against a local PromoServer. setUp fills
 * the server with a metadata answer, a promotions answer holding one app, and that app's image.
 * Listeners from listening() and the count callback append lines to heard, so tests can check
 * which events came and in what order. requests() and clickReported() read the server's request
 * log. Tests drive the task into a ListView or a PreferenceCategory, or call doInBackground()
 * directly to check the cache rules.
 */
package com.tellato.android.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.electricscreen.Host;
import com.talrabex.electricscreen.SettingsActivity;
import com.talrabex.electricscreen.host.PromoServer;
import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.CrossPromoConst.AdLocations;
import com.tellato.android.crosspromo.domain.LinkedAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAdsTaskTest {
    /**
     * JSON members shared by both answers; key-1 is later expected in the click report.
     */
    static final String PROMOTED = "\"lastModificationDate\":\"2026-12-01T10:00:00.000Z\",\"keyString\":\"key-1\"";
    @Rule
    public final Host.FreshProcess fresh = new Host.FreshProcess();
    PromoServer server;
    Activity activity;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = fresh.server;
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // Same shape as CrossPromotionsAPI's paths: the kind, then the package name as project id,
        // then the location.
        String api = "api/%s/" + activity.getPackageName() + "/launcher";
        Host.serve(server, String.format(api, "metadata"), "{" + PROMOTED + "}");
        Host.serve(server, String.format(api, "promotions"), "{" + PROMOTED + ",\"appPromotions\":[{\"sequenceNo\":7,"
                + "\"adViewEventId\":\"v7\",\"adClickEventId\":\"c7\",\"app\":{\"previewImageURL\":\"" + server.url()
                + "/birds.png\",\"appDownloadURL\":\"https://example.com/storm\",\"title\":\"Storm Birds\",\"name\":\"storm\"}}]}");
        // Without this copy the image URL gets a 404, since the server only serves files found
        // under its root.
        Files.copy(Paths.get("src/main/res/drawable/birds.png"), server.root.toPath().resolve("birds.png"));
    }

    DownloadAdsTask listening(DownloadAdsTask task) {
        task.setOnCrossClickListener(ad -> heard.add("click " + ad.getTitle()));
        task.setOnCrossViewListener(ad -> heard.add("view " + ad.getTitle()));
        return task;
    }

    long requests(String kind) {
        return server.requests.stream().filter(request -> request.contains("/" + kind + "/")).count();
    }

    boolean clickReported(String eventId) {
        // Matches a POST to the event path whose body holds the given fragment.
        return server.requests.stream().anyMatch(request -> request.startsWith("POST /api/event") && request.contains(eventId));
    }

    @Test
    public void downloadsIntoAListWhoseTapOpensTheLinkAndReportsTheClick() throws Exception {
        ListView list = new ListView(activity);
        listening(new DownloadAdsTask(list, activity, AdLocations.launcher, Typeface.MONOSPACE)).execute();
        assertTrue(Host.settle(() -> list.getAdapter() != null, 5000));
        Host.draw(list, 720, 1280);
        // Two drawings, yet only one view event is expected below.
        Host.draw(list, 720, 1280);

        TextView title = list.getChildAt(0).findViewById(R.id.textViewAdTitle);
        assertEquals("Storm Birds", title.getText().toString());
        // The typeface given to the constructor reaches the row's title.
        assertEquals(Typeface.MONOSPACE, title.getTypeface());
        ImageView icon = list.getChildAt(0).findViewById(R.id.imageAdIcon);
        // The icon loads later, so the test waits until a known pixel of the downloaded image
        // shows.
        assertTrue(Host.settle(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(48, 48) == 0xFF00897B, 5000));
        assertEquals(List.of("view Storm Birds"), heard);

        list.performItemClick(list.getChildAt(0), 0, 7);
        assertEquals("click Storm Birds", heard.get(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/storm", opened.getDataString());
        // The click report carries the promotion's click event id and the keyString from PROMOTED.
        assertTrue(Host.settle(() -> clickReported("\"eventId\":\"c7\""), 5000));
        assertTrue(clickReported("\"keyString\":\"key-1\""));

        // cached under five minutes: used as it is, and counted
        List<LinkedAd> cached = new DownloadAdsTask(activity, AdLocations.launcher, count -> heard.add("loaded " + count)).doInBackground();
        assertEquals("Storm Birds", cached.get(0).getTitle());
        assertEquals("loaded 1", heard.get(2));
        // One metadata request in all, across the download and this read.
        assertEquals(1, requests("metadata"));
    }

    @Test
    public void aRowReusedForABundledAdKeepsItsIconWhenTheEarlierLoadEnds() throws Exception {
        // The second ad has no image URL but a bundled drawable.
        AdAdapter adapter = new AdAdapter(activity, List.of(
                new LinkedAd(1, server.url() + "/birds.png", "https://example.com/storm", "Storm Birds", null, "storm", "v", "c", "k", "p"),
                new LinkedAd(2, null, "https://example.com/monkey", "Monkey", R.drawable.angry_monkey, "monkey", "v", "c", "k", "p")));
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        // The row made for position 0, its image load still running, is reused for the bundled ad.
        adapter.getView(1, row, list);
        // The condition is never true, so this waits the full 2000 ms for that load to end.
        Host.settle(() -> false, 2000);

        ImageView icon = row.findViewById(R.id.imageAdIcon);
        // The late download must not replace the bundled icon.
        assertNotEquals(0xFF00897B, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(48, 48));
    }

    @Test
    public void aCacheOverFiveMinutesIsRefetchedOnlyWhenTheServiceChanged() {
        DownloadAdsTask task = new DownloadAdsTask(activity, AdLocations.launcher, count -> heard.add("loaded " + count));
        List<LinkedAd> old = List.of(new LinkedAd(1, null, "https://example.com/old", "Old", null, "old", "v", "c", "k", "p"));
        // Ten minutes: past the five-minute limit.
        Date tenMinutesAgo = new Date(System.currentTimeMillis() - 600000);

        task.serialiseAds(old, tenMinutesAgo, new Date(1796119200000L));
        // With this service date, the stale cache is returned after only the metadata check, and
        // promotions are not fetched.
        assertEquals("Old", task.doInBackground().get(0).getTitle());
        assertEquals(1, requests("metadata"));
        assertEquals(0, requests("promotions"));

        task.serialiseAds(old, tenMinutesAgo, new Date(1796119199000L));
        // A service date one second earlier makes the same cache get refetched.
        assertEquals("Storm Birds", task.doInBackground().get(0).getTitle());
        assertEquals(1, requests("promotions"));
        // Each doInBackground() call reports its one ad to the count callback.
        assertEquals(List.of("loaded 1", "loaded 1"), heard);
        // The fetched list replaced the cache.
        assertEquals("Storm Birds", task.loadLocalAds().get(0).getTitle());
    }

    @Test
    public void offlineGivesTheBundledAdsIntoAPreferenceCategory() throws Exception {
        // Removes the mobile network's info so the task takes itself as offline, and the server
        // receives no request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SettingsActivity settings = (SettingsActivity) activity;
        PreferenceCategory category = new PreferenceCategory(settings);
        settings.getPreferenceScreen().addPreference(category);
        listening(new DownloadAdsTask(category, activity, AdLocations.settings)).execute();
        assertTrue(Host.settle(() -> category.getPreferenceCount() == 3, 5000));
        assertEquals(0, server.requests.size());

        assertEquals("Angry Monkey", category.getPreference(0).getTitle().toString());
        ListView rows = settings.getListView();
        Host.draw(rows, 720, 1280);
        Host.draw(rows, 720, 1280);
        assertEquals(List.of("view Angry Monkey", "view Fire Explosion", "view Galaxy and Space"), heard);
        // Position 6 of the settings list, which also holds the screen's other preferences, is the
        // second bundled ad.
        rows.performItemClick(null, 6, 6);
        assertEquals("click Fire Explosion", heard.get(3));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.firefree",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The click is posted even on the offline path.
        assertTrue(Host.settle(() -> clickReported("crosspromo_firefree_click"), 5000));
    }

    @Test
    public void localAdsAreTheCacheOrNoneAndABrokenEntryIsRemoved() {
        DownloadAdsTask task = new DownloadAdsTask(activity, AdLocations.wall);
        // No cached entry for this location gives an empty list.
        assertTrue(task.loadLocalAds().isEmpty());
        // Cache entries live in CROSSPROMO_STATE under the location name; this one is not valid
        // JSON.
        activity.getSharedPreferences("CROSSPROMO_STATE", 0).edit().putString("wall", "{not json").commit();
        assertTrue(task.loadLocalAds().isEmpty());
        // Reading the broken entry also deleted it.
        assertNull(activity.getSharedPreferences("CROSSPROMO_STATE", 0).getString("wall", null));
    }

    @Test
    public void dateDifferences() {
        Date now = new Date();
        // Minutes are whole and truncated, so 59 s gives 0 and 61 s gives 1; the sign follows the
        // first date minus the second.
        assertEquals(0, DownloadAdsTask.getSignedDiffInMinutes(now, new Date(now.getTime() - 59000)));
        assertEquals(1, DownloadAdsTask.getSignedDiffInMinutes(now, new Date(now.getTime() - 61000)));
        assertEquals(-1, DownloadAdsTask.getSignedDiffInMinutes(new Date(now.getTime() - 61000), now));

        // Date(int, ...) takes the year less 1900 and a zero-based month; these two dates are two
        // hours apart across midnight.
        Date lateEvening = new Date(126, 11, 1, 23, 0);
        Date earlyMorning = new Date(126, 11, 2, 1, 0);
        // Days count calendar dates, not elapsed time, so two hours over midnight make one day.
        assertEquals(1, DownloadAdsTask.getSignedDiffInDays(lateEvening, earlyMorning));
        assertEquals(-1, DownloadAdsTask.getSignedDiffInDays(earlyMorning, lateEvening));
        assertEquals(1, DownloadAdsTask.getUnsignedDiffInDays(earlyMorning, lateEvening));
        assertEquals(0, DownloadAdsTask.getSignedDiffInDays(new Date(126, 11, 1, 1, 0), lateEvening));
    }
}
