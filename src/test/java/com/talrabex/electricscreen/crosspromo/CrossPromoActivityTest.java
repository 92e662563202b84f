/*
 * Robolectric tests of the cross-promotion wall and of CrossPromoLogic's storage rules, each in a
 * fresh process. The wall test lists the initial set's wall items, taps one and closes the screen.
 * The storage tests initialize the logic with the application, save sets with chosen download
 * dates, and check when a new download is due and what refreshSet does when the stored file is
 * gone or unreadable.
 */
package com.talrabex.electricscreen.crosspromo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.talrabex.electricscreen.Host;
import com.talrabex.electricscreen.LauncherActivityTest;
import com.talrabex.electricscreen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoActivityTest {
    @Rule
    public final Host.FreshProcess fresh = new Host.FreshProcess();
    @Test
    public void listsTheWallItemsOpensATappedOneAndCloses() {
        CrossPromoActivity activity = Robolectric.setupActivity(CrossPromoActivity.class);
        ListView list = activity.getListView();

        // The order of the initial set's wall items as the list shows them from the top.
        assertEquals(Arrays.asList("Electric screen", "Angry Monkey", "Fire Explosion", "Fire Clock", "Galaxy and Space",
                "Fluffy Ball", "Birds"), LauncherActivityTest.titles(list));
        // The fourth row is Fire Clock; tapping it opens its url with ACTION_VIEW.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fireclock", opened.getDataString());
        // The close button must finish the activity.
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadIsDueWithNoSetNoDateOrOverADay() {
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        logic.initialize(CrossPromoConsts.appId, RuntimeEnvironment.getApplication());
        // Nothing has been saved yet, so a download is due.
        assertTrue(logic.ifDownloadNewData());
        CrossPromoSet set = CrossPromoSet.initial(CrossPromoConsts.appId);
        logic.saveCrossPromoSet(set);
        // A saved set whose downloadDate is null still makes a download due.
        assertTrue(logic.ifDownloadNewData());

        set.downloadDate = new Date(System.currentTimeMillis() - 86400000L);
        logic.saveCrossPromoSet(set);
        // Exactly one day old (86400000 ms) is not yet due; one second older, below, is.
        assertFalse(logic.ifDownloadNewData());
        set.downloadDate = new Date(System.currentTimeMillis() - 86401000L);
        logic.saveCrossPromoSet(set);
        assertTrue(logic.ifDownloadNewData());
    }

    @Test
    public void refreshKeepsTheLoadedSetWhenTheFileIsMissingOrUnreadable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        logic.initialize(CrossPromoConsts.appId, app);
        logic.saveCrossPromoSet(CrossPromoSet.initial(CrossPromoConsts.appId));
        CrossPromoSet loaded = logic.getCrossPromoSet();

        // With the stored file deleted, refreshSet reports false and keeps the same set object in
        // memory.
        app.deleteFile(CrossPromoConsts.dataFilename);
        assertFalse(logic.refreshSet());
        assertSame(loaded, logic.getCrossPromoSet());
        // Bytes that do not parse as a set are treated like a missing file: false, and the loaded
        // set is kept.
        try (FileOutputStream out = app.openFileOutput(CrossPromoConsts.dataFilename, Context.MODE_PRIVATE)) {
            out.write("not a set".getBytes());
        }
        assertFalse(logic.refreshSet());
        assertSame(loaded, logic.getCrossPromoSet());
    }
}
