/*
 * Stand-in for Ignition's IgnitedAsyncTask (the library is not served from Maven Central): an
 * AsyncTask that runs run(...) in the background and reports its result or its exception to the
 * context it is connected to.
 */
package com.github.ignition.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class IgnitedAsyncTask<ContextT extends Context, ParameterT, ProgressT, ReturnT>
        extends AsyncTask<ParameterT, ProgressT, ReturnT> {

    private ContextT context;
    private Exception error;

    public void connect(ContextT context) {
        this.context = context;
    }

    public ContextT getContext() {
        return context;
    }

    protected abstract ReturnT run(ParameterT... params) throws Exception;

    @Override
    protected final ReturnT doInBackground(ParameterT... params) {
        try {
            return run(params);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(ReturnT result) {
        if (error != null) {
            onError(context, error);
        } else {
            onCompleted(context, result);
        }
    }

    @Override
    protected final void onProgressUpdate(ProgressT... values) {
        onProgress(context, values);
    }

    protected void onCompleted(ContextT context, ReturnT result) {
    }

    protected void onError(ContextT context, Exception error) {
    }

    protected void onProgress(ContextT context, ProgressT... progress) {
    }
}
