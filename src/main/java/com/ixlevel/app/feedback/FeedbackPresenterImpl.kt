/*
 * Sends the user's feedback text to the server and relays the outcome to the bound FeedbackView.
 * sendFeedback builds a JSON body with a fixed kind, and MasterCallHandler then runs the request
 * and reports through a MasterListener. onStart and onFinish toggle loading, success forwards the
 * notification and gamification through showResult, and a missing connection or a failure shows an
 * error. view is a public nullable var, so every callback checks it before use.
 */
package com.ixlevel.app.feedback

import com.google.gson.JsonObject
import app.control.AppConfig
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification

/**
 * sendFeedback is declared here and not on FeedbackPresenter, so callers need this concrete type.
 */
class FeedbackPresenterImpl(var view: FeedbackView?) : FeedbackPresenter {

    fun sendFeedback(content: String) {
        // The body has two fields, for example {"kind":"GENERAL","content":"Great app"}. content
        // is sent exactly as given; the fragment trims it first.
        val jsonObject = JsonObject()
        jsonObject.addProperty("kind", "GENERAL")
        jsonObject.addProperty("content", content)

        // A new handler and listener are created for each send.
        val masterCall: MasterCallHandler<Any> = MasterCallHandler<Any>()
        masterCall.request(
            ApiServiceFactory.createNetworkInterface().sendFeedback(jsonObject),
            object : MasterListener<Any> {
                override fun onStart() {
                    view?.showLoading(true)
                }

                override fun onFinish() {
                    view?.showLoading(false)
                }

                override fun onSuccess(
                    result: Any?,
                    notification: Notification?,
                    gamification: ArrayList<GamificationModel>?,
                    display: MessageDisplay?
                ) {
                    // The response result is not forwarded; data is always null here.
                    view?.showResult(
                        notification,
                        gamification,
                        null
                    )
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onFailure(
                    message: String?,
                    errorCode: Int,
                    type: MessageTypeServerEnum?,
                    notification: Notification?,
                    display: MessageDisplay?
                ) {
                    // Runs the default MasterListener failure handling with the presenter's view
                    // as the display, replacing the display argument, then also shows message as a
                    // bottom error snackbar.
                    super.onFailure(message, errorCode, type, notification, view)
                    view?.showStyledMessage(
                        message,
                        AppConfig.DisplayType.SNACK_BAR_BOTTOM,
                        AppConfig.ToastType.ERROR
                    )
                }

            }
        )
    }


}
