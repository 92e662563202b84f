/*
 * Stand-in for the cross-promotion service's generated client (not served from Maven Central):
 * real HTTP and JSON through google-http-client, against a root URL that can be set.
 */
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * One promoted app in its place, with the event ids of its view and its click.
 */
public class AppPromotion extends GenericJson {
    @Key
    private Integer sequenceNo;
    @Key
    private App app;
    @Key
    private String adViewEventId;
    @Key
    private String adClickEventId;

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public App getApp() {
        return app;
    }

    public String getAdViewEventId() {
        return adViewEventId;
    }

    public String getAdClickEventId() {
        return adClickEventId;
    }
}
