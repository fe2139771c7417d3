package com.ixlevel.app

import app.control.AppControlCore

/**
 * The app's Application class (named in the manifest): the core's single instance, typed for the app.
 */
class AppControl : AppControlCore() {

    companion object {
        @JvmStatic
        fun getInstance(): AppControl = AppControlCore.instance as AppControl
    }
}
