/*
 * Declares the post screen's presenter as a ResultCallback over PostView.
 */
package com.ixlevel.app.experience

import com.ixlevel.app.message.ResultCallback

interface PostPresenter : ResultCallback<PostView>
