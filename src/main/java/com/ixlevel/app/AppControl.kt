package com.ixlevel.app

import app.control.AppControlCore
import com.ixlevel.app.notification.AppReceiver
import com.ixlevel.app.notification.NotificationHelper
import re.notifica.Notificare

/**
 * The app's Application class (named in the manifest): the core's single instance, typed for the app.
 */
class AppControl : AppControlCore() {

    override fun onCreate() {
        super.onCreate()
        // The push SDK hands its events to AppReceiver, which posts on this channel.
        NotificationHelper(this).createChannel(AppLocationStore.getNotificationChannelId(), "ixlevel", "ixlevel")
        Notificare.shared().setIntentReceiver(AppReceiver::class.java)
        Notificare.shared().launch(this)
    }

    companion object {
        @JvmStatic
        fun getInstance(): AppControl = AppControlCore.instance as AppControl
    }
}
