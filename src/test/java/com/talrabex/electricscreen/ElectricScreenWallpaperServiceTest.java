/*
 * Tests the wallpaper engine through its own surface: preparing frames on the first run, the
 * animation of each background, touch effects, hiding and showing, and the settings screen. show()
 * rebuilds the engine the way Android does. nextFrame advances the main looper until
 * ShadowSurfaceHolder.posted grows, and pixel reads the last drawn screen. Preferences written
 * through prefs persist across show() calls within a test, so each show picks up the settings
 * written before it. Tests that need prepared frames call prepare first.
 */
package com.talrabex.electricscreen;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.talrabex.electricscreen.host.ShadowSurfaceHolder;
import com.talrabex.electricscreen.scaleandcrop.ScaleAndCropConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the pixel assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSurfaceHolder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElectricScreenWallpaperServiceTest {
    /**
     * Backdrop colour of the first background. firstFrame treats any other pixel in column 360 as
     * the frame's glow.
     */
    static final int FIRST_BACKDROP = 0xFF0A0A2A;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the engine reads, so a write here takes effect at the next
     * show().
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * The engine created by the latest show().
     */
    WallpaperService.Engine engine;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowSurfaceHolder.reset();
    }

    /**
     * The engine as Android makes it: created by the service, given its surface, then shown; the
     * one shown before is hidden, its drawings cleared.
     */
    WallpaperService.Engine show() {
        if (engine != null) {
            // Hiding the previous engine stops its drawing, so only the new engine posts frames.
            engine.onVisibilityChanged(false);
        }
        // Resets the frame count after the hide, so posted counts only the new engine's frames.
        setUp();
        engine = Robolectric.setupService(ElectricScreenWallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 720, 1280);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** A first run, until its frames are prepared. */
    void prepare() throws Exception {
        show();
        assertTrue(Host.settle(() -> !prefs.getBoolean("firstrun", true), 60000));
    }

    /** Runs the main looper until the next frame is posted; gives the time it took in ms. */
    static int nextFrame() {
        int before = ShadowSurfaceHolder.posted;
        int ms = 0;
        // Steps 1 ms at a time, so the result is the delay to the next frame in ms. For example,
        // the first background posts within 120 ms. If no frame arrives, it gives up and returns
        // 5000.
        while (ShadowSurfaceHolder.posted == before && ms < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            ms++;
        }
        return ms;
    }

    static int pixel(int x, int y) {
        return ShadowSurfaceHolder.screen.getPixel(x, y);
    }

    /** First background: the glow of frame f has red 60 + 30f. */
    static int firstFrame() {
        // Scans column 360 from the top for the first pixel that is not backdrop. For example, red
        // 150 gives (150 - 60) / 30 = 3. A column that is all backdrop gives 0.
        for (int y = 0; y < 1280; y++) {
            if (pixel(360, y) != FIRST_BACKDROP) {
                return (Color.red(pixel(360, y)) - 60) / 30;
            }
        }
        return 0;
    }

    /** Middle row of all that differs from the backdrop (640 for each unmoved frame). */
    static int shapeMiddle(int backdrop) {
        int top = -1, bottom = -1;
        for (int y = 0; y < 1280; y++) {
            // Samples every 4th column and stops a row at its first hit. top keeps the first row
            // found and bottom the last; a frame with nothing drawn leaves both at -1 and returns
            // -1.
            for (int x = 0; x < 720; x += 4) {
                if (pixel(x, y) != backdrop) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        return (top + bottom) / 2;
    }

    static Object field(Object engine, String name) throws Exception {
        // getDeclaredField sees only fields declared on the engine's own class, not inherited
        // ones.
        Field field = engine.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(engine);
    }

    void settings(String background, String color) {
        // commit writes synchronously, so the next show() reads the new values.
        prefs.edit().putString("background", background).putString("bckcolor", color).commit();
    }

    @Test
    public void firstRunPreparesEveryFrameForTheScreenThenAnimates() throws Exception {
        show();
        // the worker only publishes its progress, which is drawn on the main thread
        for (int i = 0; i < 600 && !Arrays.asList(app.fileList()).containsAll(ScaleAndCropConsts.filesToScaleAndCrop); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, ShadowSurfaceHolder.posted);
        assertTrue(Host.settle(() -> !prefs.getBoolean("firstrun", true), 60000));

        assertTrue(Arrays.asList(app.fileList()).containsAll(ScaleAndCropConsts.filesToScaleAndCrop));
        // an overlay smaller than 800x1280 is scaled in proportion, not cropped
        Bitmap frame = BitmapFactory.decodeStream(app.openFileInput("anim4_klatka3.png"));
        assertEquals(300, frame.getWidth());
        assertEquals(480, frame.getHeight());
        frame = BitmapFactory.decodeStream(app.openFileInput("anim10_klatka12.jpg"));
        // The full-screen jpg frame comes out at the 720x1280 surface size.
        assertEquals(720, frame.getWidth());
        assertEquals(1280, frame.getHeight());
        // the percentage was drawn for each file, then the animation
        int progressAndFirst = ShadowSurfaceHolder.posted;
        assertTrue(progressAndFirst > ScaleAndCropConsts.filesToScaleAndCrop.size());
        nextFrame();
        assertTrue(firstFrame() > 0);

        // a later engine draws at once from the prepared frames
        show();
        // One idle is enough for the later engine: it posts exactly one frame, and that frame is
        // frame 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowSurfaceHolder.posted);
        assertEquals(1, firstFrame());
    }

    @Test
    public void aFrameThatCannotBeWrittenIsReportedAndLeavesTheFirstRunToDo() throws Exception {
        // A directory at the frame's path makes writing that file fail.
        new File(app.getFilesDir(), "anim1_klatka1.png/kept").mkdirs();
        show();
        assertTrue(Host.settle(() -> ShadowToast.shownToastCount() > 0, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("anim1_klatka1.png"));
        assertTrue(prefs.getBoolean("firstrun", true));
    }

    @Test
    public void eachBackgroundAnimatesItsFrames() throws Exception {
        prepare();

        // Seven frames cover the six-frame cycle plus one, so seen[6] should wrap back to seen[0].
        int[] seen = new int[7];
        show();
        for (int i = 0; i < seen.length; i++) {
            // 120 ms is the first background's per-frame delay in Consts.frameAnimationTimes.
            assertTrue(nextFrame() <= 120);
            seen[i] = firstFrame();
        }
        // Frame numbers run 1 to 6 and wrap: after 6 comes 6 % 6 + 1 = 1.
        assertEquals(seen[0] % 6 + 1, seen[1]);
        assertEquals(seen[0], seen[6]);
        assertEquals(6, Arrays.stream(seen).distinct().count());

        // second: over the backdrop, sliding down a 48th of the screen each frame
        settings("second", "darkgreen");
        show();
        int darkGreen = Color.rgb(0, 46, 8);
        nextFrame();
        assertEquals(darkGreen, pixel(5, 5));
        int middle = shapeMiddle(darkGreen);
        // Each frame slides 1280 / 48, about 26.7 px. The first frame drawn is centred near 640 +
        // 26 and each later frame about 26 px lower, within 1 px.
        assertEquals(640 + 26, middle, 1);
        nextFrame();
        assertEquals(middle + 26, shapeMiddle(darkGreen), 1);

        // third: over the backdrop, turning 3 degrees a frame; at 45 degrees the square's corner is empty
        settings("third", "grey");
        show();
        int grey = Color.rgb(32, 32, 32);
        nextFrame();
        assertNotEquals(grey, pixel(150, 430));
        // Fifteen further frames at 3 degrees each turn the shape 45 degrees more.
        for (int i = 0; i < 15; i++) {
            nextFrame();
        }
        assertEquals(grey, pixel(150, 430));
        assertEquals(grey, pixel(5, 5));

        // fourth: the jpg frames, whose backdrop's red is 16 + 8f
        settings("fourth", "grey");
        show();
        nextFrame();
        // Inverts red = 16 + 8f; for example, red 40 gives f = 3. Rounding absorbs the colour
        // error of the lossy jpg frames.
        int first = Math.round((Color.red(pixel(5, 5)) - 16) / 8f);
        nextFrame();
        // The twelve jpg frames wrap: after frame 12 comes 12 % 12 + 1 = 1.
        assertEquals(first % 12 + 1, Math.round((Color.red(pixel(5, 5)) - 16) / 8f));

        // an unknown colour gives no backdrop
        settings("second", "pink");
        show();
        nextFrame();
        // A pixel value of 0 means nothing was drawn there.
        assertEquals(0, pixel(5, 5));

        // a frame that cannot be read is left out, and the animation goes on
        app.deleteFile("anim1_klatka1.png");
        settings("first", "black");
        show();
        nextFrame();
        nextFrame();
        assertEquals(2, firstFrame());
    }

    void touch(int action, int x, int y) {
        // Both time stamps and the meta state are 0; only the action and the position matter to
        // the engine.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchStartsLightningSoundAndVibrationUntilReleased() throws Exception {
        prepare();
        prefs.edit().putInt("volume", 90).putBoolean("vibrations", true).commit();
        show();
        nextFrame();
        // The point starts as backdrop, so any later change there comes from the touch overlay.
        assertEquals(FIRST_BACKDROP, pixel(100, 1100));

        touch(MotionEvent.ACTION_DOWN, 100, 1100);
        // Reads the engine's private player by reflection, as field() does for each player checked
        // below.
        MediaPlayer sound = (MediaPlayer) field(engine, "mpLightning");
        assertTrue(sound.isPlaying());
        assertEquals(0.5f, shadowOf(sound).getLeftVolume(), 0.001f);
        assertTrue(shadowOf(vibrator).isVibrating());
        // held down, the overlay goes on past its last frame, at the touch point
        for (int i = 0; i < 8; i++) {
            nextFrame();
            assertNotEquals(FIRST_BACKDROP, pixel(100, 1100));
        }

        touch(MotionEvent.ACTION_UP, 100, 1100);
        assertFalse(sound.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        // Five frames after release are enough for the overlay to leave the touch point.
        for (int i = 0; i < 5; i++) {
            nextFrame();
        }
        assertEquals(FIRST_BACKDROP, pixel(100, 1100));

        // the fourth background plays the other sound
        settings("fourth", "black");
        show();
        touch(MotionEvent.ACTION_DOWN, 360, 640);
        assertTrue(((MediaPlayer) field(engine, "mpLightning3")).isPlaying());
        assertFalse(((MediaPlayer) field(engine, "mpLightning")).isPlaying());

        // on the second background the overlay is at the top, above the finger
        settings("second", "black");
        show();
        nextFrame();
        touch(MotionEvent.ACTION_DOWN, 100, 1100);
        nextFrame();
        nextFrame();
        // On the second background, a point near the top changes while the touch point stays
        // black.
        assertNotEquals(Color.BLACK, pixel(100, 240));
        assertEquals(Color.BLACK, pixel(100, 1100));
    }

    @Test
    public void hiddenStopsEverythingAndShownAgainReadsTheSettings() throws Exception {
        prepare();
        prefs.edit().putBoolean("vibrations", true).commit();
        show();
        nextFrame();
        touch(MotionEvent.ACTION_DOWN, 100, 1100);

        // Hiding the engine stops posting, nulls both players and stops vibrating, even with a
        // touch still held.
        engine.onVisibilityChanged(false);
        int posted = ShadowSurfaceHolder.posted;
        Host.settle(() -> false, 500);
        assertEquals(posted, ShadowSurfaceHolder.posted);
        assertNull(field(engine, "mpLightning"));
        assertNull(field(engine, "mpLightning3"));
        assertFalse(shadowOf(vibrator).isVibrating());

        // The settings are changed while the engine is hidden, and showing it again makes it read
        // them.
        settings("second", "darkblue");
        engine.onVisibilityChanged(true);
        nextFrame();
        nextFrame();
        assertEquals(Color.rgb(0, 0, 150), pixel(5, 5));
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the view itself first, then its children in order, and
        // returns the first match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a list setting's row, then one of its choices. */
    static void choose(ListView rows, int row, int choice) {
        // Clicking a preference row opens its dialog. Idling the main looper lets the dialog show
        // before a choice is clicked.
        rows.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsScreenStoresWhatTheEngineReadsWhenShownNext() throws Exception {
        XmlResourceParser wallpaper = app.getResources().getXml(R.xml.wallpaper);
        // Skips to the first start tag, the root element, whose settingsActivity attribute must
        // name SettingsActivity.
        while (wallpaper.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(SettingsActivity.class.getName(),
                wallpaper.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity"));
        prepare();

        ListView rows = Robolectric.setupActivity(SettingsActivity.class).getListView();
        // By the assertions below, row 0, choice 1 stores "second", and row 1, choice 4 stores
        // "darkblue".
        choose(rows, 0, 1);
        choose(rows, 1, 4);
        rows.performItemClick(null, 2, 2);
        AlertDialog volume = ShadowAlertDialog.getLatestAlertDialog();
        find(volume.getWindow().getDecorView(), SeekBar.class).setProgress(70);
        // The positive button closes the dialog as accepted, so VolumePreference persists the seek
        // bar's 70.
        volume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 3 is the vibrations switch, which this click turns on.
        rows.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("second", prefs.getString("background", null));
        assertEquals("darkblue", prefs.getString("bckcolor", null));
        assertEquals(70, prefs.getInt("volume", 0));
        assertTrue(prefs.getBoolean("vibrations", false));
        show();
        nextFrame();
        assertEquals(Color.rgb(0, 0, 150), pixel(5, 5));
    }
}
