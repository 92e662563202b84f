/*
 * Retrofit description of the data fetch: both methods request /{appId}/data.json under the
 * endpoint, one through a callback and one returning the parsed set directly.
 */
package com.talrabex.electricscreen.crosspromo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Adapter used in Retrofit for download operations.
 * 
 *
 */
public interface CrossPromoService {
    @GET("/{appId}/data.json")
    public void crossPromoAsync(@Path("appId") String appId, Callback<CrossPromoSet> callback);
    
    @GET("/{appId}/data.json")
    public CrossPromoSet crossPromoSync(@Path("appId") String appId);
}
