/*
 * Post information presenter contract; its view arrives through ResultCallback.
 */
package com.ixlevel.app.ui.insidePages.post.information

import com.ixlevel.app.message.ResultCallback

interface PostInformationPresenter : ResultCallback<PostInformationView>
