/*
 * Contract a post comment screen implements: one call builds the list over a LazyLoadModel, and
 * position-based calls report items inserted, removed or changed.
 */
package com.ixlevel.app.comment.post.view

import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.PostQueryType

interface PostCommentView : MessageDisplay {
    fun showComments(
        postKind: PostQueryType?,
        sectionName: String?,
        sectionId: String?,
        model: LazyLoadModel?
    )

    fun insertItem(position: Int)

    fun removeItem(position: Int)

    fun updateItem(position: Int)

    fun insertItemRange(positionStart: Int, itemCount: Int)
}
