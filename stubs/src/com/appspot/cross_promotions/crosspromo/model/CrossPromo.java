/*
 * Stand-in for the cross-promotion service's generated client (not served from Maven Central):
 * real HTTP and JSON through google-http-client, against a root URL that can be set.
 */
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * The promotions of an app at one location; the metadata call leaves appPromotions out.
 */
public class CrossPromo extends GenericJson {
    @Key
    private DateTime lastModificationDate;
    @Key
    private List<AppPromotion> appPromotions;
    @Key
    private String keyString;

    public DateTime getLastModificationDate() {
        return lastModificationDate;
    }

    public List<AppPromotion> getAppPromotions() {
        return appPromotions;
    }

    public String getKeyString() {
        return keyString;
    }
}
