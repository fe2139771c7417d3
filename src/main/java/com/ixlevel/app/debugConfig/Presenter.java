/*
 * Presenter that keeps no state of its own. restoreState and onDismiss hand off to helpers in
 * DebugConfigPresenter.DefaultImpls, and attachView does nothing.
 */
package com.ixlevel.app.debugConfig;

import android.os.Bundle;

public final class Presenter implements DebugConfigPresenter {
    /**
     * The view argument is never stored.
     */
    public Presenter(DebugConfigView DialogView) {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        DebugConfigPresenter.DefaultImpls.createWithBundle(this, savedInstanceState);
    }

    @Override
    public void onDismiss() {
        DefaultImpls.create(this);
    }

    @Override
    public void attachView(DebugConfigView view) {
    }
}
