package com.talrabex.electricscreen.crosspromo;

/**
 * Interface used when cross promo logic finish refreshing list view elements and wants to trigger refresh of view.
 * 
 *
 */
public interface CrossPromoRefreshable {

    /**
     * Called after a new set is loaded so the view can rebuild its list.
     */
    public void refreshData();
}
