package com.talrabex.electricscreen;

import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.electricscreen.crosspromo.CrossPromoConsts;
import com.talrabex.electricscreen.host.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private PromoServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        root = Files.createTempDirectory("promo").toFile();
        server = new PromoServer(root);
        CrossPromoConsts.endpointUrl = server.url();
    }

    @After
    public void tearDown() {
        server.close();
    }

    static List<String> titles(ListView list) {
        Host.draw(list, 720, 1280);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheFiveLauncherItemsOfTheInitialSet() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        assertEquals(Arrays.asList("Angry Monkey", "Fire Explosion", "Electric screen", "Galaxy and Space", "Fluffy Ball"),
                titles(activity.findViewById(R.id.list)));
    }
}
