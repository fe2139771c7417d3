package com.ixlevel.app.network

import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification

/**
 * Default callbacks for MasterCallHandler; implementations override only the stages they need.
 */
interface MasterListener<T> {
    /**
     * method calls before request to webservice
     */
    fun onStart() {}

    /**
     * method calls when request does'not pass the network check
     */
    fun onNoConnection() {}

    /**
     * method calls on a successful response, showing an alert notification with a dialog listener
     * @param data the data model from server
     */
    fun onSuccessWithDialog(
        data: T?,
        notification: Notification?,
        messageDisplay: MessageDisplay?,
        dialogListener: DialogActionListener?
    ) {
        // onFinish runs before any message is shown, so an override that skips super also skips
        // onFinish.
        onFinish()
        notifyUser(notification, null, messageDisplay, dialogListener, ToastType.SUCCESS)
    }

    /**
     * method calls when response code is below 400
     * @param data the data model from server
     */
    fun onSuccess(
        data: T?,
        notification: Notification?,
        gamification: ArrayList<GamificationModel>?,
        messageDisplay: MessageDisplay? = null
    ) {
        // Successful responses still go through notifyUser, so a server notification or
        // gamification shows on success as well.
        onFinish()
        notifyUser(notification, gamification, messageDisplay, null, ToastType.SUCCESS)
    }

    /**
     * method calls on error and sets message according to HTTP status code
     * @param message the message to display to user
     * @param code the HTTP status code
     * @param type the message type that should be proper
     * @param notification the notification to display to user
     */
    fun onFailure(
        message: String?,
        code: Int,
        type: MessageTypeServerEnum?,
        notification: Notification?,
        messageDisplay: MessageDisplay? = null
    ) {
        // Only the notification is displayed; message, code and type are not shown by this
        // default.
        onFinish()
        notifyUser(notification, null, messageDisplay, null, ToastType.ERROR)
    }

    /**
     * method calls on finish of request
     */
    fun onFinish() {}

    /**
     * private method to send message to user
     * @param notification alert or toast message to display
     */
    private fun notifyUser(
        notification: Notification?,
        gamification: ArrayList<GamificationModel>?,
        messageDisplay: MessageDisplay?,
        dialogListener: DialogActionListener?,
        toastType: ToastType
    ) {
        // A notification without a message, or a null messageDisplay, shows nothing.
        if (notification != null) {
            val message = notification.message
            if (message != null) {
                // ALERT opens a dialog with the listener; any other type becomes a bottom snackbar
                // styled by toastType.
                if (notification.type == MessageTypeServerEnum.ALERT) {
                    messageDisplay?.showNotificationDialog(notification, dialogListener)
                } else {
                    messageDisplay?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM, toastType
                    )

                }
            }
        }
        gamification?.let { gamificationList ->
            if (gamificationList.size > 0) {
                // Shows the first entry and attaches the rest to it, e.g. [a, b, c] shows a
                // carrying [b, c].
                val currentGamification = gamificationList[0]
                // This mutates the caller's list, and that same list instance becomes the attached
                // remainder.
                gamificationList.removeAt(0)
                currentGamification.gamification = gamificationList
                messageDisplay?.showGamificationDialog(currentGamification, dialogListener)
            }
        }
    }
}
