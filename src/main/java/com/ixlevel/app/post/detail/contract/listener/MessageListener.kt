/*
 * Callbacks for a notification with gamification points and for an ActionType request; delays
 * default to 700, and onNeedAction defaults to nothing.
 */
package com.ixlevel.app.post.detail.contract.listener

import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

interface MessageListener {
    fun onShowMessage(error: Notification, points: ArrayList<GamificationModel>, delay: Long = 700)
    fun onNeedAction(action: ActionType, data: Any? = null, delay: Long = 700) {}
}
