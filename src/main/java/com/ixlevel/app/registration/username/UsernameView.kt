/*
 * Declares what the username presenter calls on its screen: MessageDisplay messaging plus a
 * loading toggle and delivery of the save result.
 */
package com.ixlevel.app.registration.username

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import java.util.ArrayList

interface UsernameView : MessageDisplay {

    fun showSaveResult(notification: Notification?, list: ArrayList<GamificationModel>?)

    fun showLoading(loading: Boolean)

}
