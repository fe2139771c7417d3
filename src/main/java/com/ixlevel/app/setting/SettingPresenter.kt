package com.ixlevel.app.setting

import com.ixlevel.app.message.ResultCallback

interface SettingPresenter : ResultCallback<SettingView> {

    object SettingPresenterHelper {

        /**
         * Hands the presenter to the shared null-result notifier in
         * ResultCallback.ResultCallbackDefaults.
         */
        fun initialize(presenter: SettingPresenter) {
            ResultCallback.ResultCallbackDefaults.notifyNullResult(presenter)
        }
    }
}
