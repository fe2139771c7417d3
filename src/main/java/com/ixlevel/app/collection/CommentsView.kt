/*
 * Calls a presenter makes on the comments screen: switch the list state, show the list with its
 * lazy-load model, and report rows refreshed, changed, removed or inserted by position.
 */
package com.ixlevel.app.collection

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.PostQueryType

interface CommentsView : MessageDisplay {
    fun setStateView(state: CollectionState)

    fun showComments(
        type: PostQueryType,
        postId: String,
        lazyLoadModel: LazyLoadModel
    )

    fun refreshComments()

    fun updateComment(position: Int)

    fun removeComment(position: Int)

    fun insertComment(position: Int)
}
