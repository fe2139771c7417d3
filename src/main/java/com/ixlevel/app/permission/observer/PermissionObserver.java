/*
 * Callback pair signalling whether a permission request was denied or granted.
 */
package com.ixlevel.app.permission.observer;

public interface PermissionObserver {
    void onPermissionDenied();
    void onPermissionGranted();
}
