/*
 * Binds ResultCallback to CommentView and declares no members of its own.
 */
package com.ixlevel.app.comment

import com.ixlevel.app.message.ResultCallback

interface CommentPresenter : ResultCallback<CommentView>
