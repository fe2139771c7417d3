package com.ixlevel.app.presenter.base;

import android.os.Bundle;

/**
 * Has no fields; saving state and dismissal both go through PermissionNotificationViewHelper with
 * this instance.
 */
public final class StatefulPresenter implements PermissionNotificationView {

    public StatefulPresenter(PermissionNotificationCallbacks callbacks) {

    }

    @Override
    public void attach(PermissionNotificationCallbacks callbacks) {

    }

    /**
     * The presenter has no fields, so there is nothing to restore.
     */
    public void restoreState(Bundle savedState) {
    }

    // Delegates to the interface's default implementation
    public void saveState(Bundle outState) {
        PermissionNotificationView.PermissionNotificationViewHelper.saveState(this, outState);
    }

    @Override
    public void onDismiss() {
        PermissionNotificationViewHelper.onDismiss(this);
    }
}
