package com.tellato.android.crosspromo;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Supplies one Picasso instance shared by all adapters in the process.
 */
public class PicassoBigCache implements CrossPromoConst {

    private static Picasso picassoInstance;
    /**
     * The lock is per object, so separate PicassoBigCache objects do not exclude each other while
     * initialising the static instance.
     */
    final Object INSTANCE = new Object();

    private void init(Context ctx) {
        if (ctx == null) {
            throw new java.lang.IllegalStateException("Must provide context to init PicassoBigCache!");
        }

        final Picasso.Builder builder = new Picasso.Builder(ctx);
        picassoInstance = builder.build();

        picassoInstance.setIndicatorsEnabled(false);
    }

    /**
     * The first caller's context builds the shared instance; later contexts are ignored.
     */
    public Picasso getPicassoBigCache(Context ctx) {
        if (picassoInstance == null) {
            synchronized (PicassoBigCache.this.INSTANCE) {
                if (picassoInstance == null) {
                    PicassoBigCache.this.init(ctx);
                }
            }
        }

        return picassoInstance;
    }
}
