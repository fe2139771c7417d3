/*
 * Declares the settings presenter contract: buildItems takes a bundle, and the helper's initialize
 * forwards to ResultCallbackDefaults.notifyNullResult.
 */
package com.ixlevel.app.setting

import android.os.Bundle

import com.ixlevel.app.message.ResultCallback

interface SettingPresenter : ResultCallback<SettingView> {

    fun buildItems(savedInstanceState: Bundle?)

    object SettingPresenterHelper {

        fun initialize(presenter: SettingPresenter) {
            ResultCallback.ResultCallbackDefaults.notifyNullResult(presenter)
        }
    }
}
