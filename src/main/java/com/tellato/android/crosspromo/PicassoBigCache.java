/*
 * Hands out one Picasso instance, shared by every PicassoBigCache object and built on the first
 * request.
 */
package com.tellato.android.crosspromo;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoBigCache implements CrossPromoConst {

    /**
     * volatile lets the unsynchronized null check see an instance fully built by another thread.
     */
    private static volatile Picasso picassoInstance;
    /**
     * The lock is shared by all PicassoBigCache objects, so only one of them builds the static
     * instance.
     */
    static final Object LOCK = new Object();

    private void init(Context ctx) {
        if (ctx == null) {
            throw new IllegalStateException("Must provide context to init PicassoBigCache!");
        }

        picassoInstance = new Picasso.Builder(ctx).build();

        picassoInstance.setIndicatorsEnabled(false);
    }

    /**
     * Only the first call's context builds the instance, and later contexts are ignored.
     */
    public Picasso getPicassoBigCache(Context ctx) {
        if (picassoInstance == null) {
            synchronized (LOCK) {
                if (picassoInstance == null) {
                    init(ctx);
                }
            }
        }

        return picassoInstance;
    }
}
