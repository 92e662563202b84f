package com.talrabex.electricscreen;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.appspot.cross_promotions.crosspromo.CrossPromotionsAPI;
import com.google.android.gms.tagmanager.TagManager;
import com.talrabex.electricscreen.cosmicmobile.lw.helpers.TagManagerWrapper;
import com.talrabex.electricscreen.crosspromo.CrossPromoConsts;
import com.talrabex.electricscreen.crosspromo.CrossPromoLogic;
import com.talrabex.electricscreen.host.PromoServer;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.CCLog;
import com.tellato.android.crosspromo.PicassoBigCache;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A fresh process, the promo server, waiting for the app's background work, and screenshots. */
public final class Host {
    /**
     * Holds only static helpers; it is never created.
     */
    private Host() {
    }

    /** As in a new process: the singletons and static state of the app and its libraries are dropped. */
    public static void freshProcess() throws Exception {
        // Reset list: a static field of a class named here is reset; any class not listed keeps
        // its state between tests.
        for (Class<?> type : new Class<?>[] { CrossPromoLogic.class, AdsWrapper.class, CCLog.class,
                TagManagerWrapper.class, TagManager.class, PicassoBigCache.class }) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // Collections are emptied in place rather than replaced, so a final one is reset
                // too, and anything still holding it sees it empty.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // Primitives cannot take null, so boolean gets false and int gets 0; other
                    // non-final fields go to null. Final non-collection fields are left alone.
                    field.set(null, field.getType() == boolean.class ? (Object) false
                            : field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
    }

    /** Each test as in a new process, with its own promo server. */
    public static class FreshProcess extends ExternalResource {
        public PromoServer server;

        @Override
        protected void before() throws Exception {
            // Statics are reset first, then the server sets the endpoints, so each test gets its
            // own server and cleared singletons.
            freshProcess();
            server = promoServer();
        }

        @Override
        protected void after() {
            server.close();
        }
    }

    /** The promo server over a new folder, with the app's and the library's endpoints pointed at it. */
    public static PromoServer promoServer() throws Exception {
        // A new temporary folder per server, so files served by one test never reach another.
        PromoServer server = new PromoServer(Files.createTempDirectory("promo").toFile());
        CrossPromoConsts.endpointUrl = server.url();
        // The library's client takes the same server with "/api/" added.
        CrossPromotionsAPI.DEFAULT_ROOT_URL = server.url() + "/api/";
        return server;
    }

    /** Puts a file where the promo server serves it. */
    public static void serve(PromoServer server, String path, String text) throws Exception {
        File file = new File(server.root, path);
        // Served paths can be nested, such as "/appId/data.json", so parent folders are made
        // first.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Runs the main looper, its clock going with real time, until the condition holds, for at most the given time. */
    public static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The looper clock and the wall clock both move 20 ms per step, so delayed posts fall
            // due while background threads get real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last idle runs whatever the final step posted, even when the condition already held
        // on entry.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns false on timeout instead of throwing; callers decide whether to assert.
        return done.getAsBoolean();
    }

    /**
     * Measures and lays the view out at exactly this size before drawing; a list only creates its
     * row views during layout.
     */
    public static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static void save(Bitmap bitmap, String name) throws Exception {
        // Relative to the working directory of the test run.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
