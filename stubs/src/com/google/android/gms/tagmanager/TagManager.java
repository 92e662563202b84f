/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class TagManager {
    private static TagManager instance;
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging = false;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enable) {
        verboseLogging = enable;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Loads the container from the default container resource; one that cannot be read gives an
     * empty container with a failed status.
     */
    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>() {
            @Override
            public ContainerHolder await(long time, TimeUnit unit) {
                // The time limit and container id are ignored: each await reads the resource anew,
                // with no network fetch as in Tag Manager.
                try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId);
                     Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    JSONObject values = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                    return new ContainerHolder(new Container(values, System.currentTimeMillis()), new Status(true));
                } catch (Exception e) {
                    return new ContainerHolder(new Container(new JSONObject(), 0), new Status(false));
                }
            }
        };
    }
}
