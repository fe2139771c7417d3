package com.ixlevel.app.post.detail.contract

import com.ixlevel.app.message.ResultCallback

/**
 * Contract for the post detail screen; its result callbacks are typed to DetailView.
 */
interface DetailContract : ResultCallback<DetailView>
