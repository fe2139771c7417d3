/*
 * Declares the screen operations that CommentPresenterImpl drives: loading state, showing the
 * question pages, save-button loading and delivering the posted comment. It also inherits
 * MessageDisplay.
 */
package com.ixlevel.app.comment

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CommentQuestion

interface CommentView : MessageDisplay {
    fun setState(state: CollectionState)
    fun showQuestions(questions: ArrayList<CommentQuestion>)
    fun setLoading2(load: Boolean)
    fun onCommentAdded(notification: Notification?, gamifications: ArrayList<GamificationModel>?,item: Any)
}
