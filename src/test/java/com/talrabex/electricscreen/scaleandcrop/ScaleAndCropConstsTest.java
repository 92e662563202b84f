/*
 * Robolectric tests of mapping the device's screen, set through resource qualifiers, to one of a
 * list of portrait sizes, and of scaling and cropping a frame to that size. Landscape and square
 * screens still map to portrait sizes.
 */
package com.talrabex.electricscreen.scaleandcrop;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScaleAndCropConstsTest {

    /**
     * Changes the qualifiers before reading, since getResSizePoint works from the application's
     * current display configuration.
     */
    static Point size(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return ScaleAndCropConsts.getResSizePoint(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resSizePointIsAListedPortraitSize() {
        assertEquals(new Point(720, 1280), size("w360dp-h640dp-xhdpi"));
        // 1080x1776 is 1080x1920 without its 48dp navigation bar
        assertEquals(new Point(1080, 1920), size("w360dp-h592dp-xxhdpi"));
        // A landscape screen yields the same portrait size as its rotated form, width below
        // height.
        assertEquals(new Point(720, 1280), size("w640dp-h360dp-land-xhdpi"));
        // 400x400dp at mdpi is 400x400 px, which is not a listed size; the result is 480x800.
        assertEquals(new Point(480, 800), size("w400dp-h400dp-mdpi"));
    }

    @Test
    public void aFrameIsScaledAndCroppedToItsScreenSize() {
        Point screen = size("w320dp-h480dp-mdpi");
        // An 800x1280 frame, scaled with the constants stored for a 320x480 screen, must come out
        // exactly 320x480.
        Bitmap frame = ScaleAndCropImage.getInstance().scaleAndCrop(Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888),
                ScaleAndCropConsts.resizeConsts.get(screen));
        assertEquals(new Point(320, 480), new Point(frame.getWidth(), frame.getHeight()));
    }
}
