/*
 * Process-wide static store for the TagManager and its loaded ContainerHolder. AdHelper's
 * background load writes both, and initAds and the accessors here read them. Every accessor is
 * gated by chkProperInit, meaning a non-null holder, and returns null otherwise, so callers must
 * handle null until loading completes.
 */
package com.talrabex.electricscreen.cosmicmobile.lw.helpers;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

public class TagManagerWrapper {

    private static final String TAG = "AdsWrapper";
    private static TagManager tagManager = null;
    /**
     * Volatile, so a holder stored on the background thread is visible to initAds polling on
     * another thread.
     */
    private static volatile ContainerHolder containerholder = null;

    private TagManagerWrapper() {
    }

    public static boolean chkProperInit() {
        return (containerholder != null);
    }

    /**
     * Get the ITM Container Holder, if the ITM Container not yet available null will be returned.
     * <code>containerHolder.getContainer.get/Boolean/Long/Double/String</code>
     *
     * @return The available ITM Container holder.
     */
    public static ContainerHolder getContainerHolder() {
        // The chkProperInit result is discarded; this returns the field as it stands, which is
        // null before a load stores a holder.
        chkProperInit();
        return containerholder;
    }

    public static void setTagManager(TagManager tagManager) {
        TagManagerWrapper.tagManager = tagManager;
    }

    public static TagManager getTagManager() {
        return tagManager;
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        TagManagerWrapper.containerholder = containerHolder;
    }

    public static Container getContainer() {
        return chkProperInit() ? containerholder.getContainer() : null;
    }

    public static DataLayer getDataLayer() {
        // Gated on the holder, not on tagManager; initTagManagerAsync stores the manager before
        // the holder, so a non-null holder from that path means the manager is set.
        return chkProperInit() ? tagManager.getDataLayer() : null;
    }

    public static void setVerboseLogging(Boolean verboseState) {
        if (chkProperInit()) {
            tagManager.setVerboseLoggingEnabled(verboseState);
        }
    }

    public static String getMacroStringValue(String macroToRetrieve) {
        return chkProperInit() ? containerholder.getContainer().getString(
                macroToRetrieve) : null;
    }

    /**
     * The macro getters return boxed types so that null can signal "container not loaded yet".
     */
    public static Boolean getMacroBooleanValue(String macroToRetrieve) {
        return chkProperInit() ? containerholder.getContainer().getBoolean(
                macroToRetrieve) : null;
    }

    public static Double getMacroDoubleValue(String macroToRetrieve) {
        return chkProperInit() ? containerholder.getContainer().getDouble(
                macroToRetrieve) : null;
    }

    public static Long getMacroLongValue(String macroToRetrieve) {
        return chkProperInit() ? containerholder.getContainer().getLong(
                macroToRetrieve) : null;
    }

    public static Long getLastRefreshTime() {
        return chkProperInit() ? containerholder.getContainer()
                .getLastRefreshTime() : null;
    }

}
