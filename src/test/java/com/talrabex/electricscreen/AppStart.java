/*
 * Runs the app's start end to end under Robolectric: the launcher activity against a local promo
 * server, then the wallpaper engine. PlayBillingService is bound and the shadow MediaPlayer is
 * given media info before anything starts. The launcher part waits until the cross-promo set is
 * downloaded, saves a screenshot and prints the listed titles. The wallpaper part waits until the
 * first run has prepared the frames, touches the screen centre and saves the last drawn frame.
 */
package com.talrabex.electricscreen;

import android.app.Application;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrabex.electricscreen.crosspromo.CrossPromoConsts;
import com.talrabex.electricscreen.crosspromo.CrossPromoLogic;
import com.talrabex.electricscreen.crosspromo.CrossPromoSet;
import com.talrabex.electricscreen.host.PlayBillingService;
import com.talrabex.electricscreen.host.PromoServer;
import com.talrabex.electricscreen.host.ShadowSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: what Android does for a user who opens the app and sets the wallpaper, with the
 * stand-ins of stubs/ for Google Play billing, the promo server and the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSurfaceHolder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayBillingService.bind(app);
        // Gives every data source 1000 ms of media, so the engine's sound players can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // the promo server serves this build's starting set as the downloaded one
        try (PromoServer server = Host.promoServer()) {
            // Serves the set that CrossPromoSet.initial builds under this app's data.json path, so
            // the download has a parsable body.
            Host.serve(server, CrossPromoConsts.appId + "/data.json", new Gson().toJson(CrossPromoSet.initial(CrossPromoConsts.appId)));

            ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
            // Waits up to 5000 ms for the download to set downloadDate. The next call's condition
            // never holds, so it runs the full 1500 ms for the list to fill.
            Host.settle(() -> CrossPromoLogic.getInstance().getCrossPromoSet().downloadDate != null, 5000);
            Host.settle(() -> false, 1500);
            ListView list = launcher.get().findViewById(R.id.list);
            Host.save(Host.draw(launcher.get().getWindow().getDecorView(), 720, 1280), "launcher.png");
            List<String> rows = new ArrayList<>();
            // Reads only the rows laid out as children, so the count is the rows on screen, not
            // every adapter item.
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
            System.out.println("launcher lists " + rows.size() + " rows: " + rows + " (set downloaded "
                    + CrossPromoLogic.getInstance().getCrossPromoSet().downloadDate + ")");
            // Pausing and stopping the activity inside the try means it stops before the server is
            // closed.
            launcher.pause().stop();
        }

        // Reset here so that posted and screen hold only the wallpaper's drawing, not the
        // launcher's.
        ShadowSurfaceHolder.reset();
        WallpaperService.Engine engine = Robolectric.setupService(ElectricScreenWallpaperService.class).onCreateEngine();
        // A 720x1280 px surface matches the configured 360x640 dp screen at xhdpi, which is twice
        // the density.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 720, 1280);
        engine.onVisibilityChanged(true);
        // The engine clears firstrun once its frames are prepared, and up to 60 s are allowed for
        // that.
        Host.settle(() -> !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstrun", true), 60000);
        Host.settle(() -> false, 1000);
        // A press at the centre of the 720x1280 surface; the 200 ms that follow let a frame with
        // its lightning be drawn.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
        Host.settle(() -> false, 200);
        Host.save(ShadowSurfaceHolder.screen, "wallpaper.png");
        System.out.println("wallpaper drew " + ShadowSurfaceHolder.posted + " frames, the last with a touch's lightning");
    }
}
