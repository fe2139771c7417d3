/*
 * Screen callbacks the main presenter drives: login redirect, loading state, and opening an order
 * or post from a deep link, plus message display.
 */
package com.ixlevel.app.ui.main

import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.PostQueryType

interface MainView : MessageDisplay {
    fun redirectToLogin(notification: Notification)
    fun onLoadingStateChanged(isLoading: Boolean)
    fun openOrderByDeepLink(orderId: String)
    fun openPostByDeepLink(postId: String,postType: PostQueryType)
}
