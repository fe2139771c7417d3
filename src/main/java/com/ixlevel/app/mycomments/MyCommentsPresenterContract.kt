/*
 * Presenter contract: only ResultCallback, typed to MyCommentsView.
 */
package com.ixlevel.app.mycomments

import com.ixlevel.app.message.ResultCallback

interface MyCommentsPresenterContract : ResultCallback<MyCommentsView>
