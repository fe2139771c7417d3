/*
 * Presenter contract for post comments, typed as a ResultCallback of PostCommentView.
 */
package com.ixlevel.app.comment.post.view

import com.ixlevel.app.message.ResultCallback

interface PostCommentPresenter : ResultCallback<PostCommentView>
