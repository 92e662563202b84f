/*
 * Runs AdHelper.initTagManagerAsync on a background thread with the first Context passed to
 * execute, logging before and after; only ctx[0] is used, so execute needs at least one argument.
 */
package com.talrabex.electricscreen.cosmicmobile.lw.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class DownloadTagManager extends AsyncTask<Context, Void, Void> {

    private static final String TAG = "AdsWrapper";

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "Preapring....");
    }

    @Override
    protected Void doInBackground(Context... ctx)
    {
        AdHelper.initTagManagerAsync(ctx[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        Log.d(TAG, "Tag manager downloaded...");
    }
}
