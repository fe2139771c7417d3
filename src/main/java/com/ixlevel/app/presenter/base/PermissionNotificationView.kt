package com.ixlevel.app.presenter.base

import android.os.Bundle
import com.ixlevel.app.message.ResultCallback

interface PermissionNotificationView : ResultCallback<PermissionNotificationCallbacks> {

    /**
     * The interface's default behaviour, callable from Java implementations.
     */
    object PermissionNotificationViewHelper {

        /**
         * Hands the state bundle to notifyResultWithArgs, a no-op unless the presenter overrides it.
         */
        @JvmStatic
        fun saveState(presenter: PermissionNotificationView, outState: Bundle?) {
            presenter.notifyResultWithArgs(outState)
        }

        /**
         * The default dismissal: a null result.
         */
        @JvmStatic
        fun onDismiss(presenter: PermissionNotificationView) {
            ResultCallback.ResultCallbackDefaults.notifyNullResult(presenter)
        }
    }
}
