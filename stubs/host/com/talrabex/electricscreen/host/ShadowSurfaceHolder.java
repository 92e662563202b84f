/*
 * Stand-in for the screen surface that Android hands a wallpaper engine (Robolectric attaches
 * none): lockCanvas gives a Canvas over a screen-sized Bitmap, which stays readable as the screen.
 */
package com.talrabex.electricscreen.host;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
    /** What the screen shows now. */
    public static Bitmap screen;
    /** How many drawings were posted to the screen. */
    public static int posted;

    public static void reset() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        posted = 0;
    }

    @Implementation
    protected Canvas lockCanvas() {
        if (screen == null) {
            reset();
        }
        return new Canvas(screen);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        // Only counts the post, whereas BaseSurfaceHolder would post the canvas to the surface.
        posted++;
    }
}
