/*
 * Holds two flags, disabledPermanently and route, read through getters and restored from a Bundle
 * under the keys "isDisabledPermanently" and "isRoute"; onDismiss defers to the interface's
 * default.
 */
package com.ixlevel.app.permission;

import android.os.Bundle;

public final class PermissionController implements PermissionLocationView {
    private boolean disabledPermanently;
    private boolean route;

    public PermissionController(PermissionLocationCallbacks callbacks) {}

    @Override
    public void attach(PermissionLocationCallbacks callback) {

    }

    public final boolean getDisabledPermanently() {
        return disabledPermanently;
    }

    @Override
    public void onDismiss() {
        // Delegates to the interface's default implementation
        PermissionLocationView.super.onDismiss();
    }

    public final boolean getRoute() {
        return route;
    }

    public void restoreState(Bundle bundle) {
        // A null bundle resets both flags to false, and Bundle.getBoolean also yields false for an
        // absent key.
        disabledPermanently = bundle != null ? bundle.getBoolean("isDisabledPermanently") : false;
        route = bundle != null ? bundle.getBoolean("isRoute") : false;
    }
}
