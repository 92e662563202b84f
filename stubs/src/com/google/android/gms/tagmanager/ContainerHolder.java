/*
 * Stand-in for Google Tag Manager (not served from Maven Central): the container comes from the
 * default container resource, a JSON object of macro name to value; nothing is fetched.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public class ContainerHolder {
    private final Container container;
    private final Status status;

    ContainerHolder(Container container, Status status) {
        this.container = container;
        this.status = status;
    }

    public Container getContainer() {
        return container;
    }

    public Status getStatus() {
        return status;
    }
}
