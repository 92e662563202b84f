/*
 * Stand-in for the cross-promotion service's generated client (not served from Maven Central):
 * real HTTP and JSON through google-http-client, against a root URL that can be set.
 */
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A promoted app.
 */
public class App extends GenericJson {
    @Key
    private String previewImageURL;
    @Key
    private String appDownloadURL;
    @Key
    private String title;
    @Key
    private String name;

    public String getPreviewImageURL() {
        return previewImageURL;
    }

    public String getAppDownloadURL() {
        return appDownloadURL;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
