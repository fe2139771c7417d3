/*
 * Default message and dialog display for a screen, where the implementer supplies only
 * getContext2. Text messages go to toasts or top or bottom snackbars, chosen by DisplayType.
 * Server notifications become either a dialog or a success snackbar. The dialog methods need
 * getContext2 to return an AppCompatActivity; otherwise no fragment manager is found and nothing
 * is shown. The nested helper lets any view reach these default bodies.
 */
package com.ixlevel.app.message

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.control.AppConfig.DisplayType
import app.control.AppConfig.Position
import app.control.AppConfig.ToastType
import app.control.util.SnackbarUtils
import app.control.util.ToastUtils
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.gamification.GamificationDialog
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification

interface MessageDisplay {

    /**
     * The only abstract member. Every default below reads the screen's context through it.
     */
    fun getContext2(): Context

    /**
     * Called with no arguments, it shows the built-in text as an error snackbar at the bottom.
     * PIMJI shows nothing.
     */
    fun dispatchErrorMessage(message: String = "باید به اینترنت وصل باشی", displayType: DisplayType = DisplayType.SNACK_BAR_BOTTOM) {
        getContext2()
        when (displayType) {
            DisplayType.TOAST -> ToastUtils.showToast(this, message)
            DisplayType.SNACK_BAR_TOP -> SnackbarUtils.showSnackbar(this, message, ToastType.ERROR, Position.TOP, null, getContext2())
            DisplayType.SNACK_BAR_BOTTOM -> SnackbarUtils.showSnackbar(this, message, ToastType.ERROR, Position.BOTTOM, null, getContext2())
            DisplayType.PIMJI -> {
            }
        }
    }

    /**
     * Same routing as dispatchErrorMessage, but the caller picks the toast style, and the message
     * may be null.
     */
    fun showStyledMessage(message: String?, displayType: DisplayType, toastType: ToastType) {
        getContext2()
        when (displayType) {
            DisplayType.TOAST -> ToastUtils.showToast(this, message)
            DisplayType.SNACK_BAR_TOP -> SnackbarUtils.showSnackbar(this, message, toastType, Position.TOP, null, getContext2())
            DisplayType.SNACK_BAR_BOTTOM -> SnackbarUtils.showSnackbar(this, message, toastType, Position.BOTTOM, null, getContext2())
            DisplayType.PIMJI -> {}
        }
    }

    fun showNotification(notification: Notification?) {
        // Nothing is shown for a null notification, or for one whose message is null.
        if (notification == null) return

        val message = notification.message ?: return

        // Only ALERT opens a dialog, with no callback. Every other type becomes a bottom success
        // snackbar.
        if (notification.type == MessageTypeServerEnum.ALERT) {
            showNotificationDialog(notification, null)
        } else {
            showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.SUCCESS)
        }
    }

    fun showNotificationDialog(notification: Notification, callback: DialogActionListener?) {
        val context = getContext2()
        val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager

        val dialog = DialogGeneralFragment()

        supportFragmentManager?.let { fm ->
            FragmentStackUtils.removeFragmentByTag(fm, "notificationDialog")
        }

        dialog.setCallback(callback)

        val title = notification.title ?: ""
        val message = notification.message ?: ""
        val dialogType = DialogType.NORMAL
        // Unlike showNotification, a null title or message here becomes an empty string, and the
        // notification's actions are passed on to the dialog.
        val model = DialogGeneralModel(dialogType, title, message, "", "", notification.actions, null, null, true, false)

        val bundle = Bundle()
        // The dialog receives its content as the parcelable under "data".
        bundle.putParcelable("data", model)
        dialog.arguments = bundle

        supportFragmentManager?.let { fm ->
            try {
                getContext2()
                dialog.show(fm, "notificationDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showGamificationDialog(gamification: GamificationModel?, callback: DialogActionListener?) {
        val context = getContext2()
        val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager

        val dialog = GamificationDialog()

        supportFragmentManager?.let { fm ->
            FragmentStackUtils.removeFragmentByTag(fm, dialog.dialogTag ?: "0")
        }

        dialog.generalDialog = callback

        val bundle = Bundle()
        // A null model is stored as is under "data".
        bundle.putParcelable("data", gamification)
        dialog.arguments = bundle

        supportFragmentManager?.let { fm ->
            try {
                getContext2()
                dialog.show(fm, dialog.dialogTag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a message kind on the given display, the same way for every view that uses it: through
     * this interface's own bodies on the display's context, so a view whose overrides route here
     * does not call itself again.
     */
    object MessageDisplayHelper {

        /**
         * Overrides only getContext2, so every other call on the wrapper runs this interface's
         * default body. A fresh, stateless wrapper is made per call.
         */
        private fun on(view: MessageDisplay) = object : MessageDisplay {
            override fun getContext2(): Context = view.getContext2()
        }

        fun showGamificationPopup(view: MessageDisplay, gamification: GamificationModel?, callback: DialogActionListener?) {
            on(view).showGamificationDialog(gamification, callback)
        }

        fun showNotificationAlert(view: MessageDisplay, notification: Notification, callback: DialogActionListener?) {
            on(view).showNotificationDialog(notification, callback)
        }

        fun showNotificationMessage(view: MessageDisplay, notification: Notification?) {
            on(view).showNotification(notification)
        }

        fun dispatchErrorMessage(view: MessageDisplay) {
            // Uses the default text and the bottom snackbar.
            on(view).dispatchErrorMessage()
        }

        fun dispatchErrorMessage(view: MessageDisplay, message: String, displayType: DisplayType) {
            on(view).dispatchErrorMessage(message, displayType)
        }

        fun dispatchStyledMessage(view: MessageDisplay, message: String?, displayType: DisplayType, toastType: ToastType) {
            on(view).showStyledMessage(message, displayType, toastType)
        }
    }
}
