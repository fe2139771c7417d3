/*
 * Defines what SplashActivity has to provide: a readiness flag, a navigation trigger, loading
 * state, and ways to open the main screen with action extras. SplashViewDefaults holds static
 * helpers, each of which passes a SplashView and its arguments to one
 * MessageDisplay.MessageDisplayHelper call. None of them hold state.
 */
package com.ixlevel.app.ui.splash

import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType

interface SplashView : MessageDisplay {
    /**
     * setReady only records readiness; navigateNext is where the recorded value is checked before
     * leaving the screen.
     */
    fun setReady(value: Boolean)
    fun navigateNext()
    fun openMainWithAction(action: String)

    fun setLoadingState(collectionState: CollectionState)

    fun openPostDetail(action: String, postId: String, postType: PostQueryType)

    fun openOrderDetail(action: String, orderId: String)
    /**
     * Each helper takes the view as an explicit argument instead of using this, so it can be
     * called with any SplashView.
     */
    object SplashViewDefaults {
        fun showGamificationDialog(
            view: SplashView,
            model: GamificationModel?,
            listener: DialogActionListener?
        ) {
            MessageDisplay.MessageDisplayHelper.showGamificationPopup(
                view,
                model,
                listener
            )
        }

        fun showNotificationDialog(
            view: SplashView,
            notification: Notification,
            listener: DialogActionListener?
        ) {
            MessageDisplay.MessageDisplayHelper.showNotificationAlert(
                view,
                notification,
                listener
            )
        }

        // The helper names differ from the operations they reach: showMessageDialog calls
        // dispatchErrorMessage.
        fun showMessageDialog(
            view: SplashView,
            msg: String,
            dialogDisplayType: DisplayType,
        ) {
            MessageDisplay.MessageDisplayHelper.dispatchErrorMessage(
                view,
                msg,
                dialogDisplayType
            )
        }

        // showDialogWithAction passes the nullable message and the toast type unchanged to
        // dispatchStyledMessage.
        fun showDialogWithAction(
            view: SplashView,
            msg: String?,
            dialogDisplayType: DisplayType,
            toastType: ToastType
        ) {
            MessageDisplay.MessageDisplayHelper.dispatchStyledMessage(
                view,
                msg,
                dialogDisplayType,
                toastType
            )
        }
    }
}
