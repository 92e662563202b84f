/*
 * Receives the asynchronous download result, stamps it with the local receipt time, stores it and
 * reloads it so the screen updates.
 */
package com.talrabex.electricscreen.crosspromo;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *
 * Callback triggered after operation of retrofit rest adapter.
 * 
 *
 */
public class CrossPromoCallback implements Callback<CrossPromoSet> {

    private CrossPromoLogic logic;
    
    public CrossPromoCallback(final CrossPromoLogic logic) {
        this.logic = logic;
    }
    
    @Override
    public void success(final CrossPromoSet crossPromoSet, final Response response) {
        // Overwrites any date in the response, so the one-day staleness check counts from when
        // this device got the data.
        crossPromoSet.downloadDate = new Date();
        
        if (logic != null) {
            logic.saveCrossPromoSet(crossPromoSet);
            logic.refreshSet();
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        
    }

}
