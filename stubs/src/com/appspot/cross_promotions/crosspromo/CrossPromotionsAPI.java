/*
 * Stand-in for the cross-promotion service's generated client (not served from Maven Central):
 * real HTTP and JSON through google-http-client, against a root URL that can be set.
 */
package com.appspot.cross_promotions.crosspromo;

import com.appspot.cross_promotions.crosspromo.model.CrossPromo;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.util.GenericData;

import java.io.IOException;

public class CrossPromotionsAPI {
    /**
     * Where the service is; set elsewhere to reach another server.
     */
    public static String DEFAULT_ROOT_URL = "https://cross-promotions.appspot.com/_ah/api/crosspromo/v1/";

    private final HttpTransport transport;
    private final JsonFactory jsonFactory;
    private final HttpRequestInitializer initializer;

    private CrossPromotionsAPI(Builder builder) {
        transport = builder.transport;
        jsonFactory = builder.jsonFactory;
        initializer = builder.initializer;
    }

    /**
     * When the promotions of an app at a location last changed, without the promotions.
     */
    public Call<CrossPromo> takeCrossPromoMetadataForApp(String projectId, String location) {
        return new Call<CrossPromo>("GET", "metadata/" + projectId + "/" + location, null, CrossPromo.class);
    }

    public Call<CrossPromo> takeCrossPromoForApp(String projectId, String location) {
        return new Call<CrossPromo>("GET", "promotions/" + projectId + "/" + location, null, CrossPromo.class);
    }

    /**
     * Reports an ad event (a view or a click) of a promotion set.
     */
    public Call<Void> registerAdEvent(String projectId, String keyString, String eventId) {
        GenericData event = new GenericData();
        event.set("projectId", projectId);
        event.set("keyString", keyString);
        event.set("eventId", eventId);
        return new Call<Void>("POST", "event", new JsonHttpContent(jsonFactory, event), Void.class);
    }

    public class Call<T> {
        private final String method;
        private final String path;
        private final HttpContent content;
        private final Class<T> type;

        Call(String method, String path, HttpContent content, Class<T> type) {
            this.method = method;
            this.path = path;
            this.content = content;
            this.type = type;
        }

        public T execute() throws IOException {
            HttpRequest request = transport.createRequestFactory(initializer)
                    .buildRequest(method, new GenericUrl(DEFAULT_ROOT_URL + path), content);
            request.setParser(new JsonObjectParser(jsonFactory));
            if (type == Void.class) {
                request.execute().disconnect();
                return null;
            }
            return request.execute().parseAs(type);
        }
    }

    public static final class Builder {
        private final HttpTransport transport;
        private final JsonFactory jsonFactory;
        private HttpRequestInitializer initializer;

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.transport = transport;
            this.jsonFactory = jsonFactory;
            this.initializer = initializer;
        }

        public Builder setHttpRequestInitializer(HttpRequestInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public CrossPromotionsAPI build() {
            return new CrossPromotionsAPI(this);
        }
    }
}
