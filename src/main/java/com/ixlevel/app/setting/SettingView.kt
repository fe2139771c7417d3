/*
 * Declares what the settings presenter can ask the screen to do: fill the four section lists,
 * refresh one row of the setting list, and use the message calls inherited from MessageDisplay.
 * SettingViewHelper holds the functions the fragment calls from its overrides. Each one passes the
 * view and its arguments straight to the matching MessageDisplay.MessageDisplayHelper function
 * under a different name; for example, showAlert goes to dispatchErrorMessage and
 * showAlertWithCallback goes to dispatchStyledMessage.
 */
package com.ixlevel.app.setting

import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

interface SettingView : MessageDisplay {

    fun showAccountItems(items: ArrayList<ListItem>)
    fun showSupportItems(items: java.util.ArrayList<ListItem>)
    fun showAboutUsItems(items: java.util.ArrayList<ListItem>)
    fun showSettingItems(items: java.util.ArrayList<ListItem>)

    /**
     * SettingFragment treats a null position as row 0 and only touches the setting list's adapter.
     */
    fun refreshSettingItem(integer: Int?)


    /**
     * Holds no state; every function here only forwards to MessageDisplay.MessageDisplayHelper.
     */
    object SettingViewHelper {

        fun showNotificationDialog(
            view: SettingView,
            notification: Notification,
            callback: DialogActionListener?
        ) {
            MessageDisplay.MessageDisplayHelper.showNotificationAlert(view, notification, callback)
        }

        fun showGamificationDialog(
            view: SettingView,
            gamificationModel: GamificationModel?,
            callback: DialogActionListener?
        ) {
            MessageDisplay.MessageDisplayHelper.showGamificationPopup(view, gamificationModel, callback)
        }

        fun showNotification(
            view: SettingView,
            notification: Notification?
        ) {
            MessageDisplay.MessageDisplayHelper.showNotificationMessage(view, notification)
        }

        fun showAlert(
            view: SettingView,
            message: String,
            displayType: DisplayType
        ) {
            MessageDisplay.MessageDisplayHelper.dispatchErrorMessage(
                view,
                message,
                displayType
            )
        }


        fun showAlertWithCallback(
            view: SettingView,
            message: String?,
            displayType: DisplayType,
            toastType: ToastType
        ) {
            MessageDisplay.MessageDisplayHelper.dispatchStyledMessage(
                view,
                message,
                displayType,
                toastType
            )
        }
    }
}
