/*
 * Declares the operations an InfoView callback target can ask for: loading posts and comments for
 * a LoadingTarget, restoring arguments, and reporting or deleting a comment.
 */
package com.ixlevel.app.festival

import android.os.Bundle
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.message.ResultCallback

interface InfoContract : ResultCallback<InfoView> {
    fun loadPostList(callFrom: LoadingTarget)
    fun restoreArguments(args: Bundle?)
    fun reportComment(position: Int, commentId: String)
    fun loadComments(callFrom: LoadingTarget)
    fun deleteComment(position: Int, commentId: String)
}
