/*
 * Presenter contract that receives results for a CommentsView through ResultCallback.
 */
package com.ixlevel.app.collection

import com.ixlevel.app.message.ResultCallback

interface CommentsPresenter : ResultCallback<CommentsView>
