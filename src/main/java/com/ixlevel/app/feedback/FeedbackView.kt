/*
 * View side of the feedback screen, which toggles loading and receives a send's notification,
 * gamification and data, along with MessageDisplay messages.
 */
package com.ixlevel.app.feedback

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

interface FeedbackView : MessageDisplay
{
    fun showLoading(loading: Boolean)


    fun showResult(
        notification: Notification?,
        gamification: ArrayList<GamificationModel>?,
        data: Any?
    )


}
