/*
 * Receives Notificare SDK callbacks and turns incoming remote messages into the app's own
 * notifications. When the SDK is ready it enables notifications, and after device registration it
 * fetches the device tags only to log them. Each received message is first logged as received,
 * then dropped if the user disabled notifications in the app config; otherwise it is mapped into a
 * PushNotificationModel and passed to NotificationHelper. The other callbacks only log, except
 * onActionReceived, which also defers to the base receiver.
 */
package com.ixlevel.app.notification

import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.ixlevel.app.AppControl
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.notification.model.PushNotificationModel
import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError
import re.notifica.app.DefaultIntentReceiver
import re.notifica.model.NotificareDevice
import re.notifica.model.NotificareNotification
import re.notifica.model.NotificareRemoteMessage
import re.notifica.model.NotificareSystemNotification

class AppReceiver : DefaultIntentReceiver() {

    companion object {
        val logTag = "Notificare ***** "+" --> "
    }

    override fun onReady() {
        Log.i(logTag, "Application is ready, requesting a device token ---------->" )
        Notificare.shared().enableNotifications()

        // Location updates are enabled here only when the SDK already reports them as enabled, so
        // this call never turns them on for the first time.
        val locationUpdatesEnabled = Notificare.shared().isLocationUpdatesEnabled
        if(locationUpdatesEnabled) {
            Notificare.shared().enableLocationUpdates()
        }
    }


    override fun onDeviceRegistered(device: NotificareDevice) {

        Log.i(logTag, "Registered device "+device)

        Notificare.shared().fetchDeviceTags(DeviceTagsCallback())
    }

    class DeviceTagsCallback : NotificareCallback<MutableList<String>> {
        override fun onSuccess(result: MutableList<String>) {
            Log.i(logTag, "Registered ---> " + result.toString())
        }

        override fun onError(e: NotificareError) {
            Log.i(logTag, "Registered ---> " + e.message)
        }
    }


    override fun onNotificationReceived(notification: NotificareRemoteMessage) {
        Log.d(logTag, "onNotificationReceived $notification")
        // The receive event is logged before the user check, so it is recorded even for messages
        // that are never shown.
        Notificare.shared().eventLogger.logReceiveNotification(notification.notificationId)
        // Only an explicit false blocks display. A missing config or a null flag makes this
        // comparison false, so the message goes through.
        if (AppConfigCenter.getInstance().appConfig()?.isNotificationEnableByUser==false){
            Log.d(logTag, "onNotificationReceived disable by User :(")
            return
        }

        try {
            // A message with neither title nor body is skipped. One with only a body is still
            // shown.
            if (notification.alertTitle == null && notification.alert == null) return

            val imageURL = notification.extra?.get("imageURL")
            val redirectURL = notification.extra?.get("redirectURL")
            // A missing key yields the string "false", so openInBrowser is never null when passed
            // on below.
            val openInBrowser = notification.extra?.get("openInBrowser") ?: "false"



            Log.d(logTag, "onNotificationReceived open in Nimbus")
            val notificationModel = PushNotificationModel(notification.alertTitle,
                    notification.alert,
                    imageURL,
                    redirectURL,
                    openInBrowser
                    , notificationId = notification.notificationId)
            NotificationHelper(AppControl.getInstance()).showNotification(notificationModel)
        }catch (e: Exception){
            // Any failure while building or posting is printed and swallowed, so the receiver
            // callback itself does not throw.
            e.printStackTrace()
        }


    }

    override fun onNotificationOpenRegistered(notification: NotificareNotification, handledByApp: Boolean?) {
        Log.d(logTag, "Notification with type ${notification.type} was opened, handled by SDK: $handledByApp")
    }

    override fun onActionReceived(action: Uri) {
        Log.d(logTag, "Custom action was received: $action")
        super.onActionReceived(action)
    }

    override fun onSystemNotificationReceived(notification: NotificareSystemNotification) {
        Log.i(logTag, "system notification received with type ${notification.type}")

        // Extras of system notifications are currently ignored.
        notification.extra?.forEach { _ -> }

    }

    override fun onUrlClicked(url: Uri, extras: Bundle?) {
        Log.i(logTag, "URL was clicked: $url")
    }
}
