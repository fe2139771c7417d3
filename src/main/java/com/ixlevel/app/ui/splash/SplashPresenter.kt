/*
 * Declares the splash presenter as a ResultCallback on SplashView, with one helper that passes a
 * presenter to notifyNullResult.
 */
package com.ixlevel.app.ui.splash

import com.ixlevel.app.message.ResultCallback

interface SplashPresenter : ResultCallback<SplashView> {

    object PresenterDefaults {
        fun bindPresenter(presenter: SplashPresenter) {
            ResultCallback.ResultCallbackDefaults.notifyNullResult(presenter)
        }
    }
}
