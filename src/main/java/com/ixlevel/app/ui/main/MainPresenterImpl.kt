/*
 * Decides where the main screen goes: it checks for a stored access token and turns
 * push-notification extras into view calls. Every handleDeepLink call also schedules DelayedTask
 * ten seconds later.
 */
package com.ixlevel.app.ui.main

import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.color.PushNotificationKeys
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType

/**
 * The view may be null, so every view call is null-safe.
 */
class MainPresenterImpl(var view: MainView?) : MainPresenter {
    override fun attachView(view: MainView) {
        this.view = view
    }
    override fun onDismiss() {
        super<MainPresenter>.onDismiss()
    }

    /**
     * The token counts as missing when it is null or empty, and in that case the view is sent to
     * login with a banner notification.
     */
    fun checkLoginAndRedirect() {
        val isTokenAvailable = AppConfigCenter.getInstance().user()?.oAuth2?.accessToken != null &&
                AppConfigCenter.getInstance().user()?.oAuth2?.accessToken != ""

        if (!isTokenAvailable) {

            view?.redirectToLogin(
                Notification(
                    MessageTypeServerEnum.BANNER,
                    message = "برای اینکه اپ رو ببینی٬ باید حتما لاگین کنید"
                )
            )
        }
    }

    /**
     * Dispatches on the "action" extra. A missing postId or orderId becomes "" and nothing is
     * opened. postType defaults to PLACE and otherwise must be a PostQueryType for the cast. Null
     * extras match none of the branches.
     */
    fun handleDeepLink(extras: Bundle?) {
        if (extras?.getString("action") == PushNotificationKeys.openPostKey) {
            val postId = if (extras?.getString("postId") != null) extras.getString("postId")!! else ""
            val postType =
                if (extras?.get("postType") != null) extras.get("postType") as PostQueryType else PostQueryType.PLACE
            if (postId != "") {
                view?.openPostByDeepLink(postId,postType)
            }
        } else if (extras?.getString("action") == PushNotificationKeys.openOrderKey) {
            val orderId = if (extras?.getString("orderId") != null) extras.getString("orderId")!! else ""
            if (orderId != "") {
                view?.openOrderByDeepLink(orderId)
            }
        } else if (extras?.getString("action") == PushNotificationKeys.openExperienceListKey) {
            Log.i(">>>>>>>>", "111")
            view?.onLoadingStateChanged(true)
        }
        // Runs on every call, whatever the action. The no-argument Handler posts to the calling
        // thread's looper.
        Handler().postDelayed(DelayedTask, 10000)
    }

}
