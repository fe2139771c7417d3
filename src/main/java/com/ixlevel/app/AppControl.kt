package com.ixlevel.app

import app.control.AppControlCore
import re.notifica.Notificare

/**
 * The app's Application class (named in the manifest): the core's single instance, typed for the app.
 */
class AppControl : AppControlCore() {

    override fun onCreate() {
        super.onCreate()
        // Parked until ui/splash/SplashActivity is in the build (NotificationHelper's tap intent names it):
        // NotificationHelper(this).createChannel(AppLocationStore.getNotificationChannelId(), "ixlevel", "ixlevel")
        // Notificare.shared().setIntentReceiver(AppReceiver::class.java)
        Notificare.shared().launch(this)
    }

    companion object {
        @JvmStatic
        fun getInstance(): AppControl = AppControlCore.instance as AppControl
    }
}
