/*
 * Checks a username and sends it to the server as a UserProfile through MasterCallHandler,
 * reporting every stage to the nullable view field. The listener maps onStart and onFinish to
 * showLoading(true) and showLoading(false). Success updates app state through bindToConfigApp and
 * then calls showSaveResult. A lost connection or a failure produces error messages.
 */
package com.ixlevel.app.registration.username

import app.control.AppConfig
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.UserModel
import com.ixlevel.app.repository.model.UserProfile

class UsernamePresenterImpl constructor(
    var view: UsernameView?
) : UsernamePresenter {

    fun submitUsername(username: String) {
        // Empty input shows an error snackbar and returns before any request is made, so the
        // loading state is never shown.
        if (username.isEmpty()) {
            view?.showStyledMessage(
                "نام کاربری نمی\u200cتواند خالی باشد",
                AppConfig.DisplayType.SNACK_BAR_BOTTOM,
                AppConfig.ToastType.ERROR
            )
            return
        }
        val profile = UserProfile(
            username = username
        )
        MasterCallHandler<UserModel>().request(
            call = ApiServiceFactory.createNetworkInterface().setUserProfile(profile),
            listener = object : MasterListener<UserModel> {
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onStart() {
                    view?.showLoading(true)

                }

                override fun onSuccess(
                    model: UserModel?,
                    notification: Notification?,
                    gamificationList: java.util.ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?,
                ) {
                    // With a null model nothing further happens: no result is shown and the screen
                    // stays open.
                    model?.let {
                        // The user model is applied to app state before the view is told, because
                        // showSaveResult closes the screen.
                        model.bindToConfigApp()
                        view?.showSaveResult(notification, gamificationList)
                    }
                }

                override fun onFailure(
                    message: String?,
                    errorCode: Int,
                    typeServerEnum: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: MessageDisplay?,
                ) {
                    super.onFailure(message, errorCode, typeServerEnum, notification, view)
                    // Whatever message the server returned, null included, is then shown as a
                    // bottom error snackbar.
                    view?.showStyledMessage(message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)

                }

                override fun onFinish() {
                    view?.showLoading(false)
                }
            }
        )
    }
}
